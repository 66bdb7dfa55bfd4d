/*
 * Describes an hbase11xwriter step as a DataX writer and turns it into its parameter map. It works
 * like the reader, but it adds a list of row-key columns and write options such as versionColumn,
 * walFlag and writeBufferSize. The constructor fixes the name, mode "normal", encoding "utf-8" and
 * nullMode "empty", and the other values come from the builder or from direct constructor calls.
 * getParameterMap() checks the required fields, then copies everything, expanding hbaseConfig
 * through HbaseConfig.toJSON().
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.hbase1194;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentWriter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * DataX Writer of HBase11xwriter
 * 
 */
public class DataXHbase1194Writer extends DataXContentWriter {
	
	private static final long serialVersionUID = 1L;

	private String table;
	
	private String mode;
	
	private HbaseConfig hbaseConfig;
	
	private List<RowkeyColumn> rowkeyColumn;
	
	private List<HbaseColumn> column;
	
	private String encoding;
	
	private String nullMode;
	
	private Map<String, String> versionColumn;
	
	private Boolean walFlag;
	
	private Long writeBufferSize;
		

	/**
	 * Public, unlike the reader's constructor, so callers can skip the builder; note that the
	 * argument order (table first, then hbaseConfig) differs from the order the fields are
	 * declared in.
	 */
	public DataXHbase1194Writer(String table, HbaseConfig hbaseConfig, List<RowkeyColumn> rowkeyColumn,
			List<HbaseColumn> column, Map<String, String> versionColumn, Boolean walFlag, Long writeBufferSize) {
		this.name = "hbase11xwriter";
		this.table = table;
		this.mode = "normal";
		this.hbaseConfig = hbaseConfig;
		this.rowkeyColumn = rowkeyColumn;
		this.column = column;
		this.encoding = "utf-8";
		this.nullMode = "empty";
		this.versionColumn = versionColumn;
		this.walFlag = walFlag;
		this.writeBufferSize = writeBufferSize;
	}


	@Override
	public Map<String, Object> getParameterMap() {
		Map<String, Object> jobj = new HashMap<String, Object>();
		
		// These checks precede the puts, and hbaseConfig.toJSON() below dereferences hbaseConfig,
		// so a null config throws a NullPointerException there if the check does not stop it
		// first.
		checkValueNull("hbaseConfig", hbaseConfig);
		checkValueNull("mode", mode);
		checkValueNull("table", table);
		checkValueNull("column", column);
		checkValueNull("rowkeyColumn", rowkeyColumn);
		
		putValue(jobj, "table", table);
		putValue(jobj, "mode", mode);
		putValue(jobj, "nullMode", nullMode);
		// The config becomes a JSONObject with dotted HBase keys, while rowkeyColumn and column
		// are put as the lists themselves.
		putValue(jobj, "hbaseConfig", hbaseConfig.toJSON());
		putValue(jobj, "rowkeyColumn", rowkeyColumn);
		putValue(jobj, "column", column);
		putValue(jobj, "encoding", encoding);
		// versionColumn, walFlag and writeBufferSize are optional and are passed on without
		// checks, possibly as null.
		putValue(jobj, "versionColumn", versionColumn);
		putValue(jobj, "walFlag", walFlag);
		putValue(jobj, "writeBufferSize", writeBufferSize);
		return jobj;
	}
	
	/**
	 * Column information of rowkey_column
	 *
	 */
	public static class RowkeyColumn implements Serializable {
		
		private static final long serialVersionUID = 1L;

		private int index;
		
		private String type;
		
		private String value;
		
		
		public RowkeyColumn(int index, String type, String value) {
			super();
			this.index = index;
			this.type = type;
			this.value = value;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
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
	}
	

	/**
	 * Lists only the table, mode, nullMode, config and the two column lists; encoding,
	 * versionColumn, walFlag and writeBufferSize do not appear in the output.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataXHbase1194Writer [table=");
		builder.append(table);
		builder.append(", mode=");
		builder.append(mode);
		builder.append(", nullMode=");
		builder.append(nullMode);
		builder.append(", hbaseConfig=");
		builder.append(hbaseConfig);
		builder.append(", rowkeyColumn=");
		builder.append(rowkeyColumn);
		builder.append(", column=");
		builder.append(column);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Holds only the values the constructor takes from outside; all start null, and build() does
	 * no checks.
	 */
	public static class DataXHbase1194WriterBuilder {
		
		private String table;
		
		private HbaseConfig hbaseConfig;
		
		private List<RowkeyColumn> rowkeyColumn;
		
		private List<HbaseColumn> column;
		
		private Map<String, String> versionColumn;
		
		private Boolean walFlag;
		
		private Long writeBufferSize;
		
		public DataXHbase1194WriterBuilder withTable(String table) {
			this.table = table;
			return this;
		}
		
		public DataXHbase1194WriterBuilder withHbaseConfig(HbaseConfig hbaseConfig) {
			this.hbaseConfig = hbaseConfig;
			return this;
		}
		
		public DataXHbase1194WriterBuilder withRowkeyColumn(List<RowkeyColumn> rowkeyColumn) {
			this.rowkeyColumn = rowkeyColumn;
			return this;
		}
		
		public DataXHbase1194WriterBuilder withColumn(List<HbaseColumn> column) {
			this.column = column;
			return this;
		}
		
		public DataXHbase1194WriterBuilder withVersionColumn(Map<String, String> versionColumn) {
			this.versionColumn = versionColumn;
			return this;
		}
		
		public DataXHbase1194WriterBuilder withWalFlag(Boolean walFlag) {
			this.walFlag = walFlag;
			return this;
		}
		
		public DataXHbase1194WriterBuilder withWriteBufferSize(Long writeBufferSize) {
			this.writeBufferSize = writeBufferSize;
			return this;
		}
		
		public DataXHbase1194Writer build() {
			return new DataXHbase1194Writer(table, hbaseConfig, rowkeyColumn, column, versionColumn, walFlag, writeBufferSize);
		}
	}
	
	public static DataXHbase1194WriterBuilder newInstance() {
		return new DataXHbase1194WriterBuilder();
	}
}
