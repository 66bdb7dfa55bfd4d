/*
 * Runs one DataX job and reports on it. start first POSTs to the service to mark the task running
 * and fetch its job JSON, then writes that JSON and a generated Python launcher into the work dir.
 * It runs the launcher as a child process, copies stdout and stderr to log files on two threads,
 * parses the run log into a DataXJobResult and copies the work dir to a backup folder. callback
 * posts a result back, and cancel kills the process found through a pid file or a ps/awk search.
 * The files per job are <jobid>.json, .py, .pid, -run.log and -err.log.
 */
package com.seldavik.cpip.connector.executor.job;

import com.alibaba.fastjson.JSONObject;
import com.seldavik.common.enums.ResultEnum;
import com.seldavik.common.util.JsonUtil;
import com.seldavik.cpip.connector.common.exception.ConnectorErrorCode;
import com.seldavik.cpip.connector.common.exception.ConnectorException;
import com.seldavik.cpip.connector.executor.job.jna.OperatingSystem;
import com.seldavik.cpip.connector.executor.job.jna.ProcessUtil;
import com.seldavik.cpip.connector.executor.util.DateUtil;
import com.seldavik.cpip.connector.executor.util.FileUtil;
import com.seldavik.cpip.connector.executor.util.rest.RestParam;
import com.seldavik.cpip.connector.executor.util.rest.RestUtil;
import com.seldavik.cpip.connector.manager.model.DataXJobResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataXJobManager {

    private static final Logger LOG = LoggerFactory.getLogger(DataXJobManager.class);
    /**
     * A single eagerly created instance; the class holds no per-job state, so calls for different
     * jobs share it.
     */
    private static DataXJobManager _instance = new DataXJobManager();
    private static String fileSeprate = File.separator;

    public static DataXJobManager instance(){
        return _instance;
    }

    /**
     * Returns true only when the kill step raises no exception; a null jobid or a missing
     * <jobid>.json in the work dir throws instead of returning false.
     */
    public boolean cancel(String jobid, String jobworkdir) {
        if (jobid == null) {
            LOG.error("[cpip-connector-executor] >>>>>> jobid或workdir为空");
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_NULL,"jobid或workdir为空");
        }

        // 业务DataXjobJson全路径
        String jobjsonpath = jobworkdir + fileSeprate + jobid + ".json";
        File jsonpath = new File(jobjsonpath);
        if(!jsonpath.exists()){
            LOG.error("[cpip-connector-executor] >>>>>> DataXJob的json文件路径不存在, 请检查配置. jsonpath={}",jsonpath);
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_ERR,
                    String.format("DataXJob的json文件路径不存在, 请检查配置. jsonpath=%s",jsonpath));
        }
        // Only saveProcessId on Windows writes this file, so on other systems cancel always takes
        // the ps branch.
        File pidfile = new File(new File(jobworkdir).getAbsolutePath() + fileSeprate + jobid + ".pid");
        try {
            if (pidfile.exists()) {
                String pid = FileUtil.readFileToString(pidfile.getAbsolutePath());
                ProcessUtil.closeProcess(Long.valueOf(pid));
            } else {
                // Lists the pids of processes whose command line contains azkaban.jobid=<jobid>;
                // the [a] bracket keeps the awk process, whose own command line holds "[a]zkaban",
                // from matching itself.
                String cmd = String.format("ps -ef | awk '/[a]zkaban.jobid=%s/{print $2}'", jobid);
                LOG.info("[cpip-connector-executor] >>>>>> 正在查找datax job进程, cmd={}", cmd);
                Long pid = ProcessUtil.getLinuxProcessPid(cmd,jobworkdir,jobid);
                ProcessUtil.closeLinuxProcess(pid);
            }
        } catch (Exception e) {
            LOG.error("[cpip-connector-executor] >>>>>> 取消datax job 失败", e);
            return false;
        }
        return true;
    }


    /**
     * The steps run in a fixed order: fetch the JSON, write the files, run the process, join the
     * readers, parse the log, back up. A non-201 status from the service stops the job here with a
     * ConnectorException before any file is written.
     */
    public DataXJobResult start(String jobid, String jobworkdir, String dataxpath, String dataxCallbackUrl, String azkabanurl, String execid) throws ConnectorException, Exception {
        LOG.info("[cpip-connector-executor] >>>>>> Starting.... Config=[jobid->{}, jobdir->{}, dataxpath->{}, dataxCallbackUrl->{}]",
                jobid, jobworkdir, dataxpath, dataxCallbackUrl);

        String dataxjobjson = this.updateJobStatus(jobid, dataxCallbackUrl);
        if (dataxjobjson == null) {
            LOG.error("[cpip-connector-executor] >>>>>> 从{}未获取到DataXJob的json, 请检查服务接口是否正常！", dataxCallbackUrl);
            throw new ConnectorException(ResultEnum.THIRD_PARTY_INTERFACE_ERROR,
                    String.format("从[%s]未获取到DataXJob的json, 请检查服务接口是否正常！", dataxCallbackUrl));
        }

        // 在任务目录创建的业务DataXjobJson全路径
        File jsonpath = new File(jobworkdir + fileSeprate + jobid + ".json");
        // 生成业务DataXjobJson文件
        createDataxJobJsonFile(jsonpath, dataxjobjson);

        // 生成python脚本, 返回python脚本路径
        String pyscriptpath = createPythonScript(jobid, jobworkdir, dataxpath, jsonpath.getAbsolutePath());

        // 执行py脚本
        Process process = null;
        BufferedReader inputbr = null;
        BufferedReader errbr = null;
        // Runs the generated script with whatever "python" resolves to on the PATH.
        List<String> cmds = Arrays.asList("python", pyscriptpath);
        ProcessBuilder processbuilder = new ProcessBuilder(cmds);
        // Created before the try so the finally block can still mark the result failed when
        // closing a stream throws.
        DataXJobResult.DataXJobResultBuilder result = DataXJobResult.builder().taskid(jobid);
        try {
            Long startTime = System.currentTimeMillis();
            LOG.info("[cpip-connector-executor] >>>>>> 开始任务, StartTime-[{}], PyPath-[{}]", DateUtil.formatDate(new Date(startTime), "yyyy-MM-dd HH:mm:ss"), pyscriptpath);
            process = processbuilder.start();

            // 保存进程ID用于关闭进程
            saveProcessId(process, jobid, jobworkdir);

            inputbr = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errbr = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            // 获取进程的标准输出流
            final DataXOutputThread output = new DataXOutputThread(inputbr, jobworkdir + fileSeprate + jobid + "-run.log");
            // 获取进程的错误流
            final DataXOutputThread outerr = new DataXOutputThread(errbr, jobworkdir + fileSeprate + jobid + "-err.log");
            // Both pipes are drained concurrently while waitFor blocks, so the child never stalls
            // on a full stdout or stderr buffer.
            output.start();
            outerr.start();
            process.waitFor();
            // Both output threads are joined, so -run.log is complete before it is parsed.
            output.join();
            outerr.join();

            Long endTime = System.currentTimeMillis();
            LOG.info("[cpip-connector-executor] >>>>>> 结束任务, EndTime={}, 用时={}", DateUtil.formatDate(new Date(endTime), "yyyy-MM-dd HH:mm:ss"), this.usetime(startTime, endTime));
            // 加载结果日志
            DataXJobResultLoader loader = new DataXJobResultLoader();
            // The parsed counters and message are added to the same builder that already carries
            // the taskid.
            result = loader.loadResult(jobid, jobworkdir, azkabanurl, execid, jobworkdir + fileSeprate + jobid + "-run.log", result);
            // Elapsed wall time in milliseconds, measured from just before process start to after
            // both readers finished.
            result.usetime(endTime - startTime);
        } finally {
            // If an exception left the child running, destroy stops it; after a normal exit it has
            // no effect on the finished process.
            if (process != null) {
                process.destroy();
            }
            try {
                if (inputbr != null) {
                    inputbr.close();
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
                result.success(false).detailmsg(new DataXJobResultLoader().getErrorMsgDetail(jobid,azkabanurl, execid, jobworkdir, e.getMessage()));
            }
            try {
                if (errbr != null) {
                    errbr.close();
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
                result.success(false).detailmsg(new DataXJobResultLoader().getErrorMsgDetail(jobid,azkabanurl,execid, jobworkdir, e.getMessage()));
            }
            // The backup copy is made on both success and failure.
            this.backJobFile(jobworkdir);
        }
        return result.build();
    }

    private void backJobFile(String jobworkdir) {
        File file = new File(jobworkdir);
        // Puts the copy two levels above the work dir, e.g. /a/b/exec/job1 becomes
        // /a/b/cpip-connector-backup/job1, so the work dir needs at least two ancestor
        // directories.
        String newpath = file.getParentFile().getParent() + File.separator + "cpip-connector-backup" + File.separator + file.getName();
        FileUtil.copyFolder(jobworkdir, newpath);
    }

    /**
     * Writes <jobid>.pid only on Windows, and only when a pid could be read from the process;
     * otherwise no file is created.
     */
    private void saveProcessId(Process process, String jobid, String path) {
        if (OperatingSystem.isWindows()) {
            Long pid = ProcessUtil.getProcessPid(process);
            if (pid != null) {
                File pidfile = new File(new File(path).getAbsolutePath() + fileSeprate + jobid + ".pid");
                FileUtil.writeStringToFile(pidfile, pid.toString());
            }
        }
    }

    /**
     * 更新Azkaban任务调度状态到CPIP,并返回调度的json数据
     *
     * @param jobid
     * @param callbackurl
     * @return
     */
    private String updateJobStatus(String jobid, String callbackurl) {
        String dataxjson = null;
        // For task 42 this is <callbackurl>/job/schedule/running?taskid=42, sent as a form POST
        // with no body.
        String url = callbackurl + String.format(Constants.HTTP_UPDATE_STATE_URL, jobid);
        try {
            RestParam param = RestParam.builder()
                    .addRequrl(url)
                    .addReqMethod("POST")
                    .addMoreSetting("Content-type", Constants.HTTP_CONTENT_TYPE_FORM);
            JSONObject reslt = RestUtil.httpRequest(param);
            String statusCode = reslt.getString("statusCode");
            // Only the string "201" counts as success; any other status leaves dataxjson null,
            // which start turns into an exception.
            if ("201".equals(statusCode)) {
                dataxjson = reslt.getString("result");
                LOG.info("[cpip-connector-executor] update job status success --> Response->{}, Jobid->{}, Url->{}, DataXJson->{}",
                        reslt, jobid, url, JSONObject.parse(dataxjson));
            } else {
                LOG.info("[cpip-connector-executor] update job status failed --> Response->{}, Jobid->{}, Url->{}",
                        reslt, jobid, url);
            }

        } catch (Exception e) {
            LOG.error("[cpip-connector-executor] 更新任务状态错误, 获取dataxjson未成功, Jobid->{}, Url->{}", jobid, url, e);
            // Request errors are logged and rethrown, so they end start and reach Engine.run.
            throw e;
        }
        return dataxjson;
    }

    /**
     * 回调Azkaban的处理结果到CPIP,与CPIP保持同步
     *
     * @param result
     * @param callbackurl
     */
    public void callback(DataXJobResult result, String callbackurl) {
        // Unlike updateJobStatus, every request error is caught and logged here, so a failed
        // callback never throws to the caller.
        String data = JsonUtil.toJSON(result);
        String url = callbackurl + Constants.HTTP_CALLBACK_URL;
        try {
            RestParam param = RestParam.builder()
                    .addRequrl(url)
                    .addReqMethod("POST")
                    .addReqContent(data)
                    .addMoreSetting("Content-type", Constants.HTTP_CONTENT_TYPE_JSON);
            JSONObject reslt = RestUtil.httpRequest(param);
            String statusCode = reslt.getString("statusCode");
            if ("201".equals(statusCode)) {
                LOG.info("[cpip-connector-executor] callback schedule success --> Response->{}, Url->{}, ReqData->{}", reslt, url, data);
            } else {
                LOG.info("[cpip-connector-executor] callback schedule failed --> Response->{}, Url->{}, ReqData->{}", reslt, url, data);
            }
        } catch (Exception e) {
            LOG.error("[cpip-connector-executor] 回调数据连接器接口错误, ReqData->{}, callbackurl->{}", data, url, e);
        }
    }

    /**
     * 生成dataxjobjon文件
     *
     * @param dataxjobjson
     */
    private void createDataxJobJsonFile(File jsonfile, String dataxjobjson) {
        BufferedWriter writer = null;
        try {
            // FileWriter overwrites any existing file and writes in the platform default charset.
            writer = new BufferedWriter(new FileWriter(jsonfile));
            writer.write(dataxjobjson);
            writer.flush();
            LOG.info("[cpip-connector-executor] >>>>>> 生成dataxjobjson文件成功, jsonfile={}", jsonfile.getAbsolutePath());
        } catch (IOException e) {
            LOG.error("[cpip-connector-executor] >>>>>> 生成dataxjobjson文件错误, jsonfile={}, dataxjobjson={}", jsonfile.getAbsolutePath(), dataxjobjson, e);
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_DATAX_ERR, e, "生成dataxjobjson文件错误");
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            }
        }

    }

    /**
     * 生成DataX取数据的python脚本
     *
     * @param pydir
     * @param dataxpath
     * @param jsonpath
     * @return
     */
    private String createPythonScript(String jobid, String pydir, String dataxpath, String jsonpath) {

        File pyfile = new File(pydir + fileSeprate + jobid + ".py");
        BufferedWriter writer = null;

        try {
            writer = new BufferedWriter(new FileWriter(pyfile));
            writer.write("#!/usr/bin/env python");
            writer.newLine();
            writer.write("# -*- coding:utf-8 -*-");
            writer.newLine();
            writer.newLine();
            writer.write("import sys");
            writer.newLine();
            writer.write("import os");
            writer.newLine();
            StringBuilder pycmd = new StringBuilder(80);
            // Drops a backslash before a colon, e.g. C\:/datax/bin/datax.py becomes
            // C:/datax/bin/datax.py.
            pycmd.append(dataxpath.replace("\\:", ":"));
            pycmd.append(' ');
            pycmd.append(quoteShellArg(jsonpath.replace("\\\\", "/").replace("\\", "/")));
            // os.system hands the string to the shell, so it is first turned into a Python literal
            // that keeps its quotes and backslashes as written.
            writer.write("os.system(" + toPythonStringLiteral(pycmd.toString()) + ")");
            writer.flush();
            return pyfile.getAbsolutePath();
        } catch (IOException e) {
            LOG.error("[cpip-connector-executor] >>>>>> 生成pthon脚本错误, jobid={}, dataxpath={}, jsonpath={}", jobid, dataxpath, jsonpath, e);
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_DATAX_ERR, e, "生成pthon脚本错误");
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            }
        }
    }

    /**
     * On Windows, double quotes inside the argument are removed and the whole is wrapped in double
     * quotes. Elsewhere it is wrapped in single quotes, with each embedded quote written as '"'"',
     * e.g. it's becomes 'it'"'"'s'.
     */
    private static String quoteShellArg(String arg) {
        if (OperatingSystem.isWindows()) {
            return "\"" + arg.replace("\"", "") + "\"";
        }
        return "'" + arg.replace("'", "'\"'\"'") + "'";
    }

    private static String toPythonStringLiteral(String value) {
        // Backslashes are escaped first, so the backslashes added for quotes and newlines are not
        // doubled again; e.g. a"b becomes "a\"b".
        String escaped = value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
        return "\"" + escaped + "\"";
    }

    /**
     * 获取执行任务的使用时间
     *
     * @param startTime
     * @param endTime
     * @return
     */
    private String usetime(long startTime, long endTime) {
        String usetime;
        // Example: 3,725,000 ms gives day 0, hour 1, min 2, sec 5, shown as "1时2分5秒"; milliseconds
        // below a second are dropped, and zero leading units are left out.
        long diff = endTime - startTime;
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff / (60 * 60 * 1000) - day * 24);
        long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        if (day == 0) {
            if (hour == 0) {
                if (min == 0) {
                    usetime = sec + "秒";
                } else {
                    usetime = min + "分" + sec + "秒";
                }
            } else {
                usetime = hour + "时" + min + "分" + sec + "秒";
            }
        } else {
            usetime = day + "天" + hour + "时" + min + "分" + sec + "秒";
        }

        return usetime;
    }
}
