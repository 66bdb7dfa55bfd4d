/*
 * Combines every classpath name.properties resource, each read by JavaPropertyConfig rather than
 * PropertyConfig.
 */
package com.seldavik.cpip.connector.common.util.config;

public class UnionProperties extends UnionBase {

	public UnionProperties(String config){
		String propconfig = config+".properties";
		String[] configlist=new String[]{propconfig};
		load(configlist,true);
	}
}
