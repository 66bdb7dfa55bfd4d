/*
 * Parses key = value text lines into a map whose keys have up to three dot-separated parts, and
 * writes such a map back in the same form. loadContent turns each line into a plain string, a
 * list, a map, a list of maps or a map of maps, chosen by the number of key parts and whether the
 * second part is an integer. saveContent flattens those five shapes back into keys, grouped and
 * sorted. The constructors leave the config writable only for file-protocol URLs, which is the
 * only case saveContent writes.
 */
package com.seldavik.cpip.connector.common.util.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyConfig extends Config {
	private static final Logger LOG = LoggerFactory.getLogger(PropertyConfig.class);

	/**
	 * readonly is decided from the URL that getConfigpath returns after the parent constructor
	 * runs; a null URL or any non-file protocol, such as a jar entry, leaves it read-only.
	 */
	public PropertyConfig(String configpath) {
		super(configpath);
		URL url = getConfigpath();
		if (url != null && url.getProtocol().equals("file")) {
			readonly = false;
		} else {
			readonly = true;
		}
	}

	public PropertyConfig(URL url) {
		super(url);
		if (url != null && url.getProtocol().equals("file")) {
			readonly = false;
		} else {
			readonly = true;
		}
	}

	/**
	 * A null location gives an empty map. A repeated key overwrites the earlier value, and on an
	 * IOException mid-read the error is logged and the entries parsed so far are still returned.
	 */
	@Override
	protected Map<String, Object> loadContent(URL configpath) {
		Map<String, Object> result = new HashMap<String, Object>();
		if (configpath == null) {
			return result;
		}
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = configpath.openStream();
			br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				// 行处理
				int posMemo = line.indexOf("#");
				// Text from the first '#' on is dropped and the key ends at the first '='. A line
				// counts only when '=' is past position 0 and before any '#': 'port = 80 # main'
				// gives port and 80, while '# a=b' and '=x' are skipped. The value may contain
				// further '=' and may be empty, as in 'a ='.
				int poskv = line.indexOf("=");
				int end = line.length();

				// 忽略注释部分
				if (posMemo > -1) {
					end = posMemo;
				}
				// 匹配成功
				if (poskv > 0 && end > poskv) {
					String key = line.substring(0, poskv).trim();
					String value = line.substring(poskv + 1, end).trim();
					if (key.length() > 0) {
						// Splits on literal dots; keys of four or more parts match no branch and
						// are dropped.
						String[] array = key.split("\\x2E");
						// 一级参数
						if (array.length == 1) {
							result.put(key, value);
						}
						// 二级参数
						else if (array.length == 2) {
							// 下标为空，按二级Map处理
							Integer i = null;
							// An integer second part means a list index and anything else a map
							// key, so 'hosts.1' goes to a list and 'db.url' to a map.
							try {
								i = Integer.parseInt(array[1]);
							} catch (Exception ex) {
								// 忽略这个异常
							}
							if (i == null) {
								Map<String, String> map = (Map<String, String>) result.get(array[0]);
								if (map == null) {
									map = new HashMap<String, String>();
								}
								map.put(array[1], value);
								result.put(array[0], map);
							}
							// 下标非空，按List处理
							else {
								List<String> list = (List<String>) result.get(array[0]);
								if (list == null) {
									list = new ArrayList<String>();
								}
								// Pads with nulls up to the index, so 'hosts.2 = c' on an empty
								// list gives [null, null, c] and indices may arrive in any order.
								while (list.size() < i + 1) {
									list.add(null);
								}
								list.set(i, value);
								result.put(array[0], list);
							}
						} else if (array.length == 3) {
							// 下标为空，按三级Map处理
							Integer i = null;
							// Same test on the middle part: 'srv.0.host' fills the map at list
							// position 0, 'srv.a.host' the inner map under 'a', and later lines
							// add to the same inner map.
							try {
								i = Integer.parseInt(array[1]);
							} catch (Exception ex) {
								// 忽略这个异常
							}
							if (i == null) {
								Map<String, Map<String, String>> map = (Map<String, Map<String, String>>) result
										.get(array[0]);
								if (map == null) {
									map = new HashMap<String, Map<String, String>>();
								}
								Map<String, String> submap = map.get(array[1]);
								if (submap == null) {
									submap = new HashMap<String, String>();
								}
								submap.put(array[2], value);
								map.put(array[1], submap);
								result.put(array[0], map);
							}
							// 下标非空，按K-V List处理
							else {
								List<Map<String, String>> list = (List<Map<String, String>>) result.get(array[0]);
								if (list == null) {
									list = new ArrayList<Map<String, String>>();
								}
								while (list.size() < i + 1) {
									list.add(null);
								}
								Map<String, String> submap = list.get(i);
								if (submap == null) {
									submap = new HashMap<String, String>();
								}
								submap.put(array[2], value);
								list.set(i, submap);
								result.put(array[0], list);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			LOG.error("加载配置错误", e);
		} finally {
			// The reader is closed before the stream it wraps, each failure logged separately so
			// the second close still runs.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					LOG.error(null, e);
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LOG.error(null, e);
				}
			}
		}
		return result;
	}

	/**
	 * Does nothing unless the URL uses the file protocol, and logs an IOException instead of
	 * throwing. Its output reads back through loadContent into the same shapes, since the header
	 * lines start with '#'.
	 */
	@Override
	protected void saveContent(URL configpath, Map<String, Object> map) {
		if (configpath == null) {
			return;
		}
		if (!configpath.getProtocol().equals("file")) {
			return;
		}

		List<Item> plainItems = new ArrayList<Item>();
		List<Item> listItems = new ArrayList<Item>();
		List<Item> mapItems = new ArrayList<Item>();
		List<Item> kvListItems = new ArrayList<Item>();
		List<Item> kvMapItems = new ArrayList<Item>();
		StringBuilder sb = new StringBuilder();
		try {
			File file = toFile(configpath);
			Path p = file.getParentFile().toPath();
			if (!Files.exists(p)) {
				Files.createDirectories(p);
			}

			for (Map.Entry<String, Object> topitem : map.entrySet()) {
				String key = topitem.getKey();
				Object v = topitem.getValue();
				// Top-level values other than String, Boolean, Integer, List or Map are not
				// written, nor are list entries or map values that are neither String nor Map,
				// such as the nulls left by list padding.
				if (v instanceof String || v instanceof Boolean || v instanceof Integer) {
					plainItems.add(new Item(key, v.toString()));
				} else if (v instanceof List) {
					for (int i = 0; i < ((List<?>) v).size(); i++) {
						Object item = ((List<?>) v).get(i);
						if (item instanceof String) {
							listItems.add(new Item(key + "." + i, item.toString()));
						} else if (item instanceof Map) {
							for (Map.Entry<String, String> entry : ((Map<String, String>) item).entrySet()) {
								// The list index becomes the middle part, so [{host=x}] under
								// 'srv' is written as 'srv.0.host = x'.
								kvListItems.add(new Item(key + "." + i + "." + entry.getKey(), entry.getValue()));
							}
						}
					}
				} else if (v instanceof Map) {
					for (Map.Entry<String, Object> entry1 : ((Map<String, Object>) v).entrySet()) {
						Object item = entry1.getValue();
						if (item instanceof String) {
							mapItems.add(new Item(key + "." + entry1.getKey(), item.toString()));
						} else if (item instanceof Map) {
							for (Map.Entry<String, String> entry : ((Map<String, String>) item).entrySet()) {
								kvMapItems.add(new Item(key + "." + entry1.getKey() + "." + entry.getKey(), entry
										.getValue()));
							}
						}
					}
				}
			}

			// Plain string order, so 'a.10' sorts before 'a.2'.
			Comparator<? super Item> comp = new Comparator<Item>() {
				@Override
				public int compare(Item o1, Item o2) {
					return o1.key.compareTo(o2.key);
				}
			};
			Collections.sort(plainItems, comp);
			Collections.sort(listItems, comp);
			Collections.sort(mapItems, comp);
			Collections.sort(kvListItems, comp);
			Collections.sort(kvMapItems, comp);

			// A timestamped header, then the five groups in this order separated by blank lines,
			// every line ending in CRLF.
			sb.append("#    PropertyConfig 自动生成").append("\r\n").append("#").append(new Date()).append("\r\n")
					.append("\r\n");
			for (Item kv : plainItems) {
				sb.append(kv.key).append(" = ").append(kv.value).append("\r\n");
			}
			sb.append("\r\n");
			for (Item kv : listItems) {
				sb.append(kv.key).append(" = ").append(kv.value).append("\r\n");
			}
			sb.append("\r\n");
			for (Item kv : mapItems) {
				sb.append(kv.key).append(" = ").append(kv.value).append("\r\n");
			}
			sb.append("\r\n");
			for (Item kv : kvListItems) {
				sb.append(kv.key).append(" = ").append(kv.value).append("\r\n");
			}
			sb.append("\r\n");
			for (Item kv : kvMapItems) {
				sb.append(kv.key).append(" = ").append(kv.value).append("\r\n");
			}
			// Opened only now, so a failure above leaves the old file as it was.
			try (FileWriter writer = new FileWriter(file)) {
				writer.write(sb.toString());
			}
		} catch (IOException e) {
			LOG.error(null, e);
		}
	}

	private class Item {
		String key;
		String value;

		private Item(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
}
