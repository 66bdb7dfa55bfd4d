/*
 * Holds the settings of the "otsreader" reader and builds its parameter map. getParameterMap runs
 * checkValueNull on seven fields and then on the begin and end lists inside range. It then hands
 * the seven fields to putValue on a fresh HashMap keyed by field name. range is put in as the
 * OtsRange object itself, and its split list is not checked here. toString masks accessKey.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.ots;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阿里经典表格存储(OTS)读取
 */
public class DataXOtsReader extends DataXContentReader {

    private static final long serialVersionUID = 1L;

    /**
     * OTS的Endpoint地址
     */
    private String endpoint;

    /**
     * OTS的accessid
     */
    private String accessId;

    /**
     * OTS的accesskey
     */
    private String accessKey;

    /**
     * OTS的实例名称,实例名称是OTS实例的唯一标识符，是访问OTS服务的入口
     */
    private String instanceName;

    /**
     * OTS表名称
     */
    private String table;

    /**
     * OTS返回字段
     */
    private List<OtsColumn> column;

    /**
     * OTS读取范围,如果需要导出全部数据，则需要制定ColumnValue.INF_MIN和ColumnValue.INF_MAX
     * ots范围读取 名称 范围读取Range描述 读取数据所在的范围，该范围是一个前闭后开的区间空间，即：[begin, end)。
     * 参数限制 起始主键和结束主键的类型、个数必须相同。 起始主键的范围必须小于结束主键的范围。 示例：
     * "range": { "begin": [ {"type":"INF_MIN"} ], "end": [ {"type":"INF_MAX"} ],
     * "split": [ {"type":"INTEGER", "value":"50000000"} ] } "range": { "begin":
     * [ {"type":"INTEGER", "value":"1"} ], "end": [ { "type":"INTEGER",
     * "value":"10" } ] }
     */
    private OtsRange range;

    public DataXOtsReader() {
        super();
        // name is inherited from DataXContentReader and fixed here to "otsreader".
        this.name = "otsreader";
    }

    /**
     * range is checked before range.getBegin() and range.getEnd() are read, so the order of these
     * lines matters. The begin and end lists are each checked on their own and never compared. The
     * type, count and ordering rules in the range comment are not enforced by this method.
     */
    @Override
    protected Map<String, Object> getParameterMap() {
        checkValueNull("endpoint", endpoint);
        checkValueNull("accessId", accessId);
        checkValueNull("accessKey", accessKey);
        checkValueNull("instanceName", instanceName);
        checkValueNull("table", table);
        checkValueNull("column", column);
        checkValueNull("range", range);
        checkValueNull("begin", range.getBegin());
        checkValueNull("end", range.getEnd());
        // A new map per call; range is added as one entry rather than broken into begin, end and
        // split keys.
        Map<String, Object> parameteMap = new HashMap<String, Object>();
        putValue(parameteMap, "endpoint", endpoint);
        putValue(parameteMap, "accessId", accessId);
        putValue(parameteMap, "accessKey", accessKey);
        putValue(parameteMap, "instanceName", instanceName);
        putValue(parameteMap, "table", table);
        putValue(parameteMap, "column", column);
        putValue(parameteMap, "range", range);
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

    public List<OtsColumn> getColumn() {
        return column;
    }

    public void setColumn(List<OtsColumn> column) {
        this.column = column;
    }

    public OtsRange getRange() {
        return range;
    }

    public void setRange(OtsRange range) {
        this.range = range;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // accessKey is shown as a fixed mask; the other fields, including accessId, print their
        // values.
        builder.append("DataXOtsReader [endpoint=").append(endpoint).append(", accessId=").append(accessId).append(", accessKey=")
                .append("******").append(", instanceName=").append(instanceName).append(", table=").append(table).append(", column=")
                .append(column).append(", range=").append(range).append("]");
        return builder.toString();
    }


}
