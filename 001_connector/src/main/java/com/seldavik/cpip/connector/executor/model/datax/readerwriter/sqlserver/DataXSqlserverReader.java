/*
 * Describes a SQL Server reader step and turns it into a parameter map keyed by the reader's
 * option names. An instance can be filled either by the seven-argument constructor or by the
 * nested builder, which only collects values and hands them to that constructor in build.
 * getParameterMap then checks the required values and copies all seven options into a new HashMap.
 * Both constructors set the same fixed plugin name.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.sqlserver;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.TableReaderConnection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataXSqlserverReader extends DataXContentReader {
    private static final long serialVersionUID = 1L;

    private String username;

    private String password;

    private String where;

    private List<TableReaderConnection> connection;

    private List<String> column;

    private String splitPk;

    private Long fetchSize;

    /**
     * No-argument form: only the plugin name is set, and this class has no setters, so every
     * option stays null.
     */
    public DataXSqlserverReader() {
        this.name = "sqlserverreader";
    }

    /**
     * Used by the builder; the arguments are stored as given, including list references, and the
     * plugin name is fixed regardless of what is passed.
     */
    public DataXSqlserverReader(String username, String password, String where,
                                List<TableReaderConnection> connection, List<String> column, String splitPk, Long fetchSize) {
        this.username = username;
        this.password = password;
        this.where = where;
        this.connection = connection;
        this.column = column;
        this.splitPk = splitPk;
        this.fetchSize = fetchSize;
        this.name = "sqlserverreader";
    }

    @Override
    protected Map<String, Object> getParameterMap() {
        // Only username, password and connection are checked here; column, splitPk, where and
        // fetchSize are optional, so a reader built without columns still produces a map.
        this.checkValueNull("username", this.username);
        this.checkValueNull("password", this.password);
        this.checkValueNull("connection", this.connection);

        // One new map per call; the seven keys are written whatever the optional values hold.
        Map<String, Object> jobj = new HashMap<String, Object>();
        this.putValue(jobj, "username", this.username);
        this.putValue(jobj, "password", this.password);
        this.putValue(jobj, "column", this.column);
        this.putValue(jobj, "splitPk", this.splitPk);
        this.putValue(jobj, "where", this.where);
        this.putValue(jobj, "connection", this.connection);
        this.putValue(jobj, "fetchSize", this.fetchSize);
        return jobj;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The password is masked so that printing the reader does not show the credential.
        builder.append("DataXSqlserverReader [username=").append(username).append(", password=").append("******")
                .append(", where=").append(where).append(", connection=").append(connection).append(", column=")
                .append(column).append(", splitPk=").append(splitPk).append(", fetchSize=").append(fetchSize)
                .append("]");
        return builder.toString();
    }

    /**
     * Collects values in any order; each with-method overwrites its field and returns the same
     * builder so calls can be chained, and any field never set is null in the built reader.
     */
    public static class DataXSqlserverReaderBuilder {
        private String username;
        private String password;
        private String where;
        private List<TableReaderConnection> connection;
        private List<String> column;
        private String splitPk;
        private Long fetchSize;

        public DataXSqlserverReaderBuilder() {

        }

        public DataXSqlserverReaderBuilder withUsername(String username) {
            this.username = username;
            return this;
        }

        public DataXSqlserverReaderBuilder withPassword(String password) {
            this.password = password;
            return this;
        }

        public DataXSqlserverReaderBuilder withWhere(String where) {
            this.where = where;
            return this;
        }

        public DataXSqlserverReaderBuilder withConnection(List<TableReaderConnection> connection) {
            this.connection = connection;
            return this;
        }

        public DataXSqlserverReaderBuilder withColumn(List<String> column) {
            this.column = column;
            return this;
        }

        public DataXSqlserverReaderBuilder withSplitPk(String splitPk) {
            this.splitPk = splitPk;
            return this;
        }

        public DataXSqlserverReaderBuilder withFetchSize(Long fetchSize) {
            this.fetchSize = fetchSize;
            return this;
        }

        /**
         * No validation happens here; a missing required value only shows up later, when
         * getParameterMap runs its checks. Each call creates a new reader from the current builder
         * state.
         */
        public DataXSqlserverReader build() {
            return new DataXSqlserverReader(username, password, where, connection, column, splitPk, fetchSize);
        }
    }

    /**
     * Entry point for the fluent form, e.g.
     * newInstance().withUsername("u").withPassword("p").withConnection(list).build() yields a
     * reader whose column, where, splitPk and fetchSize are null.
     */
    public static DataXSqlserverReaderBuilder newInstance() {
        return new DataXSqlserverReaderBuilder();
    }

}
