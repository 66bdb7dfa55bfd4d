/*
 * Base for DataX reader parts: getReader requires a name and returns an object holding that name
 * and the parameter JSON built from the subclass's parameter map.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter;

import com.alibaba.fastjson.JSONObject;
import com.seldavik.common.util.StringUtil;
import com.seldavik.cpip.connector.common.exception.ConnectorErrorCode;
import com.seldavik.cpip.connector.common.exception.ConnectorException;

import java.io.Serializable;

/**
 * DataX的数据读部分的基类</br>
 *
 */
public abstract class DataXContentReader extends DataXContentBase implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 获取reader的配置</br>
     * @return JSONObject
     */
    public JSONObject getReader()
    {
        // The name is checked before getParameterJson runs, so a nameless reader never builds its
        // parameters.
        if (StringUtil.isBlank(this.name))
        {
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_NULL, "未设置DataX的Reader名称, 请设置!");
        }
        JSONObject j = new JSONObject();
        putValue(j, "name", this.name);
        // getParameterJson always returns an object, so the parameter key is always present, as an
        // empty object when the map has no non-null values.
        putValue(j, "parameter", getParameterJson());
        return j;
    }
}
