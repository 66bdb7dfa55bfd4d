/*
 * Runs Engine end to end against a CpipService HTTP server started fresh for each test. The server
 * hands out the job JSON that serve() writes into the jobs folder and records each callback there
 * as <task>.callback.json. props() points datax.home.path at a local datax.py and
 * datax.callback.url at that server. The tests then inspect the callback, the work dir and the
 * backup folder.
 */
package com.seldavik.cpip.connector.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import azkaban.utils.Props;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldavik.common.enums.ResultEnum;
import com.seldavik.cpip.connector.common.exception.ConnectorException;
import com.seldavik.cpip.connector.executor.model.datax.DataXContent;
import com.seldavik.cpip.connector.executor.model.datax.DataXJob;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.stream.DataXStreamReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.stream.DataXStreamWriter;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.stream.StreamColumn;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.azkaban.JavaJobType;
import stubs.cpip.CpipService;

/**
 * Engine as Azkaban runs it, against the CPIP service and DataX stand-ins from stubs/.
 */
public class EngineTest {

    /**
     * datax.home.path holds a full command: the python interpreter followed by the absolute path
     * of datax.py, resolved one level above the module's working directory.
     */
    private static final String DATAX = "python " + new File("../stubs/datax/bin/datax.py").getAbsolutePath();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer service;

    private File jobs;

    @Before
    public void startService() throws IOException {
        jobs = tmp.newFolder("jobs");
        // Port 0 lets the system pick a free port, which props() reads back through getAddress.
        service = CpipService.start(0, jobs);
    }

    @After
    public void stopService() {
        // stop(0) shuts the server down without waiting for exchanges in progress.
        service.stop(0);
    }

    /**
     * The work dir holds a quote and a space, which the generated python script must keep.
     */
    private File workDir(String task) {
        // Each task gets its own folder, for example task-ok lands in <tmp>/it's
        // azkaban/executions/task-ok.
        return new File(tmp.getRoot(), "it's azkaban/executions/" + task);
    }

    private Props props(String task) {
        Props props = new Props();
        props.put("job.class", Engine.class.getName());
        props.put("working.dir", workDir(task).getPath());
        props.put("datax.home.path", DATAX);
        props.put("datax.callback.url", "http://127.0.0.1:" + service.getAddress().getPort());
        // azkaban.url and azkaban.flow.execid feed the executor link that failure details carry,
        // as the loader test shows.
        props.put("azkaban.url", "http://127.0.0.1:8081");
        props.put("azkaban.flow.execid", "7");
        return props;
    }

    private Engine engine(String task) {
        // The work dir is created here because JavaJobType creates it only on its own path, and
        // these tests build Engine directly.
        workDir(task).mkdirs();
        return new Engine(task, props(task));
    }

