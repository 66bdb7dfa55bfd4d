/*
 * Base for the DataX reader and writer parts: a subclass supplies its parameters as a map through
 * getParameterMap, and getParameterJson copies every non-null entry into a JSONObject, so unset
 * parameters leave no key. It also holds the plugin name and offers checkValueNull and checkValue,
 * which subclasses can call to reject bad settings with a ConnectorException whose message
 * includes that name.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter;

import com.alibaba.fastjson.JSONObject;
import com.seldavik.cpip.connector.common.exception.ConnectorErrorCode;
import com.seldavik.cpip.connector.common.exception.ConnectorException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * DataX的数据读写部分的基类,统一处理参数解析等通用方法</br>
 *
 */
public abstract class DataXContentBase implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 每个特定DataXReader/Writer的名称</br>
     */
    protected String name;

    /**
     * 获取DataX的Reader/Writer名称</br>
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * 设置DataX的Reader/Writer名称</br>
     * @param name the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Lets subclasses build their parameter map without null values, matching what
     * getParameterJson later keeps.
     */
    protected void putValue(Map<String, Object> config, String property, Object value)
    {
        if (value != null)
        {
            config.put(property, value);
        }
    }

    /**
     * 检查Value非空</br>
     * @param prop 需要验证的属性名
     * @param value 属性值
     */
    protected void checkValueNull(String prop, Object value)
    {
        if (value == null)
        {
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_NULL, "DataX依赖的[" + name + "] " + prop
                    + "的配置不允许为空, 请检查配置!");
        }

        // 如果是List,需要判断是否size 为0
        if (value instanceof List && ((List<?>)value).size() == 0)
        {
            // Only a List is checked for emptiness; an empty String or Map passes this check.
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_NULL, "DataX依赖的[" + name + "] " + prop
                    + "的配置不允许为空, 请检查配置!");
        }
    }

    /**
     * 检查Value值是否在可选值之内</br>
     * @param prop 需要验证的属性名
     * @param value 属性值
     */
    protected void checkValue(String prop, Object value, Object... objects)
    {
        checkValueNull(prop, value);
        // Matching uses equals: checkValue("mode", "insert", "insert", "update") passes, "delete"
        // throws SYS_OPT_PARAM_ERR; calling with no options gives an empty array, not null, so
        // every value is rejected.
        if (objects != null && !Arrays.asList(objects).contains(value))
        {
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_ERR, "DataX依赖的["
                    + name + "] " + prop + "的配置仅允许" + Arrays.asList(objects) + ", 请检查配置!");
        }
    }

    /**
     * 获取DataX的参数JSON
     * @return JSONObject
     */
    protected JSONObject getParameterJson()
    {
        JSONObject config = new JSONObject();
        // The subclass must return a non-null map, since entrySet is called on it directly.
        Map<String, Object> map = getParameterMap();
        for (Map.Entry<String, Object> kv : map.entrySet())
        {
            putValue(config, kv.getKey(), kv.getValue());
        }
        return config;
    }

    private void putValue(JSONObject config, String property, Object value)
    {
        if (value != null)
        {
            config.put(property, value);
        }
    }

    /**
     * 每个通过实现该方法返回实际的参数，从而由本Base类统一处理参数格式问题</br>
     * @return Map<String, Object>
     */
    protected abstract Map<String, Object> getParameterMap();
}
