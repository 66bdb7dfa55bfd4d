/*
 * Holds the settings of an HDFS read step and turns them into a DataX parameter map. The
 * constructor fixes the step name, setters fill the fields, and getParameterMap reads all of them.
 * getParameterMap first checks the required values and, when Kerberos is on, its credentials. It
 * then copies each setting into a new HashMap through the base class's putValue. Every call builds
 * a fresh map, so the object can be changed and mapped again.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.hdfs;

import com.seldavik.common.util.StringUtil;
import com.seldavik.cpip.connector.common.exception.ConnectorErrorCode;
import com.seldavik.cpip.connector.common.exception.ConnectorException;
import com.seldavik.cpip.connector.common.util.CollectionUtils;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.DataXComnColumn;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名称: DataXHdfsReader<br>
 */
public class DataXHdfsReader extends DataXContentReader {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 文件路径[必填] 
	 */
	private String path;
	/**
	 * hadoop hdfs文件系统namenode节点地址。格式：hdfs://ip:port[必填] 
	 */
	private String defaultFS;
	
	/**
	 * 文件格式[必填] 支持 text[文本格式]、orc[orcfile格式]、rc、seq、csv类型
	 */
	private String fileType;
	/**
	 * 读取文件的编码配置[选填]
	 */
	private String encoding;
	
	/**
	 * 空值表示格式 [选填]
	 */
	private String nullFormat;
	
	/**
	 * 字段分隔符：text格式[正常读取]、csv格式[根据csvReaderConfig配置读取]。[选填]
	 */
	private String fieldDelimiter;
	
	
	/**
	 * 字段列表，type指定源数据的类型，index指定当前列来自于文本第几列[以0开始]，value指定当前类型为常量，不从源头文件读取数据[选填，为空时读取全部列]
	 * "column": [
         {
           "index": 0,
            "type": "long"
         },	
         {
           "index": 1,
           "type": "double"
         },
        {
           "index": 2,
           "type": "string"
         },
         {
           "index": 3,
            "type": "boolean"
         },	
          {
            "index": 4,
           "type": "date",
           "format": "yyyy-MM-dd" //日期格式
         },
          {
            "type": "string",
            "value": "shenzhen"  //常量类型
          }
        ]
	 */
	private List<DataXComnColumn> column;
	
	/**
	 * 文件压缩格式 [选填]
	 */
	private String compress;
	
	/**
	 * 是否有Kerberos认证
	 * 如果用户配置true，则配置项kerberosKeytabFilePath，kerberosPrincipal为必填。
	 */
	private Boolean haveKerberos;
	
	/**
	 * Kerberos认证文件路径，本地路径[开启Kerberos认证时，必填]
	 */
	private String kerberosKeytabFilePath;
	
	/**
	 * Kerberos认证principal名， 例如：xxxx/hadoopclient@xxx.xxx [开启Kerberos认证时，必填]
	 */
	private String kerberosPrincipal;
	
	/**
	 * 配置调整连接hdfs的相关参数，可以查阅hdfs参数列表，配置调优 [可选]
	 */
	private Map<String, String> hadoopConfig;

	/**
	 * 读取csv数据时的配置项，示例：csvReaderConfig: {safetySwitch: false，skipEmptyRecords: false，useTextQualifier: false } [选填]
	 */
	private Map<String, String> csvReaderConfig;
	
	/**
	 * Stores "hdfsreader" in the inherited name field. Every other field stays null until its
	 * setter runs, so getParameterMap fails its checks until path, defaultFS and fileType are set.
	 */
	public DataXHdfsReader(){
		super();
		name = "hdfsreader";
	}
		
