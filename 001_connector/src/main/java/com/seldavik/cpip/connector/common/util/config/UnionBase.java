/*
 * Merges several configuration resources of the same name into one lookup. load collects every
 * classpath resource matching the given names, orders them with ComparatorURL and wraps each .xml
 * or .properties one in a Config, keeping them in confs in that order. Every getter asks each
 * Config in turn and returns the first non-null answer, and every setter stops at the first Config
 * that reports success, so the earliest-sorted resource wins on both reads and writes. load has to
 * run, as the subclass constructors do, before any lookup can find anything.
 */
package com.seldavik.cpip.connector.common.util.config;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配置文件的排序，值越小的排序越前，当多次出现同样的属性时，排在前面的文件里的属性将覆盖排在后面的同样的属性
 */
public abstract class UnionBase implements IConfig {
	private static final Logger LOG = LoggerFactory.getLogger(UnionBase.class);
	/**
	 * Filled only by load and read in order by every accessor; position in this list is
	 * precedence.
	 */
	private List<Config> confs = new ArrayList<Config>();

	/**
	 * Names are looked up with getResources, so one name present in several jars and directories
	 * yields several URLs. Resources with other suffixes are skipped, and javaproperties chooses
	 * JavaPropertyConfig over PropertyConfig for .properties files. An IOException from
	 * getResources is logged and nothing is added, since Configs are created only after all URLs
	 * are collected and sorted.
	 */
	protected void load(String[] config,boolean javaproperties) {
		try {
			List<URL> list = new LinkedList<URL>();
			for (int i = 0; i < config.length; i++) {
				Enumeration<URL> urls = ClassHelper.getClassLoader().getResources(config[i]);
				while (urls.hasMoreElements()) {
					URL url = urls.nextElement();
					list.add(url);
				}
			}

			// 排序得到的结果
			Collections.sort(list, new ComparatorURL());
			for (URL url : list) {
				if (url.getFile().endsWith(".xml")) {
					confs.add(new XmlConfig(url));
				} else if (url.getFile().endsWith(".properties")) {
					if(javaproperties){
						confs.add(new JavaPropertyConfig(url));
					}else{
						confs.add(new PropertyConfig(url));
					}
				}
			}
		} catch (IOException e) {
			LOG.error("加载配置错误", e);
		}
	}

	/**
	 * 配置文件的排序规则，值越小的排序越前，当多次出现同样的属性时，排在前面的文件里的属性将覆盖排在后面的同样的属性
	 */
	class ComparatorURL implements Comparator<URL> {
		/**
		 * Scores each URL and returns the difference. A file-protocol URL scores 1000 and any
		 * other gets its score from checkjar; then .properties adds 5 and .xml adds 4. A jar .xml
		 * under /seldavik-log/ scores 314 and a .properties in a directory 1005, so the jar one
		 * sorts first and takes precedence. Non-file URLs matching none of checkjar's paths score
		 * 0, 4 or 5 and come before everything else. A null URL sorts before a non-null one.
		 */
		@Override
		public int compare(URL o1, URL o2) {
			if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 != null && o2 == null) {
				return 1;
			} else if (o1 == null && o2 != null) {
				return -1;
			} else {
				int p1 = 0;
				int p2 = 0;
				if (o1.getProtocol().equals("file")) {
					p1 = 1000;
				} else {
					p1 = checkjar(o1, p1);
				}
				if (o2.getProtocol().equals("file")) {
					p2 = 1000;
				} else {
					p2 = checkjar(o2, p2);
				}
				p1 = checkfiletype(o1, p1);
				p2 = checkfiletype(o2, p2);
				return p1 - p2;
			}
		}

		/**
		 * Within the same location, .xml sorts just ahead of .properties.
		 */
		private int checkfiletype(URL url, int p) {
			if (url.getFile().endsWith(".properties")) {
				return p + 5;
			} else if (url.getFile().endsWith(".xml")) {
				return p + 4;
			} else
				return p;
		}

