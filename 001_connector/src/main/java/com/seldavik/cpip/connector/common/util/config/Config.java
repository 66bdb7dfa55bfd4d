/*
 * Keeps configuration values in memory, loading them from a file or classpath URL and reloading
 * when the file's timestamp grows, checked at most once a second on access. Subclasses supply the
 * format through loadContent and saveContent; this class adds locking, change detection and typed
 * access. Every read and write holds one lock, so a reload and the lookup that triggered it happen
 * together. Typed getters give null for a wrong type, which the default-taking overloads replace
 * with the default. Writes happen only when readonly is false and save the whole map.
 */
package com.seldavik.cpip.connector.common.util.config;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Config implements IConfig {
	private static final Logger LOG = LoggerFactory.getLogger(Config.class);
	/**
	 * A reload replaces this whole map rather than merging into it.
	 */
	private Map<String, Object> constantMap = new LinkedHashMap<>();

	/**
	 * Writes are refused while true; a subclass can set it only after the base constructor's first
	 * load.
	 */
	protected boolean readonly = true;

	private URL configpath = null;

	private Lock lock = new ReentrantLock();

	private long nextcheck;
	/**
	 * Timestamp of the loaded content; it starts at 0, so any positive timestamp triggers the
	 * first load.
	 */
	private long updateTime;

	public Config(String config) {

		// A leading "/" marks an absolute file path, kept as given in the file URL. Otherwise
		// the first classpath match is used. If there is no match or an error, configpath stays
		// null and the config stays empty.
		if (config.startsWith("/")) {
			try {
				configpath = new URL("file", "", config);
			} catch (Throwable e) {
				LOG.error("加载配置错误", e);
			}
		} else {
			try {
				Enumeration<URL> urls = ClassHelper.getClassLoader().getResources(config);
				if (urls.hasMoreElements()) {
					configpath = urls.nextElement();
				}
			} catch (IOException e) {
				LOG.error("加载配置错误", e);
			}
		}

		// This first load calls loadContent before any subclass constructor body or instance field
		// initializer runs, so implementations may use only their arguments and static state.
		checkUpdate();

	}

	/**
	 * A null url leaves the config empty.
	 */
	public Config(URL url) {
		configpath = url;

		checkUpdate();

	}

	private void checkUpdate() {

		if (new Date().getTime() > nextcheck) {// 1s去检查一次
			long newupdateTime = checkupdateTime(configpath);
			// Reloads only on a strictly newer timestamp.
			if (newupdateTime > updateTime) {
				System.out.println("加载配置文件：" + configpath);
				updateTime = newupdateTime;
				constantMap = loadContent(configpath);
			}
			// Scheduled whether or not a reload happened, so frequent reads cost one timestamp
			// lookup per second.
			nextcheck = new Date().getTime() + 1000l;
		}

	}

	private void save() {
		saveContent(configpath, constantMap);

		// Records the written file's timestamp so the next check does not reload what was just
		// saved.
		updateTime = checkupdateTime(configpath);
	}

	protected abstract Map<String, Object> loadContent(URL configpath);

	/**
	 * Gives 0 for a null URL or a missing file (File.lastModified gives 0), so nothing loads; the
	 * modification time for file URLs; and a fixed 1 otherwise, e.g. a jar resource, which loads
	 * once as updateTime goes from 0 to 1 and never reloads.
	 */
	private long checkupdateTime(URL url) {
		if (url == null) {
			System.out.println("警告：" + url + "文件不存在，初始化为空配置");
			return 0;
		}

		if (url.getProtocol().equals("file")) {
			File file = toFile(url);

			if (!file.exists()) {
				System.out.println("警告：" + url + "文件不存在. 初始化为空配置");
			}

			return file.lastModified();

		}

		return 1;
	}

	/**
	 * The file that a file: URL names. A classpath URL is percent-encoded (a space is %20), so it
	 * is decoded as openStream decodes it; a URL that is no valid URI, such as one made from a path
	 * with a space, names its file as written.
	 */
	static File toFile(URL url) {
		try {
			return new File(url.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			return new File(url.getFile());
		}
	}

	protected abstract void saveContent(URL configpath, Map<String, Object> constantMap);

	@Override
	public Object get(String id) {

		// Holding the lock across check and lookup keeps a concurrent reload from swapping the map
		// between them.
		lock.lock();
		try {
			this.checkUpdate();
			return constantMap.get(id);
		} finally {
			lock.unlock();
		}
	}

	@Override
	public Boolean getBoolean(String id) {

		lock.lock();
		try {
			this.checkUpdate();
			Object v = constantMap.get(id);
			// Boolean.valueOf gives true only for "true" in any case, so "yes" or "1" yield false,
			// not null.
			if (v != null && v instanceof Boolean) {
				return (Boolean) v;
			} else if (v != null && v instanceof String) {
				return Boolean.valueOf((String) v);
			}
			return null;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public Integer getInteger(String id) {

		lock.lock();
		try {
			this.checkUpdate();
			Object v = constantMap.get(id);
			if (v != null && v instanceof Integer) {
				return (Integer) v;
			} else if (v != null && v instanceof String) {
				// An unparsable string such as "12a" yields null rather than an exception.
				try {
					return Integer.valueOf((String) v);
				} catch (Exception e) {
				}

			}
			return null;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public String getString(String id) {

		lock.lock();
		try {
			this.checkUpdate();
			Object v = constantMap.get(id);
			// Any other stored type, such as a list, gives null.
			if (v != null && v instanceof String) {
				return (String) v;
			} else if (v != null && v instanceof Boolean) {
				return String.valueOf(v);
			} else if (v != null && v instanceof Integer) {
				return String.valueOf(v);
			}
			return null;
		} finally {
			lock.unlock();
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public List<String> getList(String id) {
		lock.lock();
		try {
			this.checkUpdate();
			Object v = constantMap.get(id);

			// Only the first element's type is checked, an empty list passes, and the stored list
			// itself is returned, so changing it changes the cached config until the next reload.
			if (v != null && v instanceof java.util.List) {
				List list = (List) v;
				if (list.size() > 0) {
					Object o = list.get(0);
					if (o instanceof String) {
						return (List) v;
					}
					return null;
				}
				return (List) v;
			}
			return null;
		} finally {
			lock.unlock();
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map<String, String> getMap(String id) {
		lock.lock();
		try {
			this.checkUpdate();
			Object v = constantMap.get(id);

			// As in getList, only the first value is checked and an empty map passes; getKVMap and
			// getKVList do the same for inner maps without checking their contents.
			if (v != null && v instanceof java.util.Map) {
				Map map = (Map) v;
				if (map.size() > 0) {
					Object o = map.values().iterator().next();
					if (o instanceof String) {
						return (Map) v;
					}
					return null;
				}
				return (Map) v;
			}
			return null;
		} finally {
			lock.unlock();
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map<String, Map<String, String>> getKVMap(String id) {
		lock.lock();
		try {
			this.checkUpdate();
			Object v = constantMap.get(id);

			if (v != null && v instanceof java.util.Map) {
				Map map = (Map) v;
				if (map.size() > 0) {
					Object o = map.values().iterator().next();
					if (o instanceof Map) {
						return (Map) v;
					}
					return null;
				}
				return (Map) v;
			}
			return null;
		} finally {
			lock.unlock();
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public List<Map<String, String>> getKVList(String id) {
		lock.lock();
		try {
			this.checkUpdate();
			Object v = constantMap.get(id);

			if (v != null && v instanceof java.util.List) {
				List list = (List) v;
				if (list.size() > 0) {
					Object o = list.get(0);
					if (o instanceof Map) {
						return (List) v;
					}
					return null;
				}
				return (List) v;
			}
			return null;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * All setters delegate to set, so on a readonly config each returns false and nothing changes.
	 */
	@Override
	public boolean setString(String id, String value) {
		return this.set(id, value);
	}

	@Override
	public boolean setBoolean(String id, boolean value) {
		return this.set(id, value);
	}

	@Override
	public boolean setInteger(String id, int value) {
		return this.set(id, value);
	}

	@Override
	public boolean setList(String id, List<String> value) {
		return this.set(id, value);
	}

	@Override
	public boolean setMap(String id, Map<String, String> value) {
		return this.set(id, value);
	}

	@Override
	public boolean setKVList(String id, List<Map<String, String>> value) {
		return this.set(id, value);
	}

	@Override
	public boolean setKVMap(String id, Map<String, Map<String, String>> value) {
		return this.set(id, value);
	}

	private boolean set(String id, Object value) {
		lock.lock();
		try {
			if (this.readonly) {
				return false;
			} else {
				constantMap.put(id, value);
				// set does not check for a newer file first, so this writes the in-memory map over
				// any file change made since the last check.
				this.save();
				return true;
			}
		} finally {
			lock.unlock();
		}
	}

	@Override
	public Object get(String id, Object defaultvalue) {
		Object v = this.get(id);
		if (v != null) {
			return v;
		}
		return defaultvalue;
	}

	@Override
	public Boolean getBoolean(String id, boolean defaultvalue) {
		// The default is also returned when the value exists but is neither Boolean nor String.
		Boolean v = this.getBoolean(id);
		if (v != null) {
			return v;
		}
		return defaultvalue;
	}

	@Override
	public Integer getInteger(String id, int defaultvalue) {
		Integer v = this.getInteger(id);
		if (v != null) {
			return v;
		}
		return defaultvalue;
	}

	@Override
	public String getString(String id, String defaultvalue) {
		String v = this.getString(id);
		if (v != null) {
			return v;
		}
		return defaultvalue;
	}

	@Override
	public List<String> getList(String id, List<String> defaultvalue) {
		List<String> v = this.getList(id);
		if (v != null) {
			return v;
		}
		return defaultvalue;
	}

	@Override
	public Map<String, String> getMap(String id, Map<String, String> defaultvalue) {
		Map<String, String> v = this.getMap(id);
		if (v != null) {
			return v;
		}
		return defaultvalue;
	}

	@Override
	public Map<String, Map<String, String>> getKVMap(String id, Map<String, Map<String, String>> defaultvalue) {
		Map<String, Map<String, String>> v = this.getKVMap(id);
		if (v != null) {
			return v;
		}
		return defaultvalue;
	}

	@Override
	public List<Map<String, String>> getKVList(String id, List<Map<String, String>> defaultvalue) {
		List<Map<String, String>> v = this.getKVList(id);
		if (v != null) {
			return v;
		}
		return defaultvalue;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Config [constantMap=").append(this.constantMap).append("]");
		return builder.toString();
	}

	public URL getConfigpath() {
		return configpath;
	}

	/**
	 * 提供一种便捷方式的访问
	 */
	@Override
	public String getList(String id, int index, String defaultvalue) {
		String ret;
		List<String> v = this.getList(id);
		// index must be zero or more: a negative one passes this size check and makes List.get
		// throw.
		if (v != null && v.size() > index) {
			ret = v.get(index);
		} else {
			ret = defaultvalue;
		}
		return ret;
	}

	/**
	 * 提供一种便捷方式的访问
	 */
	@Override
	public String getMap(String id, String key, String defaultvalue) {
		String ret;
		Map<String, String> v = this.getMap(id);
		// A key stored with a null value returns null, not the default.
		if (v != null && v.containsKey(key)) {
			ret = v.get(key);
		} else {
			ret = defaultvalue;
		}
		return ret;
	}

	/**
	 * 提供一种便捷方式的访问
	 */
	@Override
	public String getKVMap(String id, String key1, String key2, String defaultvalue) {
		String ret;
		Map<String, Map<String, String>> v = this.getKVMap(id);
		// Either level missing gives the default, e.g. key1 present but key2 absent.
		if (v != null && v.containsKey(key1)) {
			Map<String, String> map = v.get(key1);
			if (map != null && map.containsKey(key2)) {
				ret = map.get(key2);
			} else {
				ret = defaultvalue;
			}
		} else {
			ret = defaultvalue;
		}
		return ret;
	}

	/**
	 * 提供一种便捷方式的访问
	 */
	@Override
	public String getKVList(String id, int index, String key, String defaultvalue) {
		String ret;
		List<Map<String, String>> v = this.getKVList(id);
		// An index past the end or a map without key gives the default.
		if (v != null && v.size() > index) {
			Map<String, String> map = v.get(index);
			if (map.containsKey(key)) {
				ret = map.get(key);
			} else {
				ret = defaultvalue;
			}
		} else {
			ret = defaultvalue;
		}
		return ret;
	}

}
