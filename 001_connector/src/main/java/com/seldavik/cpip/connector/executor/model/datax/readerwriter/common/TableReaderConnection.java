/*
 * Holds one reader connection entry: the tables or the query statements to read, and the JDBC URLs
 * to read them from, each as a list.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.common;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a reader's "connection" list; written into the job JSON through its getters.
 */
public class TableReaderConnection implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The tests treat table and querySql as alternatives: an Oracle entry with both or with
	 * neither is refused, and an entry with querySql drops splitPk from the output.
	 */
	private List<String> table;

	private List<String> querySql;

	private List<String> jdbcUrl;

	public List<String> getTable() {
		return table;
	}

	public void setTable(List<String> table) {
		this.table = table;
	}

	public List<String> getQuerySql() {
		return querySql;
	}

	public void setQuerySql(List<String> querySql) {
		this.querySql = querySql;
	}

	public List<String> getJdbcUrl() {
		return jdbcUrl;
	}

	public void setJdbcUrl(List<String> jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}
}
