/*
 * Describes a stream writer step with three optional flags and settings, and getParameterMap
 * copies them into a new parameter map without checking any of them.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.stream;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentWriter;

import java.util.HashMap;
import java.util.Map;

public class DataXStreamWriter extends DataXContentWriter{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Boxed Boolean rather than boolean, so an unset flag stays null instead of defaulting to
	 * false.
	 */
	private Boolean visible;
	
	private String encoding;
	
	private Boolean print;
	
	public DataXStreamWriter(){
		this.name = "streamwriter";
	}

	@Override
	protected Map<String, Object> getParameterMap() {
		// No value is required here, so visible, encoding and print may all be null when the map
		// is built.
		Map<String, Object> jobj = new HashMap<String, Object>();
		this.putValue(jobj, "visible", this.visible);
		this.putValue(jobj, "encoding", this.encoding);
		this.putValue(jobj, "print", this.print);
		return jobj;
	}
	
	public Boolean getVisible() {
		return visible;
	}
	public void setVisible(Boolean visible) {
		this.visible = visible;
	}
	public String getEncoding() {
		return encoding;
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	public Boolean getPrint() {
		return print;
	}
	public void setPrint(Boolean print) {
		this.print = print;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataXStreamWriter [visible=").append(visible).append(", encoding=").append(encoding)
				.append(", print=").append(print).append("]");
		return builder.toString();
	}
}
