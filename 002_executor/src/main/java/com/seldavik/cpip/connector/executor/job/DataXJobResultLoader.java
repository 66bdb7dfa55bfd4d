/*
 * Parses a DataX run log into a DataXJobResult builder, reading four counters from labelled
 * summary lines and the first line after the "most likely cause" marker. getErrorMsgDetail wraps a
 * message into JSON with the task id, a link to the Azkaban execution page and the error text.
 * Both DataXJobManager and Engine use it for failure details. The class keeps no state between
 * calls.
 */
package com.seldavik.cpip.connector.executor.job;

import com.seldavik.common.util.JsonUtil;
import com.seldavik.cpip.connector.executor.job.jna.OperatingSystem;
import com.seldavik.cpip.connector.manager.model.DataXJobResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataXJobResultLoader {

    private static final Logger LOG = LoggerFactory.getLogger(DataXJobResultLoader.class);

    public DataXJobResultLoader() {

    }

    /**
     * Any read or parse failure is logged, and the builder still gets whatever was parsed. success
     * stays false unless the total-read line appears, and detailmsg becomes an empty string when
     * no error line was found.
     */
    public DataXJobResult.DataXJobResultBuilder loadResult(String taskitemid, String jobworkdir, String azkabanurl, String execid, String logpath,DataXJobResult.DataXJobResultBuilder result){
        BufferedReader br=null;
        FileReader reader = null;

        boolean success = false;
        Long successCount = null;
        Long failedCount = null;
        Long transfSucessCount = null;
        Long transfFailCount = null;
        String detailmsg = null;

        boolean msggeted = false;

        int rowindex = 0;
        int msgindex = 0;// 报错内容的索引, 约定, 报错内容为报错标题的下移一行的内容
        try {
            reader = new FileReader(new File(logpath));
            br = new BufferedReader(reader);
            String read = null;
            while ((read = br.readLine()) != null) {
                try {
                    String str = read;
                    if(OperatingSystem.isWindows()){
                        // On Windows the line is encoded with the platform default charset and
                        // decoded again as UTF-8.
                        str = new String(read.getBytes(),"UTF-8");
                    }
                    if (str.contains("读出记录总数")) {
                        success = true;// datax返回的日志, 如果读取的数据是0条的情况, 也是成功的
                        // Spaces are removed and the part after the first colon is parsed, e.g.
                        // "读出记录总数 : 100" gives 100. A bad number is caught by the inner catch and
                        // the line is skipped.
                        String c = str.replace(" ", "");
                        String[] cs = c.split(":");
                        successCount = Long.valueOf(cs[1]);
                    } else if (str.contains("读写失败总数")) {
                        String c = str.replace(" ", "");
                        String[] cs = c.split(":");
                        failedCount = Long.valueOf(cs[1]);
                    }  else if (str.contains("Transformer成功记录总数")) {
                        String c = str.replace(" ", "");
                        String[] cs = c.split(":");
                        transfSucessCount = Long.valueOf(cs[1]);
                    } else if (str.contains("Transformer失败记录总数")) {
                        String c = str.replace(" ", "");
                        String[] cs = c.split(":");
                        transfFailCount = Long.valueOf(cs[1]);
                    }

                    if(str.contains("该任务最可能的错误原因")){
                        msgindex = rowindex;
                    }
                    // With the marker on row 5, row 6 becomes the message. The rowindex>1 check
                    // stops row 1 from matching while msgindex is still 0, and msggeted keeps only
                    // the first such line.
                    if(rowindex == msgindex +1 && rowindex>1){
                        if(!msggeted){
                            msggeted = true;
                            detailmsg = str;
                        }

                    }
                    rowindex++;
                } catch (Exception e) {
                    LOG.error("读取Datax任务结果信息发生错误",e);
                }
            }
        } catch (Exception e) {
            LOG.error("读取Datax任务结果信息发生错误",e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            }
        }

        StringBuilder msg = new StringBuilder();
        // Blank or missing messages add no JSON, so detailmsg stays an empty string rather than
        // null.
        if(detailmsg!=null && !"".equals(detailmsg.trim())){
            msg.append(this.getErrorMsgDetail(taskitemid, azkabanurl,execid,jobworkdir, detailmsg));
        }
        result.success(success).successCount(successCount).failedCount(failedCount)
                .transfSucessCount(transfSucessCount)
                .transfFailCount(transfFailCount)
                .detailmsg(msg.toString());

        return result;
    }


    public String getErrorMsgDetail(String taskitemid, String azkabanurl, String execid, String jobworkdir, String detailmsg){
        ErrorMsg errorMsg = new ErrorMsg();
        errorMsg.setTasktitle("[任务信息]");
        errorMsg.addTaskinfo("[任务项ID]:" + taskitemid);
        // An HTML link to the Azkaban executor page for this execution and job, with the work dir
        // as its visible text.
        errorMsg.addTaskinfo(String.format("[任务路径]:<a href=\"%s/executor?execid=%s&job=%s\" target=\"_blank\">%s</a>",azkabanurl, execid, taskitemid, jobworkdir));
        errorMsg.setErrtitle("[错误描述]");
        errorMsg.setErrinfo(detailmsg);
        return JsonUtil.toJSON(errorMsg);
    }

    /**
     * The shape that getErrorMsgDetail serializes with JsonUtil.toJSON: one title and a list of
     * lines for the task, then a title and text for the error.
     */
    class  ErrorMsg {
        private String tasktitle;
        private List<String> taskinfo;
        private String errtitle;
        private String errinfo;

        public List<String> getTaskinfo() {
            return taskinfo;
        }

        public void setTaskinfo(List<String> taskinfo) {
            this.taskinfo = taskinfo;
        }

        public void addTaskinfo(String info) {
            // The list is created on first add, so taskinfo is null until then.
            if (taskinfo == null) {
                taskinfo = new ArrayList<>();
            }
            taskinfo.add(info);
        }

        public String getErrinfo() {
            return errinfo;
        }

        public void setErrinfo(String errinfo) {
            this.errinfo = errinfo;
        }

        public String getTasktitle() {
            return tasktitle;
        }

        public void setTasktitle(String tasktitle) {
            this.tasktitle = tasktitle;
        }

        public String getErrtitle() {
            return errtitle;
        }

        public void setErrtitle(String errtitle) {
            this.errtitle = errtitle;
        }
    }


}
