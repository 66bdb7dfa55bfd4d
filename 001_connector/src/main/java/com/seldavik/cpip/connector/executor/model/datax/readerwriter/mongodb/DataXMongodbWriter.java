/*
 * Collects the settings of a MongoDB write step and renders them as a DataX parameter map.
 * getParameterMap requires address, collectionName and column, then copies all seven fields into a
 * new HashMap through the inherited putValue. That includes the optional credentials, database
 * name and upsertInfo. UpsertInfo is an inner class that holds the upsert flag and key as strings,
 * and its object is put into the map as it is. toString hides the password.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.mongodb;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentWriter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名称: DataXMongodbWriter<br>
 */
public class DataXMongodbWriter extends DataXContentWriter {

	private static final long serialVersionUID = 1L;
	
	/**
	 * MongoDB的数据地址信息，因为MonogDB有可能是个集群，则ip端口信息需要以Json数组的形式给出
	 * [必填]
	 */
	private List<String> address;
	/**
	 * MongoDB的用户名[选填]
	 */
	private String userName;
	/**
	 * MongoDB的密码[选填]
	 */
	private String userPassword;
	/**
	 * MongoDB的数据库名[选填]
	 */
	private String dbName;

	/**
	 * MongoDB的集合名[必填]
	 */
	private String collectionName;

	/**
	 * MongoDB的文档列名，Name：列名，type：列的类型，为了后期处理方便DataX定义了自己的数据类型，splitter：针对array类型，因为MongoDB的数组类型不能直接读取，
	 *	则使用splitter对其进行分隔，而程序会自动的将String转换为array类型。 
	 * "column": [
                        {
                            "name": "_id",
                            "type": "string"
                        },
                        {
                            "name": "userName",
                            "type": "string"
                        },
                        {
                            "name": "age",
                            "type": "Double"
                        }, 
                        {
                             "name": "phone",
                             "type": "array",
                             "splitter": ","
                         }
                    ],
	 */
	private List<MongodbColumn> column;
	
	/**
	 * upsertInfo为更新模式相关配置项，包含所有相关配置项。
	 * 更新模式与原生的insert模式的区别如下：原生的insert模式如果随着写入的数据有重复的key，则会写入失败，更新模式不会，对于重复的key，更新模式会自动将相应的key值对应的
	 * value值进行初始化。其中需要注意的是如果选用更新模式，需要在channel中配置兼容MongoDB的jar包，与普通的insert模式区分开，jar包调用的MongoDB的API方法也不一样，
	 * 注意这里的版本问题，要根据自己的MongoDB数据库的版本选取jar，版本不同API方法不同，如果没有找到兼容的jar包需要手动编译，并在DataX中加入相应的依赖。更新模式可以不用配置
	 * 当isUpsert为true的情况，此配置有效，否则无效。
	 * 更新模式的两个特殊的配置项：  //可选值：true，false
     *    isUpsert：指定此次操作是否为更新插入
     *    upsertKey：指定本次更新插入的列名，一般会设置为作业主键。
	 */
	private UpsertInfo upsertInfo;
	

	/**
	 * Stores "mongodbwriter" in the inherited name field. All other fields stay null until set, so
	 * the three required ones must be given before getParameterMap is called.
	 */
	public DataXMongodbWriter(){
		super();
		name = "mongodbwriter";
	}
		
	/**
	 * Only address, collectionName and column are checked, with checkValueNull from the base
	 * class. userName, userPassword, dbName and upsertInfo are put as they are, null included. The
	 * lists and the upsertInfo object are stored by reference, so later changes to them show in
	 * the returned map.
	 */
	@Override
	public Map<String, Object> getParameterMap() {

		Map<String, Object> jobj = new HashMap<String, Object>();

		checkValueNull("address", address);
		checkValueNull("collectionName", collectionName);
		checkValueNull("column", column);

		putValue(jobj, "address", address);
		putValue(jobj, "userName", userName);
		putValue(jobj, "userPassword", userPassword);
		putValue(jobj, "dbName", dbName);
		putValue(jobj, "collectionName", collectionName);
		putValue(jobj, "column", column);
		putValue(jobj, "upsertInfo", upsertInfo);
		return jobj;
	}

	/**
	 * UpsertInfo is a non-static inner class, so each instance is tied to an enclosing writer and
	 * is created as writer.new UpsertInfo(). Both values are plain strings, and nothing in this
	 * file parses or checks isUpsert.
	 */
	public class UpsertInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * true/false
		 */
		private String isUpsert;
		private String upsertKey;

		public String getIsUpsert() {
			return isUpsert;
		}

		public void setIsUpsert(String isUpsert) {
			this.isUpsert = isUpsert;
		}

		public String getUpsertKey() {
			return upsertKey;
		}

		public void setUpsertKey(String upsertKey) {
			this.upsertKey = upsertKey;
		}

		/**
		 * Used when the enclosing writer's toString prints its upsertInfo field, giving, for
		 * example, UpsertInfo [isUpsert=true, upsertKey=_id].
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("UpsertInfo [isUpsert=").append(isUpsert)
					.append(", upsertKey=").append(upsertKey).append("]");
			return builder.toString();
		}
	}

	public List<String> getAddress() {
		return address;
	}

	public void setAddress(List<String> address) {
		this.address = address;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getCollectionName() {
		return collectionName;
	}

	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}

	public List<MongodbColumn> getColumn() {
		return column;
	}

	public void setColumn(List<MongodbColumn> column) {
		this.column = column;
	}

	public UpsertInfo getUpsertInfo() {
		return upsertInfo;
	}

	public void setUpsertInfo(UpsertInfo upsertInfo) {
		this.upsertInfo = upsertInfo;
	}

	/**
	 * Always prints ****** in place of the password, even when it is null, so logs never reveal
	 * whether one was set. The address list, columns and upsertInfo are rendered through their own
	 * toString methods.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataXMongodbWriter [address=").append(address)
				.append(", userName=").append(userName)
				.append(", userPassword=").append("******")
				.append(", dbName=").append(dbName).append(", collectionName=")
				.append(collectionName).append(", column=").append(column)
				.append(", upsertInfo=").append(upsertInfo).append("]");
		return builder.toString();
	}
}
