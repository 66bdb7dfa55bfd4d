/*
 * Describes a MySQL write step and converts it to a DataX parameter map. The class has no setters,
 * so its values arrive through the nine-argument constructor, which the nested builder calls in
 * field order. getParameterMap checks username, password, column and writeMode before copying all
 * nine fields into a new HashMap through the inherited putValue. toString hides the password.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.mysql;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentWriter;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.TableWriterConnection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名称: DataXMysqlWriter<br>
 */
public class DataXMysqlWriter extends DataXContentWriter {

	private static final long serialVersionUID = 1L;
		
	/**
	 * 数据写入模式 
	 * 三种模式：insert、 replace 和 update
	 */
	private String writeMode;
	
	/**
	 * 数据库用户名
	 * [必填]
	 */
	private String username;
	/**
	 * 数据库用户密码
	 * [必填]
	 */
	private String password;
	
	/**
	 * 字段
	 * [必填]
	 */
	private List<String> column;
	
	/**
	 * jdbc环境变量等
	 * [选填]
	 */
	private List<String> session;

	/**
	 * 写入数据到目的表的时候会执行此配置的表达式。
	 * 可选参数: 用户自定义多条sql语句
	 *  使用场景：
	 *      数据同步前进行目的表数据清空
	 */
	private List<String> preSql;
	
	/**
	 * 写入数据到目的表后会执行此配置的表达式。
	 * 使用场景：
	 *    实时数据同步, 定时将在相同的库中的表的数据做一次全量的更新。
	 *    写入数据到目的表后，添加数据修改时间等。
	 */
	private List<String> postSql;
	
	/**
	 * 连接配置
	 * [必填]
	 */
	private List<TableWriterConnection> connection;
	
	/**
	 * 一次性批量提交的记录数大小，该值可以极大减少DataX与MySql的网络交互次数，并提升整体吞吐量。
	 * 但是该值设置过大可能会造成DataX运行进程OOM情况。
	 */
	private Long batchSize;
	
	
	/**
	 * Sets only name to "mysqlwriter". With no setters in the class, a writer built this way keeps
	 * every other field null.
	 */
	public DataXMysqlWriter(){
		super();
		name = "mysqlwriter";
	}
		
	/**
	 * The lists are stored by reference, not copied. Argument order matters: session, preSql and
	 * postSql are all List<String>, so passing them in the wrong order still compiles but sends
	 * SQL to the wrong key.
	 */
	public DataXMysqlWriter(String writeMode, String username, String password, List<String> column, 
			List<String> session, List<String> preSql, List<String> postSql, List<TableWriterConnection> connection, Long batchSize){
		super();
		this.writeMode = writeMode;
		this.username = username;
		this.password = password;
		this.column = column;
		this.session = session;
		this.preSql = preSql;
		this.postSql = postSql;
		this.connection = connection;
		this.batchSize = batchSize;
		name = "mysqlwriter";
	}
	
	/**
	 * The checks run in order: username, password, column, then writeMode, which must be insert,
	 * replace or update. The first failing check throws before the map is built. Unlike the
	 * reader, column is checked here. The map is a HashMap, so the order of the putValue calls has
	 * no effect on the order of the keys.
	 */
	@Override
	public Map<String, Object> getParameterMap() {

		checkValueNull("username", username);
		checkValueNull("password", password);
		checkValueNull("column", column);
		
		checkValue("writeMode", writeMode, "insert", "replace", "update");
		
		Map<String, Object> jobj = new HashMap<String, Object>();
		
		putValue(jobj, "writeMode", writeMode);
		putValue(jobj, "username", username);
		putValue(jobj, "password", password);
		putValue(jobj, "column", column);
		putValue(jobj, "session", session);
		putValue(jobj, "preSql", preSql);
		putValue(jobj, "postSql", postSql);
		putValue(jobj, "batchSize", batchSize);
		putValue(jobj, "connection", connection);
		

		return jobj;
	}
	
	/**
	 * The password is always printed as ******; the SQL lists and connections are printed in full.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataXMysqlWriter [writeMode=").append(writeMode)
				.append(", username=").append(username).append(", password=")
				.append("******").append(", column=").append(column)
				.append(", session=").append(session).append(", preSql=")
				.append(preSql).append(", postSql=").append(postSql)
				.append(", connection=").append(connection)
				.append(", batchSize=").append(batchSize).append("]");
		return builder.toString();
	}

	/**
	 * mysql writer builder 
	 */
	public static class DataXMysqlWriterBuilder {
		
		/**
		 * 数据写入模式 支持insert、 replace 和 update三种模式
		 */
		private String writeMode;
		
		/**
		 * 数据库用户名
		 * [必填]
		 */
		private String username;
		
		/**
		 * 数据库用户密码
		 * [必填]
		 */
		private String password;
		
		/**
		 * 字段
		 * [必填]
		 */
		private List<String> column;
				
		/**
		 * jdbc环境变量等
		 * [选填]
		 */
		private List<String> session;

		/**
		 * 写入数据到目的表的时候会执行此配置的表达式。
		 * 可选参数: 用户自定义多条sql语句
		 *  使用场景：
		 *      数据同步前进行目的表数据清空
		 */
		private List<String> preSql;
		
		/**
		 * 写入数据到目的表后会执行此配置的表达式。
		 * 使用场景：
		 *    实时数据同步, 定时将在相同的库中的表的数据做一次全量的更新。
		 *    写入数据到目的表后，添加数据修改时间等。
		 */
		private List<String> postSql;
		
		/**
		 * 连接配置
		 * [必填]
		 */
		private List<TableWriterConnection> connection;
		
		/**
		 * 一次性批量提交的记录数大小，该值可以极大减少DataX与MySql的网络交互次数，并提升整体吞吐量。
		 * 但是该值设置过大可能会造成DataX运行进程OOM情况。
		 */
		private Long batchSize;

		public DataXMysqlWriterBuilder withWriteMode(String writeMode) {
			this.writeMode = writeMode;
			return this;
		}
		
		public DataXMysqlWriterBuilder withUsername(String username) {
			this.username = username;
			return this;
		}

		public DataXMysqlWriterBuilder withPassword(String password) {
			this.password = password;
			return this;
		}

		public DataXMysqlWriterBuilder withColumn(List<String> column) {
			this.column = column;
			return this;
		}
		
		public DataXMysqlWriterBuilder withSession(List<String> session) {
			this.session = session;
			return this;
		}

		public DataXMysqlWriterBuilder withPreSql(List<String> preSql) {
			this.preSql = preSql;
			return this;
		}

		public DataXMysqlWriterBuilder withPostSql(List<String> postSql) {
			this.postSql = postSql;
			return this;
		}

		public DataXMysqlWriterBuilder withConnection(List<TableWriterConnection> connection) {
			this.connection = connection;
			return this;
		}
		
		public DataXMysqlWriterBuilder withBatchSize(Long batchSize) {
			this.batchSize = batchSize;
			return this;
		}
		
		/**
		 * Passes the fields in the constructor's parameter order. Nothing is validated until
		 * getParameterMap runs on the result.
		 */
		public DataXMysqlWriter build() {
			return new DataXMysqlWriter(
					writeMode,
					username,
					password,
					column,
					session, 
					preSql, 
					postSql, 
					connection,
					batchSize);
		}
	}
	
	/**
	 * Entry point to the builder, for example
	 * newInstance().withWriteMode("insert").withUsername(u).withPassword(p).withColumn(cols).withConnection(conns).build().
	 */
	public static DataXMysqlWriterBuilder newInstance() {
		return new DataXMysqlWriterBuilder();
	}
	

}
