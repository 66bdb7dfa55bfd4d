/*
 * Describes a stream reader step as a column list plus a per-slice record count, and
 * getParameterMap turns these into the reader's parameter map after checking that a column list is
 * set.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.stream;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader that generates records from the configured column list instead of reading a source:
 * sliceRecordCount records per channel.
 */
public class DataXStreamReader extends DataXContentReader{
	private static final long serialVersionUID = 1L;

	/**
	 * Optional; passed on as given, so when null it carries no count.
	 */
	private Long sliceRecordCount;
	
	private List<StreamColumn> column;
	
	public DataXStreamReader(){
		this.name = "streamreader";
	}


	@Override
	protected Map<String, Object> getParameterMap() {
		// Only the column list is required; sliceRecordCount is optional.
		this.checkValueNull("column", this.column);
		Map<String, Object> jobj = new HashMap<String, Object>();
		this.putValue(jobj, "sliceRecordCount", this.sliceRecordCount);
		this.putValue(jobj, "column", this.column);
		return jobj;
	}

	/**
	 * Setters only: nothing here reads the values back except getParameterMap and toString.
	 */
	public void setSliceRecordCount(Long sliceRecordCount) {
		this.sliceRecordCount = sliceRecordCount;
	}
	public void setColumn(List<StreamColumn> column) {
		this.column = column;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataXStreamReader [sliceRecordCount=").append(sliceRecordCount).append(", column=")
				.append(column).append("]");
		return builder.toString();
	}
}
