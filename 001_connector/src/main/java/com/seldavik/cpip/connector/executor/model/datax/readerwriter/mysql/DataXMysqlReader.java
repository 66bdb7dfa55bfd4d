/*
 * Describes a MySQL read step and converts it to a DataX parameter map. A reader comes from the
 * public constructor, which starts with an empty connection list that addconnection extends. It
 * can also come from the static builder reached through newInstance, which hands its values to a
 * private constructor. getParameterMap requires username and password and leaves out splitPk
 * whenever any connection carries query SQL.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.mysql;

import com.seldavik.cpip.connector.common.util.CollectionUtils;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.TableReaderConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名称: Mysql Reader<br>
 */
public class DataXMysqlReader extends DataXContentReader {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 拆分字段 [选填]
	 */
	private String splitPk;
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
	 * 读取条件 [选填]
	 */
	private String where;
	
	/**
	 * 字段
	 * [必填]
	 */
	private List<String> column;
	/**
	 * 连接配置
	 * [必填]
	 */
	private List<TableReaderConnection> connection;
	
	/**
	 * 若查询表存在大量数据，可适当调大该值
	 * 对于高于mysql 5.0.2 的版本，"fetchSize"可以设置为"Integer.MIN_VALUE"，这样的话，永远是做流式的提取
	 * 如果设置成0，或者其它非Integer.MIN_VALUE的值，就会用一般的方法，把数据全部提取了。
	 */
	private Long fetchSize;
	
	/**
	 * Starts with an empty list, so addconnection can append straight away. Because the class has
	 * no setters, the other fields stay null when this constructor is used.
	 */
	public DataXMysqlReader(){
		super();
		name = "mysqlreader";
		connection = new ArrayList<>();
	}
	
	/**
	 * Reached only through the builder, and it stores the given lists by reference. If the builder
	 * had no connection list, the field stays null until addconnection creates one.
	 */
	private DataXMysqlReader(String splitPk, String username, String password,String where, List<String> column, List<TableReaderConnection> connection, Long fetchSize){
		super();
		this.splitPk = splitPk;
		this.username = username;
		this.password = password;
		this.where = where;
		this.column = column;
		this.connection = connection;
		this.fetchSize = fetchSize;
		name = "mysqlreader";
	}
	
	/**
	 * check if any connection contains a query sql
	 */
	private boolean isContainQuerySql(){
		// Returns false when the connection list is empty, or when no connection has a non-empty
		// query SQL list. It returns true at the first connection that has one.
		if(CollectionUtils.isNotEmpty(connection)){
			for(TableReaderConnection t : connection){
				if(CollectionUtils.isNotEmpty(t.getQuerySql())){
					return true;
				}
			}
		}
			
	    return false;
	}
		
	/**
	 * Only username and password are checked before the map is built. For splitPk, if one of two
	 * connections has a querySql entry, null is put even when a splitPk was set. With no querySql
	 * in any connection, the configured splitPk is passed on.
	 */
	@Override
	public Map<String, Object> getParameterMap() {

		checkValueNull("username", username);
		checkValueNull("password", password);

		Map<String, Object> jobj = new HashMap<String, Object>();
		
		/**
		 * 若配置了querySql, splitPk不用配置
		 */
		putValue(jobj, "splitPk",  isContainQuerySql() ? null : splitPk);
		putValue(jobj, "username", username);
		putValue(jobj, "password", password);
		putValue(jobj, "where", where);
		putValue(jobj, "column", column);
		putValue(jobj, "connection", connection);
		putValue(jobj, "fetchSize", fetchSize);

		return jobj;
	}
	
	/**
	 * Creates the list when it is null, which happens for builder-made readers given no connection
	 * list. It then appends and returns this, so calls chain:
	 * reader.addconnection(a).addconnection(b). A list handed in through the builder is appended
	 * to directly, so the caller's list object grows too.
	 */
	public DataXMysqlReader addconnection(TableReaderConnection conn){
		if (null == connection) {
			connection = new ArrayList<TableReaderConnection>();
		}
		connection.add(conn);
		return this;
	}
	
	/**
	 * The password is printed as ****** whatever its value; the other fields appear as stored.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataXMysqlReader [splitPk=").append(splitPk)
				.append(", username=").append(username).append(", password=")
				.append("******").append(", where=").append(where)
				.append(", column=").append(column).append(", connection=")
				.append(connection).append(", fetchSize=").append(fetchSize)
				.append("]");
		return builder.toString();
	}

	/**
	 * mysql builder 
	 */
	public static class DataXMysqlReaderBuilder {
		
		/**
		 * 拆分字段 [选填]
		 */
		private String splitPk;
		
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
		 * 读取条件 [选填]
		 */
		private String where;
		
		/**
		 * 字段
		 * [必填]
		 */
		private List<String> column;
		
		/**
		 * 连接配置
		 * [必填]
		 */
		private List<TableReaderConnection> connection;
		
		/**
		 * 若查询表存在大量数据，可适当调大该值<br><br>
		 * 对于高于mysql 5.0.2 的版本，"fetchSize"可以设置为"Integer.MIN_VALUE"，这样的话，永远是做流式的提取<br>
		 * 如果设置成0，或者其它非Integer.MIN_VALUE的值，就会用一般的方法，把数据全部提取了<br>
		 */
		private Long fetchSize;
		
		public DataXMysqlReaderBuilder withSplitPk(String splitPk) {
			this.splitPk = splitPk;
			return this;
		}
		
		public DataXMysqlReaderBuilder withUsername(String username) {
			this.username = username;
			return this;
		}

		public DataXMysqlReaderBuilder withPassword(String password) {
			this.password = password;
			return this;
		}

		public DataXMysqlReaderBuilder withWhere(String where) {
			this.where = where;
			return this;
		}

		public DataXMysqlReaderBuilder withColumn(List<String> column) {
			this.column = column;
			return this;
		}

		public DataXMysqlReaderBuilder withConnection(List<TableReaderConnection> connection) {
			this.connection = connection;
			return this;
		}
		
		public DataXMysqlReaderBuilder withFetchSize(Long fetchSize) {
			this.fetchSize = fetchSize;
			return this;
		}
		

		/**
		 * Does no validation, since checks happen only in getParameterMap. Each call makes a new
		 * reader that shares the builder's lists.
		 */
		public DataXMysqlReader build() {
			return new DataXMysqlReader(
					splitPk,
					username,
					password,
					where,
					column,
					connection,
					fetchSize);
		}
	}
	
	/**
	 * Entry point to the builder, for example
	 * newInstance().withUsername(u).withPassword(p).withConnection(list).build().
	 */
	public static DataXMysqlReaderBuilder newInstance() {
		return new DataXMysqlReaderBuilder();
	}
}
