/*
 * Stand-in for Azkaban's "java" job type, the host program that loads the executor plug-in. It
 * does only what the plug-in needs from its host: it loads a .job file into azkaban.utils.Props,
 * creates job.class with (job name, props) and calls run() or cancel(). Start it as Azkaban starts
 * a java job, with -Dazkaban.jobid=<name> on the java command line when it runs a job.
 */
package stubs.azkaban;

import azkaban.utils.Props;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class JavaJobType {

    /**
     * Arguments: run|cancel path/to/name.job. The job name is the file's name less ".job".
     */
    public static void main(String[] args) throws Throwable {
        if (args.length != 2 || !("run".equals(args[0]) || "cancel".equals(args[0]))) {
            System.err.println("usage: JavaJobType run|cancel <file>.job");
            System.exit(2);
        }
        File jobFile = new File(args[1]);
        Props props = new Props(null, jobFile);
        String jobName = jobFile.getName().replaceFirst("\\.job$", "");
        new File(props.getString("working.dir")).mkdirs();
        try {
            Object job = Class.forName(props.getString("job.class"))
                    .getConstructor(String.class, Props.class).newInstance(jobName, props);
            if ("run".equals(args[0])) {
                job.getClass().getMethod("run").invoke(job);
                System.out.println("job generated properties: "
                        + job.getClass().getMethod("getJobGeneratedProperties").invoke(job));
            } else {
                job.getClass().getMethod("cancel").invoke(job);
            }
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
