/*
 * Holds the settings for a generic relational-database reader step and turns them into a parameter
 * map keyed by the reader's option names. Callers fill the fields through the setters;
 * getParameterMap, the base-class hook overridden here, first runs checkValueNull on the four
 * required values and then copies all seven options into a new HashMap. The plugin name comes from
 * the constructor and has no setter here.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.rdbms;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.TableReaderConnection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataXRdbmsReader extends DataXContentReader{
	private static final long serialVersionUID = 1L;

	private String username;
	
	private String password;
	
	private List<String> column;
	
	private String splitPk;
	
	private String where;
	
	private List<TableReaderConnection> connection;
	
	private Long fetchSize;
	
	public DataXRdbmsReader(){
		// The only constructor sets the inherited plugin name, so every option field starts as
		// null until a setter is called.
		this.name = "rdbmsreader";
	}


	@Override
	protected Map<String, Object> getParameterMap() {
		// username, password, column and connection are the required options and are each checked
		// before anything is written; splitPk, where and fetchSize are optional and are only
		// passed on.
		this.checkValueNull("username", this.username);
		this.checkValueNull("password", this.password);
		this.checkValueNull("column", this.column);
		this.checkValueNull("connection", this.connection);
		
		// A fresh map is built on every call, so two calls never share a map; each key string must
		// match the reader's parameter name exactly.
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


	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The password is replaced by a fixed mask so that logging or printing the object does not
		// show the credential.
		builder.append("DataXRdbmsReader [username=").append(username).append(", password=").append("******")
				.append(", column=").append(column).append(", splitPk=").append(splitPk).append(", where=").append(where)
				.append(", connection=").append(connection).append(", fetchSize=").append(fetchSize).append("]");
		return builder.toString();
	}
	
}
