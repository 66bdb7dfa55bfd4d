/*
 * Describes a SQL Server writer step and turns it into a parameter map keyed by the writer's
 * option names. Values arrive either through the seven-argument constructor or through the nested
 * builder, which stores them and passes them to that constructor in build. getParameterMap checks
 * four required values and then copies all seven, including the optional preSql, postSql and
 * batchSize lists and limit, into a new HashMap.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.sqlserver;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentWriter;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.TableWriterConnection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataXSqlserverWriter extends DataXContentWriter{
	private static final long serialVersionUID = 1L;

	private String username;
	
	private String password;
	
	private List<String> column;
	
	private List<TableWriterConnection> connection;
	
	private List<String> preSql;
	
	private List<String> postSql;
	
	private Long batchSize;

    /**
     * No-argument form sets only the plugin name; with no setters in this class, every option
     * stays null.
     */
    public DataXSqlserverWriter() {
        this.name = "sqlserverwriter";
    }

    /**
     * Note the argument order differs from the reader: column comes before connection here. The
     * builder relies on this order, so reordering the parameters means changing build as well.
     */
    public DataXSqlserverWriter(String username, String password,
                                List<String> column, List<TableWriterConnection> connection,
                                List<String> preSql, List<String> postSql, Long batchSize) {
        this.username = username;
        this.password = password;
        this.column = column;
        this.connection = connection;
        this.preSql = preSql;
        this.postSql = postSql;
        this.batchSize = batchSize;
        this.name = "sqlserverwriter";
    }

    @Override
	protected Map<String, Object> getParameterMap() {

		// username, password, column and connection must be set; preSql, postSql and batchSize are
		// optional and are only passed through.
		this.checkValueNull("username", this.username);
		this.checkValueNull("password", this.password);
		this.checkValueNull("column", this.column);
		this.checkValueNull("connection", this.connection);
		
		// A new map per call, holding the seven option keys; each key must match the writer's
		// parameter name exactly.
		Map<String, Object> jobj = new HashMap<String, Object>();
		this.putValue(jobj, "username", this.username);
		this.putValue(jobj, "password", this.password);
		this.putValue(jobj, "column", this.column);
		this.putValue(jobj, "connection", this.connection);
		this.putValue(jobj, "preSql", this.preSql);
		this.putValue(jobj, "postSql", this.postSql);
		this.putValue(jobj, "batchSize", this.batchSize);
		return jobj;
        }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The password is masked so log output does not show the credential.
        builder.append("DataXSqlserverWriter [username=").append(username).append(", password=").append("******")
                .append(", column=").append(column).append(", connection=").append(connection).append(", preSql=")
                .append(preSql).append(", postSql=").append(postSql).append(", batchSize=").append(batchSize)
                .append("]");
        return builder.toString();
    }

    /**
     * Each with-method overwrites one stored value and returns the same builder for chaining;
     * anything not set reaches the writer as null.
     */
    public static class DataXSqlserverWriterBuilder {
		private String username;
	
		private String password;
	
		private List<String> column;
	
		private List<TableWriterConnection> connection;
	
		private List<String> preSql;
	
		private List<String> postSql;
	
		private Long batchSize;

        public DataXSqlserverWriterBuilder() {

        }

        public DataXSqlserverWriterBuilder withUsername(String username) {
            this.username = username;
            return this;
        }

        public DataXSqlserverWriterBuilder withPassword(String password) {
            this.password = password;
            return this;
        }

        public DataXSqlserverWriterBuilder withColumn(List<String> column) {
            this.column = column;
            return this;
        }

        public DataXSqlserverWriterBuilder withConnection(List<TableWriterConnection> connection) {
            this.connection = connection;
            return this;
        }

        public DataXSqlserverWriterBuilder withPreSql(List<String> preSql) {
            this.preSql = preSql;
            return this;
        }

        public DataXSqlserverWriterBuilder withPostSql(List<String> postSql) {
            this.postSql = postSql;
            return this;
        }

        public DataXSqlserverWriterBuilder withBatchSize(Long batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        /**
         * Performs no checks; required values are only checked when getParameterMap runs. Every
         * call makes a new writer from the builder's current values.
         */
        public DataXSqlserverWriter build() {
            return new DataXSqlserverWriter(username, password, column, connection, preSql, postSql, batchSize);
        }
    }

    /**
     * Starts a fluent build, e.g.
     * newInstance().withUsername("u").withPassword("p").withColumn(cols).withConnection(conns).build().
     */
    public static DataXSqlserverWriterBuilder newInstance() {
        return new DataXSqlserverWriterBuilder();
    }
}
