package com.seldavik.cpip.connector.executor.model.datax.readerwriter.hbase1194;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.DataXComnColumn;

/**
 * An HBase column: a common column with its family:qualifier name.
 */
public class HbaseColumn extends DataXComnColumn {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
