package com.seldavik.cpip.connector.executor.model.datax.readerwriter.stream;

import java.io.Serializable;

/**
 * A column the stream reader generates: its type and the constant value of every record.
 */
public class StreamColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;

	private String value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
