/*
 * Finds and ends operating system processes for the executor. getProcessPid reads the pid of a
 * Java Process through reflection, and on Windows through kernel32. getLinuxProcessPid instead
 * runs a shell command whose first output line is taken as the pid, collected by OutPutThread
 * readers. closeProcess then picks taskkill or kill -9 by os.name. Failures in the process calls
 * are logged rather than thrown, and a null pid is ignored when closing.
 */
package com.seldavik.cpip.connector.executor.job.jna;

import com.seldavik.cpip.connector.executor.job.DataXOutputThread;
import com.sun.jna.Platform;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessUtil {

    private static final Logger LOG = LoggerFactory.getLogger(ProcessUtil.class);

    private ProcessUtil() {
    }

    /**
     * Returns null when the platform is neither Windows nor one of the listed Unix-like ones, or
     * when the reflective lookup fails in any way. The lookup depends on private fields of the
     * JDK's Process implementation.
     */
    public static Long getProcessPid(Process process) {
        Long pid = null;
        Field field = null;
        if (Platform.isWindows() || Platform.isWindowsCE()) {

            // read the native process handle and ask kernel32 for its pid
            try {
                field = process.getClass().getDeclaredField("handle");
                field.setAccessible(true);
                // The handle field is cast to Long and passed as is to GetProcessId, whose long
                // result is boxed into pid.
                pid = Kernel32.INSTANCE.GetProcessId((Long) field.get(process));
            } catch (Exception e) {
                LOG.error("Find windows process id failed", e);
            }
        } else if (Platform.isLinux() || Platform.isX11() || Platform.isFreeBSD() || Platform.isOpenBSD()) {
            // read the private pid field of the unix process implementation
            try {
                Class<?> clazz = Class.forName("java.lang.UNIXProcess");
                field = clazz.getDeclaredField("pid");
                field.setAccessible(true);
                // The field is read through Number so that both an int and a long pid field
                // convert to a long.
                pid = ((Number) field.get(process)).longValue();
            } catch (Throwable e) {
                LOG.error("Find linux process id failed", e);
            }
        } else {
            LOG.error("不支持该平台");
        }

        return pid;

    }

    /**
     * Runs cmd in a shell and takes the first line it prints as a pid. Both output streams are
     * drained into <jobworkdir>/<jobid>-pidrun.log and -piderr.log, so jobid 7 gives 7-pidrun.log.
     * A failure to start or to wait is logged and yields null.
     */
    public static Long getLinuxProcessPid(String cmd, String jobworkdir, String jobid) {
        Process process = null;
        BufferedReader inputbr = null;
        BufferedReader errbr = null;

        String processid = null;

        try {
            // Runs through sh -c, since the command holds a pipe that only a shell runs.
            process = Runtime.getRuntime().exec(new String[] {"sh", "-c", cmd});
            LOG.info("processing .......");

            inputbr = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errbr = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            OutPutThread input = new OutPutThread(inputbr, true,jobworkdir + File.separator + jobid + "-pidrun.log");
            OutPutThread err = new OutPutThread(errbr, false,jobworkdir + File.separator + jobid + "-piderr.log");
            input.start();
            err.start();

            // The reader threads are joined too, so getPid sees the whole output and neither
            // reader is closed while its thread still reads.
            process.waitFor();
            input.join();
            err.join();
            processid = input.getPid();

            LOG.info("Find linux process id success, cmd=[{}], processid={}", cmd, processid);

        } catch (Exception e) {
            LOG.error("Find linux process id failed, cmd=[{}]", cmd, e);
        } finally {
            if (process != null) {
                // destroy runs after waitFor has returned, so it only has an effect when an
                // exception cut the wait short.
                process.destroy();
            }

            try {
                if (inputbr != null) {
                    inputbr.close();
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            }

            try {
                if (errbr != null) {
                    errbr.close();
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            }
        }
        // The text is parsed outside the try, so output "12345" gives 12345, while a non-numeric
        // first line throws NumberFormatException to the caller.
        return processid != null ? Long.valueOf(processid) : null;
    }

    /**
     * Chooses the kill method from the os.name property, not from the JNA Platform checks used in
     * getProcessPid.
     */
    public static void closeProcess(Long pid) {
        if (OperatingSystem.isWindows()) {
            closeWindowsProcess(pid);
        } else {
            closeLinuxProcess(pid);
        }
    }

    public static void closeWindowsProcess(Long pid) {
        if (pid == null) {
            return;
        }
        // taskkill with /F forces termination, and /T also ends the child processes started by
        // pid. cmd.exe /c runs it as a one-off command.
        String cmd = "cmd.exe /c taskkill /PID " + pid + " /F /T ";

        Process process = null;
        BufferedReader inputbr = null;
        BufferedReader errbr = null;
        try {
            Runtime rt = Runtime.getRuntime();

            process = rt.exec(cmd);

            inputbr = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errbr = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            // Both readers are drained so the command cannot stall on a full pipe. With no file
            // given, each line is printed and logged at INFO.
            DataXOutputThread output = new DataXOutputThread(inputbr, null);
            DataXOutputThread outerr = new DataXOutputThread(errbr, null);
            output.start();
            outerr.start();

            process.waitFor();

            LOG.info("Close windows process success, pid={}", pid);
        } catch (Exception e) {
            LOG.error("Close windows process failed, pid={}", pid, e);
        } finally {
            if (process != null) {
                process.destroy();
            }
            try {
                if (inputbr != null) {
                    inputbr.close();
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            }
            try {
                if (errbr != null) {
                    errbr.close();
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            }
        }
    }

    public static void closeLinuxProcess(Long pid) {
        if (pid == null) {
            return;
        }
        Process process = null;
        BufferedReader inputbr = null;
        BufferedReader errbr = null;
        try {
            // kill -9 sends SIGKILL, which the process cannot catch, and it targets only this pid,
            // not its children. A null pid returns above without running anything.
            process = Runtime.getRuntime().exec("kill -9 " + pid);

            inputbr = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errbr = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            DataXOutputThread output = new DataXOutputThread(inputbr, null);
            DataXOutputThread outerr = new DataXOutputThread(errbr, null);
            output.start();
            outerr.start();

            process.waitFor();

            LOG.info("Close linux process success, pid={}", pid);
        } catch (Exception e) {
            LOG.error("Close linux process failed, pid={}", pid, e);
        } finally {
            if (process != null) {
                process.destroy();
            }
            try {
                if (inputbr != null) {
                    inputbr.close();
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            }
            try {
                if (errbr != null) {
                    errbr.close();
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            }
        }
    }

}
