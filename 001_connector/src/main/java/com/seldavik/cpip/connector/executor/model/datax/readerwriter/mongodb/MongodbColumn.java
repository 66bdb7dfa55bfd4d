/*
 * Describes one field of a MongoDB writer's column list. The writer test sets name phone, type
 * array and splitter "," and reads the splitter back from the rendered parameter block.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.mongodb;

import java.io.Serializable;

/**
 * A MongoDB document column; splitter splits the text of an array column.
 */
public class MongodbColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String type;

	private String splitter;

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

	public String getSplitter() {
		return splitter;
	}

	public void setSplitter(String splitter) {
		this.splitter = splitter;
	}
}
