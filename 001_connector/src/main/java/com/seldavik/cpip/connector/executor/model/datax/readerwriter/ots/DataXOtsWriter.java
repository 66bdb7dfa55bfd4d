/*
 * Holds the settings of the "otswriter" writer and builds its parameter map. getParameterMap runs
 * checkValueNull on seven fields, from endpoint through column, and checkValue on writeMode with
 * three allowed values. It then hands all eight fields to putValue on a fresh HashMap keyed by
 * field name. toString prints every field but replaces accessKey with a fixed mask.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.ots;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentWriter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阿里OTS写入器
 */
public class DataXOtsWriter extends DataXContentWriter {

    private static final long serialVersionUID = 1L;

    /**
     * OTS的Endpoint地址
     */
    private String endpoint;

    /**
     * OTS的accesskey id
     */
    private String accessId;

    /**
     * OTS的accesskey
     */
    private String accessKey;

    /**
     * OTS的实例名称,实例名称是OTS实例的唯一标识符，是访问OTS服务的入口。
     */
    private String instanceName;

    /**
     * OTS表名称
     */
    private String table;

    /**
     * OTS主键信息
     */
    private List<OtsColumn> primaryKey;

    /**
     * 列名
     */
    private List<OtsColumn> column;

    /**
     * 写入OTS的方式,支持PutRow, UpdateRow, DeleteRow
     */
    private String writeMode;

    public DataXOtsWriter() {
        super();
        // name is inherited from DataXContentWriter and fixed here to "otswriter".
        this.name = "otswriter";
    }

    /**
     * primaryKey and column are both required and checked separately; nothing here compares them
     * or checks their contents. writeMode must match "PutRow", "UpdateRow" or "DeleteRow" by exact
     * spelling. Unlike the OSS encoding check, this check is not wrapped in a null test, so it
     * runs even when writeMode is unset.
     */
    @Override
    protected Map<String, Object> getParameterMap() {
        checkValueNull("endpoint", endpoint);
        checkValueNull("accessId", accessId);
        checkValueNull("accessKey", accessKey);
        checkValueNull("instanceName", instanceName);
        checkValueNull("table", table);
        checkValueNull("primaryKey", primaryKey);
        checkValueNull("column", column);
        checkValue("writeMode", writeMode, "PutRow", "UpdateRow", "DeleteRow");
        // A new map on each call; writeMode is put in as the same string that passed the check.
        Map<String, Object> parameteMap = new HashMap<String, Object>();
        putValue(parameteMap, "endpoint", endpoint);
        putValue(parameteMap, "accessId", accessId);
        putValue(parameteMap, "accessKey", accessKey);
        putValue(parameteMap, "instanceName", instanceName);
        putValue(parameteMap, "table", table);
        putValue(parameteMap, "primaryKey", primaryKey);
        putValue(parameteMap, "column", column);
        putValue(parameteMap, "writeMode", writeMode);
        return parameteMap;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public List<OtsColumn> getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(List<OtsColumn> primaryKey) {
        this.primaryKey = primaryKey;
    }

    public List<OtsColumn> getColumn() {
        return column;
    }

    public void setColumn(List<OtsColumn> column) {
        this.column = column;
    }

    public String getWriteMode() {
        return writeMode;
    }

    public void setWriteMode(String writeMode) {
        this.writeMode = writeMode;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // accessKey is replaced by "******" in the output; all other fields print their values.
        builder.append("DataXOtsWriter [endpoint=").append(endpoint).append(", accessId=").append(accessId).append(", accessKey=")
                .append("******").append(", instanceName=").append(instanceName).append(", table=").append(table).append(", primaryKey=")
                .append(primaryKey).append(", column=").append(column).append(", writeMode=").append(writeMode).append("]");
        return builder.toString();
    }

}