	/**
	 * All checks run before the first putValue, so a failing check throws before anything is
	 * written to the map. fileType must be exactly one of text, orc, rc, seq or csv, as tested by
	 * the base class's checkValue.
	 */
	@Override
	public Map<String, Object> getParameterMap() {

		Map<String, Object> jobj = new HashMap<String, Object>();

		checkValueNull("path", path);
		checkValueNull("defaultFS", defaultFS);
		checkValue("fileType", fileType, "text", "orc", "rc", "seq", "csv");
		
		// haveKerberos is a Boolean, so null counts as off; the null test comes first so that
		// unboxing never meets null. When it is true, a blank keytab path or principal throws
		// ConnectorException with SYS_OPT_PARAM_NULL. Only after that check passes are the three
		// Kerberos keys added. When it is false or null, the map gets no Kerberos keys at all.
		if (haveKerberos != null && haveKerberos) {
            if (StringUtil.isBlank(kerberosKeytabFilePath)
                    || StringUtil.isBlank(kerberosPrincipal))
                throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_NULL, "当haveKerberos为true时，kerberosKeytabFilePath或kerberosPrincipal都不能为空.");
            putValue(jobj, "haveKerberos", haveKerberos);
            putValue(jobj, "kerberosKeytabFilePath", kerberosKeytabFilePath);
            putValue(jobj, "kerberosPrincipal", kerberosPrincipal);
        }
		
		// The optional settings, such as encoding, fieldDelimiter, nullFormat and compress, go to
		// putValue even when null. Whether a null value becomes a key is decided in the base
		// class.
		putValue(jobj, "path", path);
		putValue(jobj, "defaultFS", defaultFS);
		putValue(jobj, "fileType", fileType);
		putValue(jobj, "encoding", encoding);
		putValue(jobj, "fieldDelimiter", fieldDelimiter);
		putValue(jobj, "nullFormat", nullFormat);
		
		putValue(jobj, "compress", compress);
		// A null or empty column list is replaced by the list ["*"], meaning all columns are read.
		putValue(jobj, "column", CollectionUtils.isNotEmpty(column) ? column : Collections.singletonList("*"));
		// hadoopConfig and csvReaderConfig are passed as the caller's map objects, so changes made
		// to them after this call show in the returned map.
		putValue(jobj, "hadoopConfig", hadoopConfig);
		putValue(jobj, "csvReaderConfig", csvReaderConfig);
		return jobj;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDefaultFS() {
		return defaultFS;
	}

	public void setDefaultFS(String defaultFS) {
		this.defaultFS = defaultFS;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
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

	public void setColumn(List<DataXComnColumn> column) {
		this.column = column;
	}
		
	public Map<String, String> getHadoopConfig() {
		return hadoopConfig;
	}

	public void setHadoopConfig(Map<String, String> hadoopConfig) {
		this.hadoopConfig = hadoopConfig;
	}

	/**
	 * nullFormat and compress have setters but no getters. They are read only by getParameterMap.
	 */
	public void setNullFormat(String nullFormat) {
		this.nullFormat = nullFormat;
	}

	public void setCompress(String compress) {
		this.compress = compress;
	}

	/**
	 * The Kerberos fields and csvReaderConfig have setters only. They are read by getParameterMap
	 * and toString.
	 */
	public void setHaveKerberos(Boolean haveKerberos) {
		this.haveKerberos = haveKerberos;
	}

	public void setKerberosKeytabFilePath(String kerberosKeytabFilePath) {
		this.kerberosKeytabFilePath = kerberosKeytabFilePath;
	}

	public void setKerberosPrincipal(String kerberosPrincipal) {
		this.kerberosPrincipal = kerberosPrincipal;
	}

	public void setCsvReaderConfig(Map<String, String> csvReaderConfig) {
		this.csvReaderConfig = csvReaderConfig;
	}

	/**
	 * Prints most fields in declaration order for logging; nullFormat and compress are left out.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataXHdfsReader [path=").append(path)
				.append(", defaultFS=").append(defaultFS).append(", fileType=")
				.append(fileType).append(", encoding=").append(encoding)
				.append(", fieldDelimiter=").append(fieldDelimiter)
				.append(", column=").append(column).append(", hadoopConfig=")
				.append(hadoopConfig).append(", csvReaderConfig=")
				.append(csvReaderConfig).append(", haveKerberos=")
				.append(haveKerberos).append(", kerberosKeytabFilePath=")
				.append(kerberosKeytabFilePath).append(", kerberosPrincipal=")
				.append(kerberosPrincipal).append("]");
		return builder.toString();
	}
}
