package com.seldavik.cpip.connector.executor.model.datax.readerwriter.hbase1194;

import java.io.Serializable;

/**
 * An HBase column: its index, its family:qualifier name, type, date format and constant value.
 */
public class HbaseColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer index;

	private String name;

	private String type;

	private String format;

	private String value;

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
