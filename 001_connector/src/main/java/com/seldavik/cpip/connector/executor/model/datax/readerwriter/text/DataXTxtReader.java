/*
 * Describes a text-file reader step: file path, encoding, field delimiter, columns, header
 * skipping, compression, null marker and an extra CSV settings map. Values come from setters, the
 * eight-argument constructor or the nested builder, which passes them to that constructor in
 * build. getParameterMap checks path, fieldDelimiter and column and then copies all eight options
 * into a new HashMap.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.text;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.DataXComnColumn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataXTxtReader extends DataXContentReader{
	private static final long serialVersionUID = 1L;
	
	private String path;
	
	private String encoding;
	
	private String fieldDelimiter;
	
	private List<DataXComnColumn> column;
	
	//是否跳过首行，关闭：false，开启：true
	private boolean skipHeader = false;
	
	//txt类型支持zip压缩类型，"compress":"zip"
	private String compress; 
	
	//nullFormat定义哪些字符串可以表示为null。例如如果用户配置: nullFormat:"null"，那么如果源头数据是"null"，DataX认为该字段是null值。
	private String nullFormat;
	
	/**
	 * Free-form settings passed on unchanged under the csvReaderConfig key; this class does not
	 * read its contents.
	 */
	private Map<String, Object> csvReaderConfig;
	
	/**
	 * Used by the builder; every argument is stored as given, so a null column list or config map
	 * is kept as null.
	 */
	public DataXTxtReader(String path,
			String encoding,
			String fieldDelimiter,
			List<DataXComnColumn> column,
			boolean skipHeader,
			String compress,
			String nullFormat,
			Map<String, Object> csvReaderConfig){
		
		this.name = "txtfilereader";
		this.encoding = encoding;
		this.path = path;
		this.fieldDelimiter = fieldDelimiter;
		this.column = column;
		this.skipHeader = skipHeader;
		this.compress = compress;
		this.nullFormat = nullFormat;
		this.csvReaderConfig = csvReaderConfig;
		
	}
	
	/**
	 * Leaves every option null except skipHeader, which keeps its false default.
	 */
	public DataXTxtReader(){
		this.name = "txtfilereader";
	}
	
	@Override
	public Map<String, Object> getParameterMap() {
		// path, fieldDelimiter and column are required; encoding, compress, nullFormat and
		// csvReaderConfig are optional.
		this.checkValueNull("path", this.path);
		this.checkValueNull("fieldDelimiter", this.fieldDelimiter);
		this.checkValueNull("column", this.column);
		
		Map<String, Object> jobj = new HashMap<String, Object>();
		this.putValue(jobj, "path", this.path);
		this.putValue(jobj, "encoding", this.encoding);
		this.putValue(jobj, "fieldDelimiter", this.fieldDelimiter);
		this.putValue(jobj, "column", this.column);
		// skipHeader is a primitive, so it is always written, boxed as a Boolean; with nothing set
		// it is false.
		this.putValue(jobj, "skipHeader", this.skipHeader);
		this.putValue(jobj, "compress", this.compress);
		this.putValue(jobj, "nullFormat", this.nullFormat);
		this.putValue(jobj, "csvReaderConfig", this.csvReaderConfig);
		return jobj;
	}
	
	public String getPath() {
		return path;
	}
	
	public String getCompress() {
		return compress;
	}
	public void setCompress(String compress) {
		this.compress = compress;
	}

	public String getNullFormat() {
		return nullFormat;
	}

	public void setNullFormat(String nullFormat) {
		this.nullFormat = nullFormat;
	}

	public Map<String, Object> getCsvReaderConfig() {
		return csvReaderConfig;
	}

	public void setCsvReaderConfig(Map<String, Object> csvReaderConfig) {
		this.csvReaderConfig = csvReaderConfig;
	}

	public void setPath(String path) {
		this.path = path;
	}
	public String getEncoding() {
		return encoding;
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	public String getFieldDelimiter() {
		return fieldDelimiter;
	}
	public void setFieldDelimiter(String fieldDelimiter) {
		this.fieldDelimiter = fieldDelimiter;
	}
	public List<DataXComnColumn> getColumn() {
		return column;
	}
	public boolean isSkipHeader() {
		return skipHeader;
	}

	public void setSkipHeader(boolean skipHeader) {
		this.skipHeader = skipHeader;
	}

	public void setColumn(List<DataXComnColumn> column) {
		this.column = column;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Unlike the database readers, no field is masked here, since nothing in this reader holds
		// a credential.
		builder.append("DataXTxtReader [path=").append(path).append(", encoding=").append(encoding)
				.append(", fieldDelimiter=").append(fieldDelimiter).append(", column=").append(column)
				.append(", skipHeader=").append(skipHeader).append(", compress=").append(compress)
				.append(", nullFormat=").append(nullFormat).append(", csvReaderConfig=").append(csvReaderConfig)
				.append("]");
		return builder.toString();
	}

    /**
     * Collects the same eight options; each with-method overwrites one value and returns the
     * builder for chaining.
     */
    public static class DataXTxtReaderBuilder {
		private String path;
	
		private String encoding;
	
		private String fieldDelimiter;
	
		private List<DataXComnColumn> column;
	
		//是否跳过首行，关闭：false，开启：true
		private boolean skipHeader;
	
		//txt类型支持zip压缩类型，"compress":"zip"
		private String compress;
	
		//nullFormat定义哪些字符串可以表示为null。例如如果用户配置: nullFormat:"null"，那么如果源头数据是"null"，DataX认为该字段是null值。
		private String nullFormat;
	
		private Map<String, Object> csvReaderConfig;

        public DataXTxtReaderBuilder() {

        }

        public DataXTxtReaderBuilder withPath(String path) {
            this.path = path;
            return this;
        }

        public DataXTxtReaderBuilder withEncoding(String encoding) {
            this.encoding = encoding;
            return this;
        }

        public DataXTxtReaderBuilder withFieldDelimiter(String fieldDelimiter) {
            this.fieldDelimiter = fieldDelimiter;
            return this;
        }

        public DataXTxtReaderBuilder withColumn(List<DataXComnColumn> column) {
            this.column = column;
            return this;
        }

        public DataXTxtReaderBuilder withSkipHeader(boolean skipHeader) {
            this.skipHeader = skipHeader;
            return this;
        }

        public DataXTxtReaderBuilder withCompress(String compress) {
            this.compress = compress;
            return this;
        }

        public DataXTxtReaderBuilder withNullFormat(String nullFormat) {
            this.nullFormat = nullFormat;
            return this;
        }

        public DataXTxtReaderBuilder withCsvReaderConfig(Map<String, Object> csvReaderConfig) {
            this.csvReaderConfig = csvReaderConfig;
            return this;
        }

        /**
         * No checks happen here; missing path, delimiter or column only show up when
         * getParameterMap runs.
         */
        public DataXTxtReader build() {
            return new DataXTxtReader(path, encoding, fieldDelimiter, column, skipHeader, compress, nullFormat, csvReaderConfig);
        }

    }

    /**
     * Starts a fluent build, e.g.
     * newInstance().withPath("/in").withFieldDelimiter(",").withColumn(cols).build() gives a
     * reader with skipHeader false and the other options null.
     */
    public static DataXTxtReaderBuilder newInstance() {
        return new DataXTxtReaderBuilder();
    }
}
