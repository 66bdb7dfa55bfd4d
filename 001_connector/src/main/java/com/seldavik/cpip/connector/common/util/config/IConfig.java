/*
 * Typed read and write access to keyed configuration values, including string lists, string maps,
 * maps of maps and lists of maps. Getters come in plain and default-taking forms, and for lists
 * and maps also in forms that reach one element by index or key.
 */
package com.seldavik.cpip.connector.common.util.config;

import java.util.List;
import java.util.Map;

public interface IConfig {

	Object get(String id);

	Boolean getBoolean(String id);

	Integer getInteger(String id);

	String getString(String id);

	List<String> getList(String id);

	String getList(String id, int index, String defaultvalue);

	Map<String, String> getMap(String id);

	String getMap(String id, String key, String defaultvalue);

	Map<String, Map<String, String>> getKVMap(String id);

	/**
	 * Reads the value under key2 inside the map under key1, falling back to defaultvalue when
	 * either level is missing.
	 */
	String getKVMap(String id, String key1, String key2, String defaultvalue);

	List<Map<String, String>> getKVList(String id);

	String getKVList(String id, int index, String key, String defaultvalue);

	Object get(String id, Object defaultvalue);

	Boolean getBoolean(String id, boolean defaultvalue);

	Integer getInteger(String id, int defaultvalue);

	String getString(String id, String defaultvalue);

	List<String> getList(String id, List<String> defaultvalue);

	Map<String, String> getMap(String id, Map<String, String> defaultvalue);

	Map<String, Map<String, String>> getKVMap(String id, Map<String, Map<String, String>> defaultvalue);

	List<Map<String, String>> getKVList(String id, List<Map<String, String>> defaultvalue);

	/**
	 * Setters return false when the value is not stored, as with a read-only config.
	 */
	boolean setString(String id, String value);

	boolean setBoolean(String id, boolean value);

	boolean setInteger(String id, int value);

	boolean setList(String id, List<String> value);

	boolean setMap(String id, Map<String, String> value);

	boolean setKVList(String id, List<Map<String, String>> value);

	boolean setKVMap(String id, Map<String, Map<String, String>> value);
}
