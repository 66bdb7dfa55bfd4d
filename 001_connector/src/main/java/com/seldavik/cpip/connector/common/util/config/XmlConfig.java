/*
 * Loads a configuration URL as a Java XML properties document into a flat map from each key to its
 * string value, which the JavaPropertyConfig base then serves.
 */
package com.seldavik.cpip.connector.common.util.config;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads a Java XML properties file (Properties.loadFromXML). Read-only, like the
 * JavaPropertyConfig it extends.
 */
public class XmlConfig extends JavaPropertyConfig {

	private static final Logger LOG = LoggerFactory.getLogger(XmlConfig.class);

	public XmlConfig(URL url) {
		super(url);
	}

	@Override
	protected Map<String, Object> loadContent(URL configpath) {
		Map<String, Object> result = new HashMap<String, Object>();
		Properties prop = new Properties();
		// Try-with-resources closes the stream even if parsing fails, and any error is only
		// logged, so a missing or malformed file gives an empty map instead of an exception.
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
}
