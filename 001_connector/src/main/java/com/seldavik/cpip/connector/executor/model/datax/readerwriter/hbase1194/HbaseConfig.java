/*
 * Holds the HBase and ZooKeeper connection settings that the hbase11x reader and writer embed, and
 * renders them as the hbaseConfig JSON object. All values are strings, set through the builder or
 * the setters. toJSON() maps each value to its dotted HBase property key and drops the ones that
 * are null.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.hbase1194;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/** 
 * hbaseConfig in reader / writer
 * 
 */
public class HbaseConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String hbaseRootDir;
	
	private String clusterDistributed;
	
	private String dfsReplication;
	
	private String zkDataDir;
	
	private String zkQuorum;
	
	/**
	 * Private, so new instances come only from HbaseConfigBuilder.build(); the setters can still
	 * change an existing instance later.
	 */
	private HbaseConfig(String hbaseRootDir, String clusterDistributed, String dfsReplication, String zkDataDir,
			String zkQuorum) {
		super();
		this.hbaseRootDir = hbaseRootDir;
		this.clusterDistributed = clusterDistributed;
		this.dfsReplication = dfsReplication;
		this.zkDataDir = zkDataDir;
		this.zkQuorum = zkQuorum;
	}

	/**
	 * Builds a new JSONObject on every call, so changing a setter afterwards does not alter
	 * objects returned earlier. Example: with only zkQuorum set, the result has the single key
	 * "hbase.zookeeper.quorum".
	 */
	public JSONObject toJSON() {
		JSONObject configuration = new JSONObject();
		putValue(configuration, "hbase.rootdir", hbaseRootDir);
		putValue(configuration, "hbase.cluster.distributed", clusterDistributed);
		putValue(configuration, "dfs.replication", dfsReplication);
		putValue(configuration, "hbase.zookeeper.property.dataDir", zkDataDir);
		putValue(configuration, "hbase.zookeeper.quorum", zkQuorum);
		return configuration;
	}
	
	public String getHbaseRootDir() {
		return hbaseRootDir;
	}

	public void setHbaseRootDir(String hbaseRootDir) {
		this.hbaseRootDir = hbaseRootDir;
	}

	public String getClusterDistributed() {
		return clusterDistributed;
	}

	public void setClusterDistributed(String clusterDistributed) {
		this.clusterDistributed = clusterDistributed;
	}

	public String getDfsReplication() {
		return dfsReplication;
	}

	public void setDfsReplication(String dfsReplication) {
		this.dfsReplication = dfsReplication;
	}

	public String getZkDataDir() {
		return zkDataDir;
	}

	public void setZkDataDir(String zkDataDir) {
		this.zkDataDir = zkDataDir;
	}

	public String getZkQuorum() {
		return zkQuorum;
	}

	public void setZkQuorum(String zkQuorum) {
		this.zkQuorum = zkQuorum;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("HbaseConfig [hbaseRootDir=");
		builder.append(hbaseRootDir);
		builder.append(", clusterDistributed=");
		builder.append(clusterDistributed);
		builder.append(", dfsReplication=");
		builder.append(dfsReplication);
		builder.append(", zkDataDir=");
		builder.append(zkDataDir);
		builder.append(", zkQuorum=");
		builder.append(zkQuorum);
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * Skips only null, so an empty string is still written under its key. This private helper is
	 * separate from the putValue used by the reader and writer.
	 */
	private static void putValue(JSONObject jobj, String property, Object value) {
		if (value != null) {
			jobj.put(property, value);
		}
	}
	
	/**
	 * Every field starts null, so build() with no with-calls yields a config whose toJSON() is an
	 * empty object.
	 */
	public static class HbaseConfigBuilder {
		
		private String hbaseRootDir;
		private String clusterDistributed;
		private String dfsReplication;
		private String zkDataDir;
		private String zkQuorum;
		
		public HbaseConfigBuilder withHbaseRootDir(String hbaseRootDir) {
			this.hbaseRootDir = hbaseRootDir;
			return this;
		}

		public HbaseConfigBuilder withClusterDistributed(String clusterDistributed) {
			this.clusterDistributed = clusterDistributed;
			return this;
		}

		public HbaseConfigBuilder withDfsReplication(String dfsReplication) {
			this.dfsReplication = dfsReplication;
			return this;
		}

		public HbaseConfigBuilder withZkDataDir(String zkDataDir) {
			this.zkDataDir = zkDataDir;
			return this;
		}

		public HbaseConfigBuilder withZkQuorum(String zkQuorum) {
			this.zkQuorum = zkQuorum;
			return this;
		}
		
		public HbaseConfig build() {
			return new HbaseConfig(hbaseRootDir, clusterDistributed, dfsReplication, zkDataDir, zkQuorum);
		}
	}
	
	/**
	 * Returns an empty builder; each call starts a fresh config.
	 */
	public static HbaseConfigBuilder newInstance() {
		return new HbaseConfigBuilder();
	}
}
