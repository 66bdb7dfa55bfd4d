/*
 * Models an oraclewriter step and turns its settings into a parameter map. Objects come either
 * from the no-arg constructor, which sets only name, or from the builder returned by
 * newInstance(), whose build() calls the all-fields constructor. getParameterMap checks username,
 * password and column with checkValueNull and then copies all eight settings into a new HashMap.
 * toString prints them with the password masked.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.orcl;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentWriter;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.TableWriterConnection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataXOrclWriter extends DataXContentWriter {

	private static final long serialVersionUID = 1L;
	//username	string	                             是否必选：是  	无默认值	             目的数据库的用户名
	private String username;
	//password	string	                             是否必选：是	无默认值	             目的数据库的密码
	private String password;
	//column	list	                             是否必选：是	无默认值	             目的表需要写入数据的字段。例如: "column": ["id","name","age"]
	private List<String> column; // list
	//preSql	list	                             是否必选：否	无默认值	                      写入数据前执行的sql语句
	private List<String> preSql; // list
	//postSql	list	                             是否必选：否	无默认值	                      写入数据后执行的sql语句
	private List<String> postSql; // list
	//connection	list	                         是否必选：否	无默认值	             目的数据库的连接信息
	//    "connection": [{
	// 		  "table": [
	// 		      "table"
	// 		  ],
	//        "jdbcUrl": [
	//            "jdbcUrl"
	//        ]
	//    }]
	private List<TableWriterConnection> connection; // list
	//batchSize	long	                                     是否必选：否	
    //一次性批量提交的记录数大小
	private Long batchSize;
	//session	list	                             是否必选：否	无默认值	      设置driver的SessionVariables,使用JSON的数组设置多个值：["set endidx 75000400000","alter session set nls_date_format = 'dd/mm/yyyy hh24:mi:ss'"]
	private List<String> session; //list

	/**
	 * Leaves every setting null; this class has no setters, so such an object reaches
	 * getParameterMap with null username, password and column.
	 */
	public DataXOrclWriter() {
		super();
		this.name = "oraclewriter";
	}

	/**
	 * All-fields constructor that build() calls; name is assigned last and gets the same fixed
	 * plugin value as in the no-arg constructor.
	 */
	public DataXOrclWriter(String username, String password, List<String> column, List<String> preSql,
			List<String> postSql, List<TableWriterConnection> connection, Long batchSize, List<String> session) {
		super();
		this.username = username;
		this.password = password;
		this.column = column;
		this.preSql = preSql;
		this.postSql = postSql;
		this.connection = connection;
		this.batchSize = batchSize;
		this.session = session;
		this.name = "oraclewriter";
	}

	@Override
	public Map<String, Object> getParameterMap() {

		// Only these three are checked; connection, preSql, postSql, batchSize and session reach
		// putValue without any check.
		checkValueNull("username", username);
		checkValueNull("password", password);
		checkValueNull("column", column);

		// A new map per call, created after the checks; HashMap keeps no insertion order, so the
		// order of the putValue calls below has no effect on the result.
		Map<String, Object> jobj = new HashMap<>();

		putValue(jobj, "username", username);
		putValue(jobj, "password", password);
		putValue(jobj, "preSql", preSql);
		putValue(jobj, "column", column);
		putValue(jobj, "connection", connection);
		putValue(jobj, "postSql", postSql);
		putValue(jobj, "batchSize", batchSize);
		putValue(jobj, "session", session);

		return jobj;

	}

	@Override
	public String toString() {
		// The password is replaced by a fixed mask; preSql, postSql and the connection list are
		// printed in full.
		StringBuilder builder = new StringBuilder();
		builder.append("DataXOrclWriter [username=").append(username)
				.append(", password=").append("******").append(", column=")
				.append(column).append(", preSql=").append(preSql)
				.append(", postSql=").append(postSql).append(", connection=")
				.append(connection).append(", batchSize=").append(batchSize)
				.append(", session=").append(session).append("]");
		return builder.toString();
	}

	/**
	 * Mutable holder mirroring the eight constructor arguments; each withX method returns this
	 * builder so calls can be chained, and no value is checked until getParameterMap.
	 */
	public static class DataXOrclWriterBuilder {

		private String username;
		private String password;
		private List<String> column;
		private List<String> preSql;
		private List<String> postSql;
		private List<TableWriterConnection> connection;
		private Long batchSize;
		private List<String> session;

		public DataXOrclWriterBuilder withUsername(String username) {
			this.username = username;
			return this;
		}

		public DataXOrclWriterBuilder withPassword(String password) {
			this.password = password;
			return this;
		}

		public DataXOrclWriterBuilder withColumn(List<String> column) {
			this.column = column;
			return this;
		}

		public DataXOrclWriterBuilder withPreSql(List<String> preSql) {
			this.preSql = preSql;
			return this;
		}

		public DataXOrclWriterBuilder withPostSql(List<String> postSql) {
			this.postSql = postSql;
			return this;
		}

		public DataXOrclWriterBuilder withConnection(List<TableWriterConnection> connection) {
			this.connection = connection;
			return this;
		}

		public DataXOrclWriterBuilder withBatchSize(Long batchSize) {
			this.batchSize = batchSize;
			return this;
		}

		public DataXOrclWriterBuilder withSession(List<String> session) {
			this.session = session;
			return this;
		}

		/**
		 * Each call makes a new writer from the builder's current values; the constructor stores
		 * the lists by reference, so writers built from one builder share them.
		 */
		public DataXOrclWriter build() {
			return new DataXOrclWriter(username, password, column, preSql, postSql, connection, batchSize, session);
		}

	}

	/**
	 * Returns a new, empty builder on each call.
	 */
	public static DataXOrclWriterBuilder newInstance() {
		return new DataXOrclWriterBuilder();
	}

}
