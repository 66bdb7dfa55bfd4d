/*
 * Holds the settings of the "postgresqlreader" reader and builds its parameter map.
 * getParameterMap runs checkValueNull on username, password, column and connection, then hands all
 * seven fields to putValue on a fresh HashMap keyed by field name. splitPk, where and fetchSize
 * are optional and never checked. toString prints every field except password, which is replaced
 * by a fixed mask.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.postgresql;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.TableReaderConnection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * postgresql读取
 */
public class DataXPostgresqlReader extends DataXContentReader {

    private static final long serialVersionUID = 1L;

    /**
     * 数据库用户名
     */
    private String username;

    /**
     * 数据库密码
     */
    private String password;

    /**
     * 所配置的表中需要同步的列集合,或者"*"代表所有列,必选
     */
    private List<String> column;

    /**
     * 用于根据用户指定的字段进行数据分片
     */
    private String splitPk;

    /**
     * 需要查询的过滤条件，非必选
     */
    private String where;

    /**
     * JDBC连接的相关配置,必选
     */
    private List<TableReaderConnection> connection;

    /**
     * Optional and unchecked: a Long wrapper, so it may be null, and zero or negative values pass
     * through getParameterMap unchanged.
     */
    private Long fetchSize;

    public DataXPostgresqlReader() {
        super();
        // name is inherited from DataXContentReader and fixed here to "postgresqlreader".
        this.name = "postgresqlreader";
    }

    /**
     * Only four fields are checked; the where text and the splitPk name go into the map without
     * any check of their content.
     */
    @Override
    protected Map<String, Object> getParameterMap() {
        checkValueNull("username", username);
        checkValueNull("password", password);
        checkValueNull("column", column);
        checkValueNull("connection", connection);

        // A new map on each call; connection is put in as the list of TableReaderConnection
        // objects.
        Map<String, Object> parameteMap = new HashMap<String, Object>();
        putValue(parameteMap, "username", username);
        putValue(parameteMap, "password", password);
        putValue(parameteMap, "column", column);
        putValue(parameteMap, "splitPk", splitPk);
        putValue(parameteMap, "where", where);
        putValue(parameteMap, "connection", connection);
        putValue(parameteMap, "fetchSize", fetchSize);

        return parameteMap;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<String> getColumn() {
        return column;
    }

    public void setColumn(List<String> column) {
        this.column = column;
    }

    public String getSplitPk() {
        return splitPk;
    }

    public void setSplitPk(String splitPk) {
        this.splitPk = splitPk;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public List<TableReaderConnection> getConnection() {
        return connection;
    }

    public void setConnection(List<TableReaderConnection> connection) {
        this.connection = connection;
    }

    public Long getFetchSize() {
        return fetchSize;
    }

    public void setFetchSize(Long fetchSize) {
        this.fetchSize = fetchSize;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // password is written as "******"; username and the other fields print their values.
        builder.append("DataXPostgresqlReader [username=").append(username).append(", password=").append("******").append(", column=")
                .append(column).append(", splitPk=").append(splitPk).append(", where=").append(where).append(", connection=").append(connection)
                .append(", fetchSize=").append(fetchSize).append("]");
        return builder.toString();
    }


}
