package com.seldavik.cpip.connector.executor.model.datax.readerwriter.common;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a writer's "connection" list; a writer has a single jdbcUrl.
 */
public class TableWriterConnection implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> table;

	private String jdbcUrl;

	public List<String> getTable() {
		return table;
	}

	public void setTable(List<String> table) {
		this.table = table;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}
}