    private void serve(String task, String jobJson) throws IOException {
        // Writing <task>.json into jobs is what lets the service return a job for that task. The
        // task-missing test relies on leaving it out.
        Files.write(new File(jobs, task + ".json").toPath(), jobJson.getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject callback(String task) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(new File(jobs, task + ".callback.json").toPath()),
                StandardCharsets.UTF_8));
    }

    /**
     * Builds a streamreader-to-streamwriter job that emits records rows of the single string
     * column "row" and prints them. The records value is what the callback later reports as
     * successCount.
     */
    private static String streamJob(long records) {
        StreamColumn column = new StreamColumn();
        column.setType("string");
        column.setValue("row");
        DataXStreamReader reader = new DataXStreamReader();
        reader.setColumn(Collections.singletonList(column));
        reader.setSliceRecordCount(records);
        DataXStreamWriter writer = new DataXStreamWriter();
        writer.setPrint(true);
        writer.setStrategy("insert");
        writer.setSynctype("full");
        return DataXJob.builder("job").setting(null, 1, null, null)
                .addContent(DataXContent.builder().addReader(reader).addWriter(writer)).toJobJSON(true);
    }

    @Test
    public void runThroughTheAzkabanStandInReportsSuccessAndBacksUp() throws Throwable {
        serve("task-ok", streamJob(5));
        File jobFile = tmp.newFile("task-ok.job");
        // storeLocal writes the props as a .job file, so JavaJobType loads them from disk and
        // takes the job name task-ok from the file name.
        props("task-ok").storeLocal(jobFile);

        // run() is called through reflection. JavaJobType rethrows the cause of an
        // InvocationTargetException, so an Engine failure surfaces here unwrapped.
        JavaJobType.main(new String[] {"run", jobFile.getPath()});

        JSONObject result = callback("task-ok");
        assertTrue("the quoted job path reached DataX: " + result, result.getBooleanValue("success"));
        assertEquals(5, result.getIntValue("successCount"));
        assertEquals("task-ok", result.getString("taskid"));
        File dir = workDir("task-ok");
        // The job JSON, the generated python script and the run log all stay in the work dir after
        // the run.
        for (String file : new String[] {"task-ok.json", "task-ok.py", "task-ok-run.log"}) {
            assertTrue(file, new File(dir, file).isFile());
        }
        // Two levels above the work dir is the "it's azkaban" folder, so the backup is expected
        // beside executions, in cpip-connector-backup/<task>.
        File backup = new File(dir.getParentFile().getParentFile(), "cpip-connector-backup/task-ok");
        assertTrue(new File(backup, "task-ok-run.log").isFile());
    }

    @Test
    public void serviceWithoutTheJobFailsTheRunAndStillCallsBack() throws IOException {
        // No job was served, so fetching it fails with the THIRD_PARTY_INTERFACE_ERROR status
        // code. A callback naming the task in detailmsg is still written.
        ConnectorException e = assertThrows(ConnectorException.class, () -> engine("task-missing").run());
        assertEquals(ResultEnum.THIRD_PARTY_INTERFACE_ERROR.getStatusCode(), e.getCode());

        JSONObject result = callback("task-missing");
        assertFalse(result.getBooleanValue("success"));
        assertTrue(result.getString("detailmsg"), result.getString("detailmsg").contains("task-missing"));
    }

    @Test
    public void dataxErrorIsReportedWithTheLineAfterItsTitle() throws Throwable {
        // The mysqlreader here has an empty parameter. run() returns normally, and the failure
        // shows only in the callback.
        serve("task-bad", "{\"job\":{\"content\":[{\"reader\":{\"name\":\"mysqlreader\",\"parameter\":{}},"
                + "\"writer\":{\"name\":\"streamwriter\",\"parameter\":{}}}]}}");

        engine("task-bad").run();

        JSONObject result = callback("task-bad");
        assertFalse(result.getBooleanValue("success"));
        assertTrue(result.getString("detailmsg"), result.getString("detailmsg").contains("[mysqlreader]"));
    }

    @Test
    public void cancelKillsTheProcessCarryingTheJobId() throws Throwable {
        // nanoTime makes the job id unique, so cancel cannot match a process left by another run.
        String task = "cancel-" + System.nanoTime();
        Engine engine = engine(task);
        // cancel needs <task>.json in the work dir; without it the call is refused, as
        // cancelWithoutJobJsonIsRefused shows.
        Files.write(new File(workDir(task), task + ".json").toPath(), streamJob(1).getBytes(StandardCharsets.UTF_8));
        // A sleeping python process whose command line carries -Dazkaban.jobid=<task>. Under
        // python -c that trailing argument only lands in sys.argv.
        Process running = new ProcessBuilder("python", "-c", "import time; time.sleep(60)",
                "-Dazkaban.jobid=" + task).start();
        try {
            engine.cancel();
            // waitFor returns true only if the process exited within 10 seconds, which here means
            // cancel killed it.
            assertTrue("the process was killed", running.waitFor(10, TimeUnit.SECONDS));
        } finally {
            // Forcible destroy keeps the sleeper from outliving a failed assertion.
            running.destroyForcibly();
        }
    }

    @Test
    public void cancelWithoutJobJsonIsRefused() {
        ConnectorException e = assertThrows(ConnectorException.class, () -> engine("never-ran").cancel());
        // SYS_001 is the code expected when cancel finds no job JSON in the work dir.
        assertEquals("SYS_001", e.getCode());
    }

    @Test
    public void jobGeneratesNoProperties() {
        // JavaJobType prints this property set after run(); Engine is expected to return it empty.
        assertEquals(0, engine("any").getJobGeneratedProperties().size());
    }
}
