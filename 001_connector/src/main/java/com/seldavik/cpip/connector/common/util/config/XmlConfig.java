package com.seldavik.cpip.connector.common.util.config;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads a Java XML properties file (Properties.loadFromXML). Like JavaPropertyConfig it cannot
 * be written.
 */
public class XmlConfig extends Config {

	private static final Logger LOG = LoggerFactory.getLogger(XmlConfig.class);

	public XmlConfig(URL url) {
		super(url);

		this.readonly = true;
	}

	@Override
	protected Map<String, Object> loadContent(URL configpath) {
		Map<String, Object> result = new HashMap<String, Object>();
		Properties prop = new Properties();
		try (InputStream in = configpath.openStream()) {
			prop.loadFromXML(in);
			for (String key : prop.stringPropertyNames()) {
				result.put(key, prop.getProperty(key));
			}
		} catch (Exception e) {
			LOG.error("加载配置错误", e);
		}
		return result;
	}

	@Override
	protected void saveContent(URL configpath, Map<String, Object> constantMap) {

		LOG.error("JavaPropertyConfig || XMLConfig 不支持修改");
	}
}
