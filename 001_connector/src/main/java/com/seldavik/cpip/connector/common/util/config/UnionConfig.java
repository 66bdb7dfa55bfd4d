/*
 * Combines every classpath name.xml and name.properties resource, with .properties read by
 * PropertyConfig.
 */
package com.seldavik.cpip.connector.common.util.config;

public class UnionConfig extends UnionBase {

	public UnionConfig(String config){
		String xmlconfig = config+".xml";
		String propconfig = config+".properties";
		String[] configlist=new String[]{xmlconfig,propconfig};
		load(configlist,false);
	}
}
