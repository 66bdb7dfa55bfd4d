/*
 * Base for DataX writer parts: beside the subclass parameter map it carries an update strategy, a
 * sync type and business key columns, and getWriter merges these three into the writer's parameter
 * object. getWriter checks name, then strategy, then synctype, throwing on the first blank one,
 * and returns an object with name and parameter, the shape DataXJob.toJobJSON places under writer.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter;

import com.alibaba.fastjson.JSONObject;
import com.seldavik.common.util.StringUtil;
import com.seldavik.cpip.connector.common.exception.ConnectorErrorCode;
import com.seldavik.cpip.connector.common.exception.ConnectorException;

import java.io.Serializable;
import java.util.List;

/**
 * DataX的数据写部分的基类</br>
 *
 */
public abstract class DataXContentWriter extends DataXContentBase implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 更新策略
     */
    protected String strategy;

    /**
     * 同步类型</br>
     */
    protected String synctype;

    /**
     * 业务主键字段</br>
     */
    protected List<String> bizcolumns;

    /**
     * 获取Writer的配置</br>
     * @return JSONObject
     */
    public JSONObject getWriter()
    {
        // The name, strategy and synctype are required before anything else is built.
        if (StringUtil.isBlank(this.name))
        {
            // The checks run in this order, so with several fields missing only the first one's
            // message is reported.
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_NULL, "未设置DataX的Writer名称, 请设置!");
        }
        if (StringUtil.isBlank(this.strategy))
        {
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_NULL, "未设置Writer的更新策略strategy, 请设置!");
        }
        if (StringUtil.isBlank(this.synctype))
        {
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_NULL, "未设置Writer的同步类型synctype, 请设置!");
        }
        JSONObject j = new JSONObject();
        putValue(j, "name", this.name);
        JSONObject parameter = getParameterJson();
        // These puts run after getParameterJson, so they overwrite any strategy, synctype or
        // bizcolumns key the subclass map supplied.
        parameter.put("strategy", this.strategy);
        parameter.put("synctype", this.synctype);
        // bizcolumns is put directly rather than through the null-skipping putValue, and is not
        // checked, so it may be null or empty here.
        parameter.put("bizcolumns", this.bizcolumns);
        putValue(j, "parameter", parameter);
        return j;
    }

    /**
     * @return strategy 更新策略
     */
    public String getStrategy()
    {
        return strategy;
    }

    /**
     * @param strategy 更新策略
     */
    public void setStrategy(String strategy)
    {
        this.strategy = strategy;
    }

    /**
     * @return synctype 同步类型
     */
    public String getSynctype()
    {
        return synctype;
    }

    /**
     * @param synctype 同步类型
     */
    public void setSynctype(String synctype)
    {
        this.synctype = synctype;
    }

    /**
     * @return bizcolumns 业务主键字段
     */
    public List<String> getBizcolumns()
    {
        return bizcolumns;
    }

    /**
     * @param bizcolumns 业务主键字段
     */
    public void setBizcolumns(List<String> bizcolumns)
    {
        this.bizcolumns = bizcolumns;
    }
}
