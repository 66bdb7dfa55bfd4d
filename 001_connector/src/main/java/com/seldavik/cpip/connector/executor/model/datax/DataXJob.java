/*
 * Describes one DataX job and builds its job JSON. Callers fill the four speed and error limits
 * through setting or the setters, add one or more DataXContent entries, then call toJobJSON. That
 * method writes each non-null limit under job.setting, asks every entry's reader and writer for
 * their JSON, and stores the resulting list under job.content. Null fields are left out rather
 * than written as null, and a missing content list, reader or writer stops the build with a
 * ConnectorException.
 */
package com.seldavik.cpip.connector.executor.model.datax;

import com.alibaba.datax.common.util.Configuration;
import com.alibaba.fastjson.JSONObject;
import com.seldavik.cpip.connector.common.exception.ConnectorErrorCode;
import com.seldavik.cpip.connector.common.exception.ConnectorException;
import com.seldavik.cpip.connector.common.util.CollectionUtils;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentWriter;
import com.seldavik.cpip.connector.executor.model.datax.transformer.DataXTransformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * DataX的Job Java Object</br>
 *
 */
public class DataXJob implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 任务ID</br>
     */
    private String id;

    /**
     * 传输速度限制</br>
     */
    private Long byTe;

    /**
     * 传输通道数限制</br>
     */
    private Integer channel;

    /**
     * 记录数限制</br>
     */
    private Integer record;

    /**
     * 百分比限制</br>
     */
    private Double percentage;

    /**
     * 数据传输内容配置</br>
     */
    private List<DataXContent> content;

    /**
     * 构造器</br>
     */
    public DataXJob()
    {
    }

    /**
     * 构造器</br>
     * @param id 任务ID
     */
    public DataXJob(String id)
    {
        this.id = id;
    }

    /**
     * @return DataXJob
     */
    public static DataXJob builder()
    {
        return new DataXJob();
    }

    /**
     * @param id 任务ID
     * @return DataXJob
     */
    public static DataXJob builder(String id)
    {
        return new DataXJob(id);
    }

    /**
     * @param content DataXContent
     * @return DataXJob
     */
    public DataXJob addContent(DataXContent content)
    {
        // The content list is created on the first add, so a job with nothing added keeps it null
        // and toJobJSON rejects it.
        if (this.content == null)
        {
            this.content = new ArrayList<DataXContent>();
        }
        this.content.add(content);
        return this;
    }

    /**
     * @param byTe 传输速度限制
     * @param channel 传输通道数限制
     * @param record 记录数限制
     * @param percentage 百分比限制
     * @return DataXJob
     */
    public DataXJob setting(Long byTe, Integer channel, Integer record, Double percentage)
    {
        // Every argument is stored as given, so passing null clears a limit set earlier and drops
        // that key from the JSON.
        setByTe(byTe);
        setChannel(channel);
        setRecord(record);
        setPercentage(percentage);
        return this;
    }

    /**
     * @return byTe 传输速度限制
     */
    public Long getByTe()
    {
        return byTe;
    }

    /**
     * @param byTe 传输速度限制
     */
    public void setByTe(Long byTe)
    {
        this.byTe = byTe;
    }

    /**
     * @return channel 传输通道数限制
     */
    public Integer getChannel()
    {
        return channel;
    }

    /**
     * @param channel 传输通道数限制
     */
    public void setChannel(Integer channel)
    {
        this.channel = channel;
    }

    /**
     * @return record 记录数限制
     */
    public Integer getRecord()
    {
        return record;
    }

    /**
     * @param record 记录数限制
     */
    public void setRecord(Integer record)
    {
        this.record = record;
    }

    /**
     * @return percentage 百分比限制
     */
    public Double getPercentage()
    {
        return percentage;
    }

    /**
     * @param percentage 百分比限制
     */
    public void setPercentage(Double percentage)
    {
        this.percentage = percentage;
    }

    /**
     * @return content 数据传输内容配置
     */
    public List<DataXContent> getContent()
    {
        return content;
    }

    /**
     * @param content 数据传输内容配置
     */
    public void setContent(List<DataXContent> content)
    {
        this.content = content;
    }

    /**
     * @return id 任务ID
     */
    public String getId()
    {
        return id;
    }

    /**
     * @param id 任务ID
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * 转换为JSON</br>
     * @param beautifull 是否需要美化
     * @return String
     */
    public String toJobJSON(boolean beautifull)
    {
        // 组合JSON
        Configuration configuration = Configuration.newDefault();

        // 组合配置: setting
        putValue(configuration, "job.setting.speed.byte", byTe);
        // Each limit is written only when non-null; with byTe 1048576, channel 3 and the other two
        // null, job.setting holds speed.byte and speed.channel and no errorLimit part at all.
        putValue(configuration, "job.setting.speed.channel", channel);
        putValue(configuration, "job.setting.errorLimit.record", record);
        putValue(configuration, "job.setting.errorLimit.percentage", percentage);

        // 组合配置: readerwriter
        if (CollectionUtils.isNotEmpty(content))
        {
            List<JSONObject> jsonlist = new ArrayList<JSONObject>();

            // Entries are handled in list order, and the first one with a null reader or writer
            // aborts the whole build, so no partial JSON is returned.
            for (DataXContent c : content)
            {
                DataXContentReader reader = c.getReader();
                DataXContentWriter writer = c.getWriter();

                // The reader is checked before the writer, so when both are missing the reader
                // message is the one reported.
                if (reader == null)
                {
                    throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_NULL, "Datax的reader配置为空, 请配置.");
                }

                if (writer == null)
                {
                    throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_NULL, "Datax的writer配置为空, 请配置.");

                }

                JSONObject rwconfig = new JSONObject();
                // getReader and getWriter run their own checks and can throw for a blank name or,
                // on the writer, a blank strategy or synctype.
                putValue(rwconfig, "reader", reader.getReader());
                putValue(rwconfig, "writer", writer.getWriter());

                // 组合配置: transformer
                if (c.getTransformer() != null && c.getTransformer().size() > 0)
                {
                    // Transformers keep the order they were added in, each written as the JSON its
                    // getTransformer returns; without any, the transformer key is left out.
                    List<JSONObject> transconfigs = new ArrayList<JSONObject>();
                    for (DataXTransformer trans : c.getTransformer())
                    {
                        transconfigs.add(trans.getTransformer());
                    }
                    putValue(rwconfig, "transformer", transconfigs);
                }

                jsonlist.add(rwconfig);
            }
            // The list lands under job.content in the same order as the content entries.
            putValue(configuration, "job.content", jsonlist);
        }
        else
        {
            // When CollectionUtils.isNotEmpty reports no content the build fails, even though the
            // settings were already put into the local configuration.
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_NULL, "Datax的content配置为空, 请配置.");
        }

        // beautify gives indented output for reading and toJSON the compact form; both hold the
        // same configuration.
        return beautifull ? configuration.beautify() : configuration.toJSON();
    }

    /**
     * 添加设置到配置中</br>
     */
    protected void putValue(Configuration config, String property, Object value)
    {
        // Skipping null keeps unset limits out of the JSON instead of writing explicit nulls under
        // the dotted setting paths.
        if (value != null)
        {
            config.set(property, value);
        }
    }

    /**
     * 添加设置到JSON中</br>
     */
    protected void putValue(JSONObject config, String property, Object value)
    {
        // Same null rule for the per-entry reader, writer and transformer objects.
        if (value != null)
        {
            config.put(property, value);
        }
    }
}
