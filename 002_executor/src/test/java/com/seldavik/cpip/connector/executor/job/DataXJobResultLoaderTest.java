/*
 * Checks DataXJobResultLoader.loadResult, which reads a DataX run log and fills a DataXJobResult
 * builder with the success flag, the record counts and a detail message. Each test writes
 * t1-run.log into a temp folder from the given lines, or writes nothing. It then calls the loader
 * with task t1, work dir /work/t1, the Azkaban URL and exec id 3.
 */
package com.seldavik.cpip.connector.executor.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldavik.cpip.connector.manager.model.DataXJobResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataXJobResultLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DataXJobResult load(String... lines) throws IOException {
        File log = new File(tmp.getRoot(), "t1-run.log");
        // With no lines the log file is never created, which gives the missing-log case.
        if (lines.length > 0) {
            Files.write(log.toPath(), Arrays.asList(lines));
        }
        return new DataXJobResultLoader().loadResult("t1", "/work/t1", "http://127.0.0.1:8081", "3",
                log.getPath(), DataXJobResult.builder().taskid("t1")).build();
    }

    @Test
    public void countsAndTransformerCountsAreReadFromTheLog() throws IOException {
        // Each count is the number after the colon on its summary line. The start-time line is
        // present but not asserted.
        DataXJobResult result = load("DataX", "",
                "任务启动时刻                    : 2026-12-17 10:00:00",
                "读出记录总数                    :                  12",
                "读写失败总数                    :                   1",
                "Transformer成功记录总数         :                  10",
                "Transformer失败记录总数         :                   2");
        assertTrue(result.isSuccess());
        assertEquals(Long.valueOf(12), result.getSuccessCount());
        assertEquals(Long.valueOf(1), result.getFailedCount());
        assertEquals(Long.valueOf(10), result.getTransfSucessCount());
        assertEquals(Long.valueOf(2), result.getTransfFailCount());
        // A successful run leaves detailmsg as an empty string, not null.
        assertEquals("", result.getDetailmsg());
    }

    @Test
    public void missingLogIsAFailureWithAnEmptyMessage() throws IOException {
        DataXJobResult result = load();
        assertFalse(result.isSuccess());
        assertEquals("", result.getDetailmsg());
        // Counts fall back to 0 when there is no log.
        assertEquals(Long.valueOf(0), result.getSuccessCount());
    }

    @Test
    public void messageIsTheLineAfterTheFirstErrorTitle() throws IOException {
        // The error title appears twice, and only the line after its first occurrence becomes
        // errinfo.
        DataXJobResult result = load("DataX", "经DataX智能分析,该任务最可能的错误原因是:", "first reason",
                "经DataX智能分析,该任务最可能的错误原因是:", "second reason");
        assertFalse(result.isSuccess());
        JSONObject detail = JSON.parseObject(result.getDetailmsg());
        assertEquals("first reason", detail.getString("errinfo"));
        // taskinfo holds the task id line first, then an HTML link built as url +
        // /executor?execid=<execid>&job=<task>.
        assertEquals("[任务项ID]:t1", detail.getJSONArray("taskinfo").getString(0));
        assertTrue(detail.getJSONArray("taskinfo").getString(1)
                .contains("href=\"http://127.0.0.1:8081/executor?execid=3&job=t1\""));
    }
}
