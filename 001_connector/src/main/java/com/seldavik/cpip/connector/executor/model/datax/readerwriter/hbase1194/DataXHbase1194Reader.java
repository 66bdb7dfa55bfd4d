/*
 * Describes an hbase11xreader step as a DataX reader and turns it into the parameter map used for
 * the job's reader section. Instances come only from newInstance() and the builder, and the
 * private constructor fixes the name and the utf-8 encoding. getParameterMap() first runs its
 * checks on the required fields and the mode, then copies every value into a fresh map, expanding
 * the HBase connection settings through HbaseConfig.toJSON(). The nested Range carries the row-key
 * bounds of the scan.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.hbase1194;

import com.alibaba.fastjson.annotation.JSONField;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentReader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * DataX Reader of HBase11xreader
 * 
 */
public class DataXHbase1194Reader extends DataXContentReader {
	
	private static final long serialVersionUID = 1L;

	private HbaseConfig hbaseConfig;
	
	private String table;
	
	private String encoding;
	
	private String mode;
	
	private List<HbaseColumn> column;
	
	private String maxVersion;
	
	private Range range;
	
	private Long scanCacheSize;
	
	private Long scanBatchSize;
	
	/**
	 * Sets the inherited name and a fixed encoding, so neither can be chosen through the builder;
	 * every other value is taken as given, nulls included.
	 */
	private DataXHbase1194Reader(HbaseConfig hbaseConfig, String table, String mode, List<HbaseColumn> column,
			String maxVersion, Range range, Long scanCacheSize, Long scanBatchSize) {
		super();
		this.name = "hbase11xreader";
		this.hbaseConfig = hbaseConfig;
		this.table = table;
		this.encoding = "utf-8";
		this.mode = mode;
		this.column = column;
		this.maxVersion = maxVersion;
		this.range = range;
		this.scanCacheSize = scanCacheSize;
		this.scanBatchSize = scanBatchSize;
	}

	@Override
	public Map<String, Object> getParameterMap() {
		Map<String, Object> jobj = new HashMap<String, Object>();
		
		// The checks run before any put, and hbaseConfig.toJSON() below dereferences hbaseConfig,
		// so a null config throws a NullPointerException there if the check does not stop it
		// first.
		checkValueNull("hbaseConfig", hbaseConfig);
		checkValueNull("table", table);
		checkValueNull("column", column);
		// mode is compared against exactly two accepted values, "normal" and
		// "multiVersionFixedColumn".
		checkValue("mode", mode, "normal", "multiVersionFixedColumn");
		// maxVersion is checked only in multi-version mode; in "normal" mode it may be null and is
		// passed on unchecked.
		if ("multiVersionFixedColumn".equals(mode)) {
			checkValueNull("maxVersion", maxVersion);
		}
		
		// Only hbaseConfig is converted here, into a JSONObject keyed by dotted HBase property
		// names, while column and range go into the map as the objects themselves.
		putValue(jobj, "hbaseConfig", hbaseConfig.toJSON());
		putValue(jobj, "table", table);
		putValue(jobj, "encoding", encoding);
		putValue(jobj, "mode", mode);
		putValue(jobj, "column", column);
		// range, maxVersion, scanCacheSize and scanBatchSize have no checks, so null values reach
		// putValue as they are.
		putValue(jobj, "range", range);
		putValue(jobj, "maxVersion", maxVersion);
		putValue(jobj, "scanCacheSize", scanCacheSize);
		putValue(jobj, "scanBatchSize", scanBatchSize);
		return jobj;
	}
	
	/**
	 * Range of the scan
	 *
	 */
	public static class Range implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private String startRowkey;
		
		private String endRowkey;
		
		/**
		 * Defaults to true, so a Range whose flag is never set still reports its row keys as
		 * binary.
		 */
		private boolean isBinaryRowkey=true;
		
		public String getStartRowkey() {
			return startRowkey;
		}
		
		public void setStartRowkey(String startRowkey) {
			this.startRowkey = startRowkey;
		}
		
		public String getEndRowkey() {
			return endRowkey;
		}
		
		public void setEndRowkey(String endRowkey) {
			this.endRowkey = endRowkey;
		}
		
		/**
		 * Without this annotation fastjson would derive the property name "binaryRowkey" from the
		 * is-getter; the annotation keeps the key as "isBinaryRowkey".
		 */
		@JSONField(name = "isBinaryRowkey")
		public boolean isBinaryRowkey() {
			return isBinaryRowkey;
		}
		
		public void setBinaryRowkey(boolean isBinaryRowkey) {
			this.isBinaryRowkey = isBinaryRowkey;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("Range [startRowkey=");
			builder.append(startRowkey);
			builder.append(", endRowkey=");
			builder.append(endRowkey);
			builder.append(", isBinaryRowkey=");
			builder.append(isBinaryRowkey);
			builder.append("]");
			return builder.toString();
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataXHbase1194Reader [hbaseConfig=").append(hbaseConfig).append(", table=").append(table)
				.append(", encoding=").append(encoding).append(", mode=").append(mode).append(", column=").append(column)
				.append(", maxVersion=").append(maxVersion).append(", range=").append(range).append(", scanCacheSize=")
				.append(scanCacheSize).append(", scanBatchSize=").append(scanBatchSize).append("]");
		return builder.toString();
	}
	
	/**
	 * All fields start null and build() checks nothing, so missing or invalid values only surface
	 * when getParameterMap() is called.
	 */
	public static class DataXHbase1194ReaderBuilder {
		
		private HbaseConfig hbaseConfig;
		private String table;
		private String mode;
		private List<HbaseColumn> column;
		private String maxVersion;
		private Range range;
		private Long scanCacheSize;
		private Long scanBatchSize;
		
		public DataXHbase1194ReaderBuilder withHbaseConfig(HbaseConfig hbaseConfig) {
			this.hbaseConfig = hbaseConfig;
			return this;
		}
		
		public DataXHbase1194ReaderBuilder withTable(String table) {
			this.table = table;
			return this;
		}

		public DataXHbase1194ReaderBuilder withMode(String mode) {
			this.mode = mode;
			return this;
		}
		
		public DataXHbase1194ReaderBuilder withColumn(List<HbaseColumn> column) {
			this.column = column;
			return this;
		}
		
		public DataXHbase1194ReaderBuilder withMaxVersion(String maxVersion) {
			this.maxVersion = maxVersion;
			return this;
		}
		
		public DataXHbase1194ReaderBuilder withRange(Range range) {
			this.range = range;
			return this;
		}
		
		public DataXHbase1194ReaderBuilder withScanCacheSize(Long scanCacheSize) {
			this.scanCacheSize = scanCacheSize;
			return this;
		}
		
		public DataXHbase1194ReaderBuilder withScanBatchSize(Long scanBatchSize) {
			this.scanBatchSize = scanBatchSize;
			return this;
		}
		
		public DataXHbase1194Reader build() {
			return new DataXHbase1194Reader(hbaseConfig, table, mode, column, maxVersion, range, scanCacheSize, scanBatchSize);
		}
	}
	
	/**
	 * Returns an empty builder; a new one is needed for each reader.
	 */
	public static DataXHbase1194ReaderBuilder newInstance() {
		return new DataXHbase1194ReaderBuilder();
	}
}
