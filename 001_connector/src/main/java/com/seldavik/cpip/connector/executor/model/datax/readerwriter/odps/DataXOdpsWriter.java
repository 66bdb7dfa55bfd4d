/*
 * Describes an odpswriter step whose fields are set through setters and turned into a parameter
 * map by getParameterMap. Eight values are checked with checkValueNull before the map is created;
 * partition and accountType are copied without a check. toString lists all ten fields with the
 * access key masked.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.odps;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentWriter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataXOdpsWriter extends DataXContentWriter {
	
	private static final long serialVersionUID = 1L;
	//project                    string，必填，是	ODPS的Project名称
	private String project;
	//    table    string，必填，是	ODPS的表名称
	private String table;
	//    partition    string，必填，否	表的分区信息
	private String partition;
	//    column    list，必填，是	需要导入的字段列表
	private List<String> column;
	//    accessId    string，必填，是	ODPS账号的accessId
	private String accessId;
	//    accessKey, string，必填，是	同上
	private String accessKey;
	//    truncate    boolean，必填，是	是否需要在数据导入ODPS前清空数据表原来的数据。值为 true 表示清空，false为不清空
	private Boolean truncate;
	//    odpsServer    string，必填，是	ODPS的服务地址
	private String odpsServer;
	//    tunnelServer    String，必填，是	ODPS Tunnel服务地址
	private String tunnelServer;
	//    accountType    string，必填，否	阿里云账号类型
	private String accountType;

	/**
	 * No explicit super() here, so the parent's no-arg constructor runs implicitly before name is
	 * set to the plugin identifier.
	 */
	public DataXOdpsWriter() {
        this.name = "odpswriter";
    }

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getPartition() {
		return partition;
	}

	public void setPartition(String partition) {
		this.partition = partition;
	}

	public List<String> getColumn() {
		return column;
	}

	public void setColumn(List<String> column) {
		this.column = column;
	}

	public String getAccessId() {
		return accessId;
	}

	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public Boolean getTruncate() {
		return truncate;
	}

	public void setTruncate(Boolean truncate) {
		this.truncate = truncate;
	}

	public String getOdpsServer() {
		return odpsServer;
	}

	public void setOdpsServer(String odpsServer) {
		this.odpsServer = odpsServer;
	}

	public String getTunnelServer() {
		return tunnelServer;
	}

	public void setTunnelServer(String tunnelServer) {
		this.tunnelServer = tunnelServer;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	@Override
	public Map<String, Object> getParameterMap() {

        // Checks run before the map exists and cover every field except partition and accountType,
        // the two optional ones.
        checkValueNull("accessId", accessId);
        checkValueNull("accessKey", accessKey);
        checkValueNull("project", project);
        checkValueNull("table", table);
        checkValueNull("column", column);
        // truncate is a boxed Boolean, so an unset value stays null and goes through this check
        // instead of quietly becoming false.
        checkValueNull("truncate", truncate);
        checkValueNull("odpsServer", odpsServer);
        checkValueNull("tunnelServer", tunnelServer);
        
        // Created fresh on each call and only after the checks; unlike the reader, partition here
        // is a single String, not a list.
        Map<String, Object> jobj = new HashMap<>();
        putValue(jobj, "project", project);
        putValue(jobj, "table", table);
        putValue(jobj, "partition", partition);
        putValue(jobj, "column", column);
        putValue(jobj, "accessId", accessId);
        putValue(jobj, "accessKey", accessKey);
        putValue(jobj, "truncate", truncate);
        putValue(jobj, "odpsServer", odpsServer);
        putValue(jobj, "tunnelServer", tunnelServer);
        putValue(jobj, "accountType", accountType);
        
        return jobj;
    
	}

	@Override
	public String toString() {
		// accessKey is replaced by a fixed mask, while accessId and the server addresses are
		// printed as they are.
		StringBuilder builder = new StringBuilder();
		builder.append("DataXOdpsWriter [project=").append(project)
				.append(", table=").append(table).append(", partition=")
				.append(partition).append(", column=").append(column)
				.append(", accessId=").append(accessId).append(", accessKey=")
				.append("******").append(", truncate=").append(truncate)
				.append(", odpsServer=").append(odpsServer)
				.append(", tunnelServer=").append(tunnelServer)
				.append(", accountType=").append(accountType).append("]");
		return builder.toString();
	}
}
