/*
 * Builds the JSON object for one DataX transformer entry. The "name" key holds the inherited name
 * and the "parameter" key holds the inherited getParameterJson result. The parameter entries it
 * supplies to the base class come from the held DataXTransformerParam through toMap. A name and a
 * non-empty param map must therefore be set before getTransformer is called.
 */
package com.seldavik.cpip.connector.executor.model.datax.transformer;

import com.alibaba.fastjson.JSONObject;
import com.seldavik.common.util.StringUtil;
import com.seldavik.cpip.connector.common.exception.ConnectorErrorCode;
import com.seldavik.cpip.connector.common.exception.ConnectorException;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentBase;

import java.util.Map;

public class DataXTransformer extends DataXContentBase {

    /**
     * Stays null until setParameter is called, and nothing here checks for that.
     */
    private DataXTransformerParam parameter;

    public DataXTransformerParam getParameter() {
        return parameter;
    }

    public void setParameter(DataXTransformerParam parameter) {
        this.parameter = parameter;
    }

    @Override
    public Map<String, Object> getParameterMap() {
        // Delegates wholly to the held param object. A null parameter throws NullPointerException
        // here, and an empty or null map throws ConnectorException from toMap.
        return this.parameter.toMap();
    }

    public JSONObject getTransformer() {
        // Checked first, so a blank or missing name fails with a ConnectorException before any
        // parameter work runs.
        if (StringUtil.isBlank(this.name)) {
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_NULL,
                    "未设置DataX的Transformer名称, 请设置!");
        }
        JSONObject jobj = new JSONObject();
        putValue(jobj, "name", this.name);
        putValue(jobj, "parameter", getParameterJson());
        return jobj;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DataXTransformer [parameter=").append(parameter).append("]");
        return builder.toString();
    }

}