		/**
		 * 按所在jar包确定排序值
		 */
		private int checkjar(URL url, int p) {
			// Families are tested in order pip, pmp, seldavik, so a path matching more than one
			// gets the first family's score, and within a family the specific names are tested
			// before the catch-all. For example /pmp-commonmodel/ gives 420 and any other /pmp-
			// path 450. /seldavik-config and /seldavik-common are matched without a trailing
			// slash, so a name merely starting with them also gets 340 or 350.
			int result = 0;
			String path = url.getFile();

			if (path.contains("/pip-")) {
				if (path.contains("/pip-commonmodel/")) {
					result = 520;
				} else if (path.contains("/pip-commonLucene/")) {
					result = 530;
				} else if (path.contains("/pip-commonHadoop/")) {
					result = 540;
				} else if (path.contains("/pip-")) {
					result = 550;
				}
			} else if (path.contains("/pmp-")) {
				if (path.contains("/pmp-commonmodel/")) {
					result = 420;
				} else if (path.contains("/pmp-")) {
					result = 450;
				}
			} else if (path.contains("/seldavik-")) {
				if (path.contains("/seldavik-log/")) {
					result = 310;
				} else if (path.contains("/seldavik-exception/")) {
					result = 320;
					
				} else if (path.contains("/seldavik-cachemap/")) {
					result = 330;
					
				} else if (path.contains("/seldavik-config")) {
					result = 340;
					
				} else if (path.contains("/seldavik-common")) {
					result = 350;
					
				} else if (path.contains("/seldavik-")) {
					result = 390;
				}
			}
			return result;
		}
	}

	// ==========下面是接口实现===========
	@Override
	public Object get(String id) {
		// Returns the first non-null value in precedence order, or null when no Config has the
		// key.
		for (Config conf : confs) {
			Object r = conf.get(id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	@Override
	public Boolean getBoolean(String id) {
		for (Config conf : confs) {
			Boolean r = conf.getBoolean(id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	@Override
	public Integer getInteger(String id) {
		for (Config conf : confs) {
			Integer r = conf.getInteger(id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	@Override
	public String getString(String id) {
		for (Config conf : confs) {
			String r = conf.getString(id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	@Override
	public List<String> getList(String id) {
		for (Config conf : confs) {
			List<String> r = conf.getList(id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	@Override
	public Map<String, String> getMap(String id) {
		for (Config conf : confs) {
			Map<String, String> r = conf.getMap(id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	@Override
	public Map<String, Map<String, String>> getKVMap(String id) {
		for (Config conf : confs) {
			Map<String, Map<String, String>> r = conf.getKVMap(id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	@Override
	public List<Map<String, String>> getKVList(String id) {
		for (Config conf : confs) {
			List<Map<String, String>> r = conf.getKVList(id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/**
	 * The caller's default is used only after every Config has returned null.
	 */
	@Override
	public Object get(String id, Object defaultvalue) {
		for (Config conf : confs) {
			Object r = conf.get(id);
			if (r != null) {
				return r;
			}
		}
		return defaultvalue;
	}

	@Override
	public Boolean getBoolean(String id, boolean defaultvalue) {
		for (Config conf : confs) {
			Boolean r = conf.getBoolean(id);
			if (r != null) {
				return r;
			}
		}
		return defaultvalue;
	}

	@Override
	public Integer getInteger(String id, int defaultvalue) {
		for (Config conf : confs) {
			Integer r = conf.getInteger(id);
			if (r != null) {
				return r;
			}
		}
		return defaultvalue;
	}

	@Override
	public String getString(String id, String defaultvalue) {
		for (Config conf : confs) {
			String r = conf.getString(id);
			if (r != null) {
				return r;
			}
		}
		return defaultvalue;
	}

	@Override
	public List<String> getList(String id, List<String> defaultvalue) {
		for (Config conf : confs) {
			List<String> r = conf.getList(id);
			if (r != null) {
				return r;
			}
		}
		return defaultvalue;
	}

	@Override
	public Map<String, String> getMap(String id, Map<String, String> defaultvalue) {
		for (Config conf : confs) {
			Map<String, String> r = conf.getMap(id);
			if (r != null) {
				return r;
			}
		}
		return defaultvalue;
	}

	@Override
	public Map<String, Map<String, String>> getKVMap(String id, Map<String, Map<String, String>> defaultvalue) {
		for (Config conf : confs) {
			Map<String, Map<String, String>> r = conf.getKVMap(id);
			if (r != null) {
				return r;
			}
		}
		return defaultvalue;
	}

	@Override
	public List<Map<String, String>> getKVList(String id, List<Map<String, String>> defaultvalue) {
		for (Config conf : confs) {
			List<Map<String, String>> r = conf.getKVList(id);
			if (r != null) {
				return r;
			}
		}
		return defaultvalue;
	}

	@Override
	public boolean setString(String id, String value) {
		// The value goes only to the first Config whose setString returns true; later ones are not
		// touched, and false means none accepted it.
		for (Config conf : confs) {
			boolean r = conf.setString(id, value);
			if (r) {
				return r;
			}
		}
		return false;
	}

	@Override
	public boolean setBoolean(String id, boolean value) {
		for (Config conf : confs) {
			boolean r = conf.setBoolean(id, value);
			if (r) {
				return r;
			}
		}
		return false;
	}

	@Override
	public boolean setInteger(String id, int value) {
		for (Config conf : confs) {
			boolean r = conf.setInteger(id, value);
			if (r) {
				return r;
			}
		}
		return false;
	}

	@Override
	public boolean setList(String id, List<String> value) {
		for (Config conf : confs) {
			boolean r = conf.setList(id, value);
			if (r) {
				return r;
			}
		}
		return false;
	}

	@Override
	public boolean setMap(String id, Map<String, String> value) {
		for (Config conf : confs) {
			boolean r = conf.setMap(id, value);
			if (r) {
				return r;
			}
		}
		return false;
	}

	@Override
	public boolean setKVList(String id, List<Map<String, String>> value) {
		for (Config conf : confs) {
			boolean r = conf.setKVList(id, value);
			if (r) {
				return r;
			}
		}
		return false;
	}

	@Override
	public boolean setKVMap(String id, Map<String, Map<String, String>> value) {
		for (Config conf : confs) {
			boolean r = conf.setKVMap(id, value);
			if (r) {
				return r;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (Config conf : confs) {
			// One line per Config in precedence order, each ending in CRLF.
			builder.append(conf).append("\r\n");
		}
		return builder.toString();
	}

	@Override
	public String getList(String id, int index, String defaultvalue) {
		for (Config conf : confs) {
			// Passes null rather than the caller's default so that a miss in one Config falls
			// through to the next; the caller's default applies only when all of them miss.
			String r = conf.getList(id, index, null);
			if (r != null) {
				return r;
			}
		}
		return defaultvalue;
	}

	@Override
	public String getMap(String id, String key, String defaultvalue) {
		for (Config conf : confs) {
			String r = conf.getMap(id, key, null);
			if (r != null) {
				return r;
			}
		}
		return defaultvalue;
	}

	@Override
	public String getKVMap(String id, String key1, String key2, String defaultvalue) {
		for (Config conf : confs) {
			String r = conf.getKVMap(id, key1, key2, null);
			if (r != null) {
				return r;
			}
		}
		return defaultvalue;
	}

	@Override
	public String getKVList(String id, int index, String key, String defaultvalue) {
		for (Config conf : confs) {
			String r = conf.getKVList(id, index, key, null);
			if (r != null) {
				return r;
			}
		}
		return defaultvalue;
	}
}
