/*
 * Builds the parameter map for an oraclereader step that reads through one or more JDBC
 * connections. Instances come only from the nested builder, via newInstance(), the withX calls and
 * build(), because the constructor is private. getParameterMap checks the credentials and the
 * connection list and requires each connection to set exactly one of table and querySql. When any
 * connection uses querySql it passes null for splitPk. toString masks the password.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.orcl;

import com.seldavik.cpip.connector.common.exception.ConnectorErrorCode;
import com.seldavik.cpip.connector.common.exception.ConnectorException;
import com.seldavik.cpip.connector.common.util.CollectionUtils;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.TableReaderConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataXOrclReader extends DataXContentReader{
	
	private static final long serialVersionUID = 1L;
	
	//splitPk    string	是否必选：否  	
    //数据库表的列名，用于数据分片。配置了querySql时不输出该参数
	private String splitPk;
	//username    string	                         是否必选：是 无默认值    	                                             数据源的用户名
	private String username;
	//password	string	                             是否必选：是	无默认值              	数据源指定用户名的密码
	private String password;
	//where	string	                                 是否必选：否	无默认值 
    //筛选条件
	private String where;
	//column	list	                             是否必选：否	无默认值   	
    //需要同步的列名集合，例如：
    //"column": ["id", "name", "age"],
	private List<String> column; // list
	//connection	list	                         是否必选：是	无默认值   	
    //到对端数据库的JDBC连接信息，每个连接中table和querySql必须且只能配置一个
	//    "connection": [{
	//        "table": [
	//            "table"
	//        ],
	//       "querySql":["table"],
	//        "jdbcUrl": [
	//            "jdbcUrl"
	//        ]
	//    }]
	private List<TableReaderConnection> connection = new ArrayList<>(); // list
	//fetchSize	long	                                 是否必选：否	
    //读取数据时，设置的fetchSize值，是每次批量读取的条数
	private Long fetchSize;
	//session	list	                             是否必选：否	无默认值     
    //设置driver的SessionVariables,使用JSON的数组设置多个值：["set endidx 75000400000","alter session set xxxx"]
	private List<String> session;

	/**
	 * Private, so the builder is the way to create a reader; it overwrites the field's empty-list
	 * default with whatever the builder holds, which is null when withConnection was never called.
	 */
	private DataXOrclReader(String splitPk, String username, String password, String where, List<String> column,
			List<TableReaderConnection> connection, Long fetchSize, List<String> session) {
		super();
		this.name ="oraclereader";	
		this.splitPk = splitPk;
		this.username = username;
		this.password = password;
		this.where = where;
		this.column = column;
		this.connection = connection;
		this.fetchSize = fetchSize;
		this.session = session;
	}
	

    // 任一连接配置了querySql即返回true
    private boolean isContainQuerySql() {
        // A null or empty connection list yields false, so splitPk is kept; for entries
        // [table=[t1]] and [querySql=[q1]] the loop returns true at the second entry.
        if (CollectionUtils.isNotEmpty(connection)) {
            for (TableReaderConnection t : connection) {
                if (CollectionUtils.isNotEmpty(t.getQuerySql())) {
                    return true;
                }
            }
        }
        return false;
    }

	@Override
	public Map<String, Object> getParameterMap() {
		
		// username, password and connection are the only required values; where, column, fetchSize
		// and session may be left unset.
		checkValueNull("username", username);
		checkValueNull("password", password);
		checkValueNull("connection", connection);

        // Each entry must have exactly one of querySql and table non-empty. table=[t1] with no
        // querySql passes, while both filled or both empty throws ConnectorException with
        // SYS_OPT_PARAM_ERR, so one bad entry stops the whole call before any map is built.
        for (TableReaderConnection c : connection) {
            if ((CollectionUtils.isNotEmpty(c.getQuerySql()) && CollectionUtils.isEmpty(c.getTable()))
                    || (CollectionUtils.isEmpty(c.getQuerySql()) && CollectionUtils.isNotEmpty(c.getTable()))) {
            } else {
                throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_ERR,
                        "您配置错误. table和querySql 应该并且只能配置一个");
            }
        }
        
        Map<String, Object> jobj = new HashMap<>();
        // With only table connections the configured splitPk goes into the map; if even one
        // connection has querySql, null is passed in its place.
        putValue(jobj, "splitPk", this.isContainQuerySql() ? null : splitPk);
        putValue(jobj, "username", username);
        putValue(jobj, "password", password);
        putValue(jobj, "where", where);
        putValue(jobj, "column", column);
        putValue(jobj, "connection", connection);
        putValue(jobj, "fetchSize", fetchSize);
        putValue(jobj, "session", session);
		return jobj;
	}
	

	@Override
	public String toString() {
		// The password is replaced by a fixed mask; username, where and the connection list are
		// printed in full.
		StringBuilder builder = new StringBuilder();
		builder.append("DataXOrclReader [splitPk=").append(splitPk)
				.append(", username=").append(username).append(", password=")
				.append("******").append(", where=").append(where)
				.append(", column=").append(column).append(", connection=")
				.append(connection).append(", fetchSize=").append(fetchSize)
				.append(", session=").append(session).append("]");
		return builder.toString();
	}



	/**
	 * Mutable holder for the reader's eight constructor values; nothing is checked here, so bad
	 * combinations surface only when getParameterMap runs.
	 */
	public static class DataXOrclReaderBuilder{
		
		private String splitPk;
		private String username;
		private String password;
		private String where;
		private List<String> column;
		private List<TableReaderConnection> connection;
		private Long fetchSize;
		private List<String> session;
		
		/**
		 * Each withX method stores its argument and returns this same builder, so calls can be
		 * chained in any order.
		 */
		public DataXOrclReaderBuilder withSplitPk(String splitPk) {
			this.splitPk = splitPk;
			return this;
		}
		
		public DataXOrclReaderBuilder withUsername(String username) {
			this.username = username;
			return this;
		}
		
		public DataXOrclReaderBuilder withPassword(String password) {
			this.password = password;
			return this;
		}
		
		public DataXOrclReaderBuilder withWhere(String where) {
			this.where = where;
			return this;
		}
		
		public DataXOrclReaderBuilder withColumn(List<String> column) {
			this.column = column;
			return this;
		}
		
		public DataXOrclReaderBuilder withConnection(List<TableReaderConnection> connection) {
			this.connection = connection;
			return this;
		}
		
		public DataXOrclReaderBuilder withFetchSize(Long fetchSize) {
			this.fetchSize = fetchSize;
			return this;
		}
		
		public DataXOrclReaderBuilder withSession(List<String> session) {
			this.session = session;
			return this;
		}
		
		/**
		 * Each call makes a new reader from the builder's current values, so one builder can
		 * produce several readers that share the same list objects.
		 */
		public DataXOrclReader build() {
			return new DataXOrclReader(splitPk, username, password, where, column, connection, fetchSize, session);
		}

	}

	/**
	 * Returns a new, empty builder on each call.
	 */
	public static DataXOrclReaderBuilder newInstance() {
		return new DataXOrclReaderBuilder();
	}
	
}
