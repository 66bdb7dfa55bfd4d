/*
 * Holds one column description for a DataX job: an index, a type, an optional format and an
 * optional value, set either through the setters or through the nested builder. Each static
 * builder overload picks one of four starting argument sets, the with-methods can then change any
 * field, and build() hands all four values to the private constructor.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.common;

import java.io.Serializable;

public class DataXComnColumn implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private Integer index;
	private String type;
	private String format;
	private String value;
	
	/**
	 * Leaves every field null; the setters fill them in afterwards.
	 */
	public DataXComnColumn() {
		
	}
	
	/**
	 * Only reached from DataXComnColumnBuilder.build(), so outside code gets a fully set instance
	 * either through the builder or by using the no-argument constructor and the setters.
	 */
	private DataXComnColumn(Integer index, String type, String format, String value) {
		this.index = index;
		this.type = type;
		this.format = format;
		this.value = value;
	}
	
	public Integer getIndex() {
		return index;
	}
	public void setIndex(Integer index) {
		this.index = index;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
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


	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataXComnColumn [index=").append(index).append(", type=").append(type).append(", format=")
				.append(format).append(", value=").append(value).append("]");
		return builder.toString();
	}

	public static class DataXComnColumnBuilder {
		private Integer index;
		private String type;
		private String format;
		private String value;
		public DataXComnColumnBuilder(Integer index, String type) {
			super();
			this.index = index;
			this.type = type;
		}
		public DataXComnColumnBuilder(Integer index, String type, String format) {
			super();
			this.index = index;
			this.type = type;
			this.format = format;
		}
		/**
		 * Leaves index and format null, so a column built from this starting point has no position
		 * unless withIndex is called later.
		 */
		public DataXComnColumnBuilder(String type, String value) {
			super();
			this.type = type;
			this.value = value;
		}
		public DataXComnColumnBuilder(Integer index, String type, String format, String value) {
			super();
			this.index = index;
			this.type = type;
			this.format = format;
			this.value = value;
		}
		public DataXComnColumnBuilder withIndex(Integer index) {
			this.index = index;
			return this;
		}
		public DataXComnColumnBuilder withType(String type) {
			this.type = type;
			return this;
		}
		public DataXComnColumnBuilder withFormat(String format) {
			this.format = format;
			return this;
		}
		public DataXComnColumnBuilder withValue(String value) {
			this.value = value;
			return this;
		}
		
		/**
		 * Copies the builder's current values into a new column, so later with-calls on the same
		 * builder do not change columns that were already built.
		 */
		public DataXComnColumn build() {
			return new DataXComnColumn(index, type, format, value);
		}
	}
	
	public static DataXComnColumnBuilder builder(Integer index, String type) {
		return new DataXComnColumnBuilder(index, type);
	}
	
	public static DataXComnColumnBuilder builder(Integer index, String type, String format) {
		return new DataXComnColumnBuilder(index, type, format);
	}
	
	/**
	 * This overload and builder(Integer, String) both take two arguments, so a call with a literal
	 * null as the first argument is ambiguous at compile time and needs a cast to pick one.
	 */
	public static DataXComnColumnBuilder builder(String type, String value) {
		return new DataXComnColumnBuilder(type, value);
	}
	
	public static DataXComnColumnBuilder builder(Integer index, String type, String format, String value) {
		return new DataXComnColumnBuilder(index, type, format, value);
	}
}
