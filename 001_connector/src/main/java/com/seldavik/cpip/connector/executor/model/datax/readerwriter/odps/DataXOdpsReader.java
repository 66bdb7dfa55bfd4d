/*
 * Holds the settings of an odpsreader step and turns them into a parameter map keyed by the config
 * names. Callers create it with the no-arg constructor and fill it through setters, then call
 * getParameterMap. That method first runs checkValueNull on seven required values and only then
 * copies eleven fields into a new HashMap through putValue. toString prints every field but
 * replaces the access key with a fixed mask.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.odps;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataXOdpsReader extends DataXContentReader{

	private static final long serialVersionUID = 1L;
	
	//accessid, string, 必填, 是	ODPS账号的accessId
	private String accessId; 
	//accesskey, string, 同上  
	private String accessKey;
	//project，string，ODPS的项目名	
	private String project;
	//table    string，必填，是	数据表名称
	private String table;
	//partition    list，必填，否
	private List<String> partition;
	//column    list，必填，是	读取的数据表的字段名称
	private List<String> column;

	/**
	 * Tunnel endpoint; getParameterMap treats it as required and checks it with checkValueNull
	 * alongside odpsServer.
	 */
	private String tunnelServer;
	//splitmode    string，必填，否	切分数据的模式
	private String splitMode;
	
	/**
	 * Has no check and is copied into the map as it stands whenever getParameterMap runs.
	 */
	private String packageAuthorizedProject;
	
	/**
	 * Deprecated and never put into the parameter map, so it shows up only through its accessors
	 * and toString.
	 */
	@Deprecated
	private String accountProvider;
	
	private String odpsServer;
	
	/**
	 * Kept as a String rather than a Boolean, so whatever text the caller sets is handed to
	 * putValue unchanged.
	 */
	private String isCompress;
	
	public DataXOdpsReader() {
		super();
		// Assigned after super() so this plugin identifier replaces anything the parent
		// constructor put in name.
		this.name ="odpsreader";	
	}
	
	@Override
	public Map<String, Object> getParameterMap() {
		
		// A new map on every call, so callers can change the result without touching this object;
		// HashMap keeps no key order.
		Map<String, Object> jobj = new HashMap<>();
		// All seven checkValueNull calls come before the first putValue, so the map is only filled
		// after every required value has gone through the check.
		checkValueNull("accessId", accessId);
		checkValueNull("accessKey", accessKey);
		checkValueNull("project", project);
		checkValueNull("table", table);
		checkValueNull("column", column);
		checkValueNull("odpsServer", odpsServer);
		checkValueNull("tunnelServer", tunnelServer);

		putValue(jobj, "accessId", accessId);
		putValue(jobj, "accessKey", accessKey);
		putValue(jobj, "project", project);
		putValue(jobj, "table", table);
		// partition, splitMode, packageAuthorizedProject and isCompress are optional and skip the
		// check; putValue decides how a null one is stored.
		putValue(jobj, "partition", partition);
		putValue(jobj, "column", column);
		putValue(jobj, "tunnelServer", tunnelServer);
		putValue(jobj, "splitMode", splitMode);
		putValue(jobj, "packageAuthorizedProject", packageAuthorizedProject);
		putValue(jobj, "isCompress", isCompress);
		putValue(jobj, "odpsServer", odpsServer);
	
		return jobj;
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

	public List<String> getPartition() {
		return partition;
	}

	public void setPartition(List<String> partition) {
		this.partition = partition;
	}

	public List<String> getColumn() {
		return column;
	}

	public void setColumn(List<String> column) {
		this.column = column;
	}

	public String getTunnelServer() {
		return tunnelServer;
	}

	public void setTunnelServer(String tunnelServer) {
		this.tunnelServer = tunnelServer;
	}

	public String getSplitMode() {
		return splitMode;
	}

	public void setSplitMode(String splitMode) {
		this.splitMode = splitMode;
	}

	public String getPackageAuthorizedProject() {
		return packageAuthorizedProject;
	}

	public void setPackageAuthorizedProject(String packageAuthorizedProject) {
		this.packageAuthorizedProject = packageAuthorizedProject;
	}

	public String getAccountProvider() {
		return accountProvider;
	}

	public void setAccountProvider(String accountProvider) {
		this.accountProvider = accountProvider;
	}

	public String getOdpsServer() {
		return odpsServer;
	}

	public void setOdpsServer(String odpsServer) {
		this.odpsServer = odpsServer;
	}
	

	public String getIsCompress() {
		return isCompress;
	}

	public void setIsCompress(String isCompress) {
		this.isCompress = isCompress;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The access key is replaced by a fixed string so its value never appears in text built
		// from toString; accessId is printed in full.
		builder.append("DataXOdpsReader [accessId=").append(accessId)
				.append(", accessKey=").append("******").append(", project=")
				.append(project).append(", table=").append(table)
				.append(", partition=").append(partition).append(", column=")
				.append(column).append(", tunnelServer=").append(tunnelServer)
				.append(", splitMode=").append(splitMode)
				.append(", packageAuthorizedProject=")
				.append(packageAuthorizedProject).append(", accountProvider=")
				.append(accountProvider).append(", odpsServer=")
				.append(odpsServer).append(", isCompress=").append(isCompress)
				.append("]");
		return builder.toString();
	}
}
