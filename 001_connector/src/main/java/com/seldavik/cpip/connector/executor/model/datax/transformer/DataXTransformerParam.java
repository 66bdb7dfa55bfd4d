/*
 * Holds a transformer's parameters in insertion order and turns them into a plain map for the job
 * configuration, rejecting a null or empty set. toMap copies every entry whose value is not null,
 * so keys with null values drop out of the result.
 */
package com.seldavik.cpip.connector.executor.model.datax.transformer;

import com.seldavik.cpip.connector.common.exception.ConnectorErrorCode;
import com.seldavik.cpip.connector.common.exception.ConnectorException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataXTransformerParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, not null; setParam can replace it with null, which toMap rejects just as it
     * rejects an empty map.
     */
    private LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();

    public LinkedHashMap<String, Object> getParam() {
        return param;
    }

    public void setParam(LinkedHashMap<String, Object> param) {
        this.param = param;
    }
    public Map<String, Object> toMap() {

        // Only the map's size is checked, so a map whose values are all null passes and yields an
        // empty result.
        if ((this.param == null) || (this.param.size() == 0)) {
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_ERR,
                    "请设置Transformer的parameter!");
        }
        // A HashMap, so the order kept by param is not carried over; for example {a=1, b=null,
        // c=2} becomes {a=1, c=2} in no fixed order.
        Map<String, Object> config = new HashMap<String, Object>();
        for(Map.Entry<String, Object> s : this.param.entrySet()) {
            putValue(config, s.getKey(), s.getValue());
        }

        return config;
    }
    protected void putValue(Map<String, Object> config, String property, Object value) {
        if (value != null) {
            config.put(property, value);
        }
    }
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DataXTransformerParam [param=").append(param)
                .append("]");
        return builder.toString();
    }

}
