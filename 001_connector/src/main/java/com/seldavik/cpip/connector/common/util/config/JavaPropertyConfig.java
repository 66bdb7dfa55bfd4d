/*
 * Config backed by a Java properties file: each entry loads as a String key and value, and
 * Config's typed getters convert from that. Both constructors leave it read-only, so setters
 * return false and saveContent only logs.
 */
package com.seldavik.cpip.connector.common.util.config;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JavaPropertyConfig extends Config {

	private static final Logger LOG = LoggerFactory.getLogger(JavaPropertyConfig.class);

	public JavaPropertyConfig(String config) {
		super(config);

		// Set after super, so it has no effect on the first load, which runs inside the base
		// constructor.
		this.readonly = true;
	}

	public JavaPropertyConfig(URL url) {
		super(url);

		this.readonly = true;
	}

	/**
	 * TODO 简单解析，无法处理map配置项
	 */
	@Override
	protected Map<String, Object> loadContent(URL configpath) {

		try {
			Map<String, Object> result = new HashMap<String, Object>();
			Properties prop = new Properties();

			try (InputStream in = configpath.openStream()) {
				prop.load(in);
			}

			Enumeration<?> keys = prop.keys();

			String key = null;
			String value = null;

			while (keys.hasMoreElements()) {

				key = keys.nextElement().toString();

				if (key != null) {

					value = prop.getProperty(key);

					if (value != null) {
						result.put(key, value);
					} else {
						System.out.println("The key of " + key + " value is null !");
					}

				} else {
					System.out.println("The key is null !");
				}

			}

			return result;

		} catch (Exception e) {
			System.out.println("无法解析" + configpath.getFile());
			LOG.error("加载配置错误", e);
		}

		return new HashMap<String, Object>();
	}

	/**
	 * TODO 需要实现和读取一直的配置文件
	 */
	@Override
	protected void saveContent(URL configpath, Map<String, Object> constantMap) {

		LOG.error("JavaPropertyConfig || XMLConfig 不支持修改");
	}

}
