/*
 * Runs one DataX task under Azkaban, identified by the job name passed to the constructor. run
 * reads the work dir, DataX path, callback URL, Azkaban URL and execution id from the job Props
 * and hands them to DataXJobManager.start. Whatever start does, run then posts a DataXJobResult to
 * the callback URL. cancel passes the same task id and work dir to DataXJobManager.cancel.
 */
package com.seldavik.cpip.connector.executor;

import azkaban.utils.Props;

import com.seldavik.cpip.connector.common.exception.ConnectorException;
import com.seldavik.cpip.connector.executor.job.DataXJobManager;
import com.seldavik.cpip.connector.executor.job.DataXJobResultLoader;
import com.seldavik.cpip.connector.manager.model.DataXJobResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Azkaban 运行的
 */
public class Engine {

    private static final Logger LOG = LoggerFactory.getLogger(Engine.class);
    private final Props props;
    /**
     * The Azkaban job name, used as the task item id: it names the job files in the work dir and
     * becomes the taskid of the callback result.
     */
    private final String taskItemId;

    public Engine(String name, Props props) {
        this.taskItemId = name;
        this.props = props;
    }

    public void run() throws Throwable {
        LOG.info("[cpip-connector-executor] running start ... ");

        String baseDir = this.props.getString("working.dir");
        String dataxHome = this.props.getString("datax.home.path");
        String dataxCallbackUrl = this.props.getString("datax.callback.url");
        String azkabanurl = this.props.getString("azkaban.url");
        String execid = this.props.getString("azkaban.flow.execid");
        // Built with only the taskid before start runs, so the callback in the finally block still
        // has a result to send when start throws before returning one.
        DataXJobResult result = DataXJobResult.builder().taskid(taskItemId).build();
        try {
            result = DataXJobManager.instance().start(taskItemId, baseDir, dataxHome, dataxCallbackUrl, azkabanurl, execid);
        } catch (ConnectorException e) {
            LOG.error("[cpip-connector-executor] >>>>>> 运行datax job failed", e);
            // The failure detail is the JSON text from getErrorMsgDetail, and the exception is
            // rethrown to the caller after the callback.
            result.setSuccess(false);
            result.setDetailmsg(new DataXJobResultLoader().getErrorMsgDetail(taskItemId, azkabanurl, execid, baseDir, e.getMessage()));
            throw e;
        } catch (Throwable e) {
            LOG.error("[cpip-connector-executor] >>>>>> 运行datax job failed", e);
            result.setSuccess(false);
            result.setDetailmsg(new DataXJobResultLoader().getErrorMsgDetail(taskItemId, azkabanurl, execid, baseDir, e.getMessage()));
            throw e;
        } finally {
            // callback catches its own exceptions, so a failed post cannot replace the exception
            // being rethrown from the catch blocks.
            DataXJobManager.instance().callback(result, dataxCallbackUrl);
            LOG.info("[cpip-connector-executor] finished running ... ");
        }
    }

    public void cancel() throws Throwable {
        LOG.info("[cpip-connector-executor] cancel datax job start ... ");
        String baseDir = this.props.getString("working.dir");
        // r stays false if cancel throws, so the finally log reports failure while the exception
        // still propagates.
        boolean r = false;
        try {
            r = DataXJobManager.instance().cancel(taskItemId,baseDir);
        } finally {
            LOG.info("[cpip-connector-executor] cancel datax job end ... , 结果 = {}", r ? "取消成功" : "取消失败");
        }
    }

    public Props getJobGeneratedProperties() {
        // Always an empty Props, so the job hands no generated properties back to Azkaban.
        return new Props();
    }
}
