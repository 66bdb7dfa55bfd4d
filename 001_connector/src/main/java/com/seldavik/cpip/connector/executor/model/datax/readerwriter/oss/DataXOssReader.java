/*
 * Holds the settings of the "ossreader" reader and turns them into a parameter map. Callers fill
 * the fields through the setters and then call getParameterMap. That method passes seven fields to
 * checkValueNull and checks encoding against four spellings when one is set. It then hands all
 * twelve fields to putValue on a fresh HashMap, keyed by the field names. toString prints every
 * field except accessKey, whose value is replaced by a fixed mask.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.oss;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.DataXComnColumn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OSS读取参数
 */
public class DataXOssReader extends DataXContentReader {

    private static final long serialVersionUID = 1L;

    private String endpoint;

    private String accessId;

    private String accessKey;

    private String bucket;

    /**
     * Names of objects inside the bucket, kept as a list under the key "object"; getParameterMap
     * treats it as required.
     */
    private List<String> object;

    /**
     * Column descriptions are DataXComnColumn objects, put into the map as they are.
     */
    private List<DataXComnColumn> column;

    private String encoding;

    private String fieldDelimiter;

    /**
     * Optional: getParameterMap neither checks compress nor nullFormat, and may pass them on as
     * null.
     */
    private String compress;

    private String nullFormat;

    /**
     * A Boolean wrapper rather than a boolean, so an unset value stays null and can be told apart
     * from an explicit false.
     */
    private Boolean skipHeader;

    /**
     * Free-form settings map; getParameterMap does not look at its entries.
     */
    private Map<String, Object> csvReaderConfig;

    public DataXOssReader() {
        super();
        // name is inherited from DataXContentReader, so every instance carries the "ossreader"
        // identifier without the caller setting it.
        this.name = "ossreader";
    }

    /**
     * The checks all run before the map is built. endpoint, accessId, accessKey, bucket, object,
     * column and fieldDelimiter go to checkValueNull. compress, nullFormat, skipHeader and
     * csvReaderConfig are never checked.
     */
    @Override
    public Map<String, Object> getParameterMap() {
        checkValueNull("endpoint", endpoint);
        checkValueNull("accessId", accessId);
        checkValueNull("accessKey", accessKey);
        checkValueNull("bucket", bucket);
        checkValueNull("object", object);
        checkValueNull("column", column);
        checkValueNull("fieldDelimiter", fieldDelimiter);

        // encoding is optional, so the allowed-value check runs only when it is set and a null
        // goes straight to putValue. Matching is by exact spelling: "utf-8" and "UTF-8" pass, but
        // "Utf-8" is not among the four listed values.
        if (null != this.encoding) {
            checkValue("encoding", encoding, "utf-8", "UTF-8", "gbk", "GBK");
        }

        // A new map is made on each call, so two calls return two separate map objects.
        Map<String, Object> parameteMap = new HashMap<String, Object>();
        putValue(parameteMap, "endpoint", endpoint);
        putValue(parameteMap, "accessId", accessId);
        putValue(parameteMap, "accessKey", accessKey);
        putValue(parameteMap, "bucket", bucket);
        putValue(parameteMap, "object", object);
        putValue(parameteMap, "column", column);
        putValue(parameteMap, "encoding", encoding);
        putValue(parameteMap, "fieldDelimiter", fieldDelimiter);
        putValue(parameteMap, "compress", compress);
        putValue(parameteMap, "nullFormat", nullFormat);
        putValue(parameteMap, "skipHeader", skipHeader);
        putValue(parameteMap, "csvReaderConfig", csvReaderConfig);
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

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public List<String> getObject() {
        return object;
    }

    public void setObject(List<String> object) {
        this.object = object;
    }

    public List<DataXComnColumn> getColumn() {
        return column;
    }

    public void setColumn(List<DataXComnColumn> column) {
        this.column = column;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getFieldDelimiter() {
        return fieldDelimiter;
    }

    public void setFieldDelimiter(String fieldDelimiter) {
        this.fieldDelimiter = fieldDelimiter;
    }

    public String getCompress() {
        return compress;
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    public String getNullFormat() {
        return nullFormat;
    }

    public void setNullFormat(String nullFormat) {
        this.nullFormat = nullFormat;
    }

    public Boolean getSkipHeader() {
        return skipHeader;
    }

    public void setSkipHeader(Boolean skipHeader) {
        this.skipHeader = skipHeader;
    }

    public Map<String, Object> getCsvReaderConfig() {
        return csvReaderConfig;
    }

    public void setCsvReaderConfig(Map<String, Object> csvReaderConfig) {
        this.csvReaderConfig = csvReaderConfig;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // accessKey is written as "******" rather than its value, while accessId is printed as is.
        builder.append("DataXOssReader [endpoint=").append(endpoint).append(", accessId=").append(accessId).append(", accessKey=")
                .append("******").append(", bucket=").append(bucket).append(", object=").append(object).append(", column=").append(column)
                .append(", encoding=").append(encoding).append(", fieldDelimiter=").append(fieldDelimiter).append(", compress=").append(compress)
                .append(", nullFormat=").append(nullFormat).append(", skipHeader=").append(skipHeader).append(", csvReaderConfig=")
                .append(csvReaderConfig).append("]");
        return builder.toString();
    }


}
