/*
 * Stand-in for DataX's com.alibaba.datax.common.util.Configuration, which no package registry
 * serves. It holds only what the connector calls: a JSON tree set by dotted paths and written out
 * as job JSON; the JSON work is fastjson's.
 */
package com.alibaba.datax.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class Configuration {

    private final JSONObject root = new JSONObject(true);

    public static Configuration newDefault() {
        return new Configuration();
    }

    /**
     * Sets value at a dotted path such as job.setting.speed.channel, creating the objects on the
     * way; an object on the path that is not a JSON object is replaced.
     */
    public Object set(String path, Object value) {
        String[] keys = path.split("\\.");
        JSONObject node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof JSONObject)) {
                child = new JSONObject(true);
                node.put(keys[i], child);
            }
            node = (JSONObject) child;
        }
        return node.put(keys[keys.length - 1], value);
    }

    public String toJSON() {
        return JSON.toJSONString(root, SerializerFeature.DisableCircularReferenceDetect);
    }

    /**
     * The same JSON as toJSON, indented.
     */
    public String beautify() {
        return JSON.toJSONString(root, SerializerFeature.DisableCircularReferenceDetect,
                SerializerFeature.PrettyFormat);
    }
}
