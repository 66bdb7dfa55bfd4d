/*
 * Holds one DataX content entry: one reader, one writer and an optional ordered list of
 * transformers. The add methods return the same object so calls can be chained from builder, and
 * DataXJob.toJobJSON later reads the three parts to build one element of job.content. Nothing is
 * validated here; a null reader or writer is only rejected when the job JSON is built.
 */
package com.seldavik.cpip.connector.executor.model.datax;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentWriter;
import com.seldavik.cpip.connector.executor.model.datax.transformer.DataXTransformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  DataX内容类，包括读(Reader)与写(Writer)</br>
 *
 */
public class DataXContent implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * DataX的数据读部分</br>
     */
    private DataXContentReader reader;

    /**
     * DataX的数据写部分</br>
     */
    private DataXContentWriter writer;

    /**
     * DataX的转化器</br>
     */
    private List<DataXTransformer> transformer;

    /**
     * @return DataXContent
     */
    public static DataXContent builder()
    {
        return new DataXContent();
    }

    /**
     * @param reader DataXContentReader
     * @return DataXContent
     */
    public DataXContent addReader(DataXContentReader reader)
    {
        // Replaces any reader set earlier rather than keeping several, since an entry has exactly
        // one reader slot.
        setReader(reader);
        return this;
    }

    /**
     * @param writer DataXContentWriter
     * @return DataXContent
     */
    public DataXContent addWriter(DataXContentWriter writer)
    {
        setWriter(writer);
        return this;
    }

    /**
     * @param transformer DataXTransformer
     * @return DataXContent
     */
    public DataXContent addTransformer(DataXTransformer transformer)
    {
        // The list is created on the first add, so an entry that never gets a transformer keeps a
        // null list and toJobJSON leaves the transformer key out.
        if (this.transformer == null)
        {
            this.transformer = new ArrayList<DataXTransformer>();
        }
        this.transformer.add(transformer);
        return this;
    }

    /**
     * @return DataXContentReader
     */
    public DataXContentReader getReader()
    {
        return reader;
    }

    /**
     * @param reader DataXContentReader
     */
    public void setReader(DataXContentReader reader)
    {
        this.reader = reader;
    }

    /**
     * @return DataXContentWriter
     */
    public DataXContentWriter getWriter()
    {
        return writer;
    }

    /**
     * @param writer DataXContentWriter
     */
    public void setWriter(DataXContentWriter writer)
    {
        this.writer = writer;
    }

    /**
     * @return List<DataXTransformer>
     */
    public List<DataXTransformer> getTransformer()
    {
        return transformer;
    }

    /**
     * @param transformer List<DataXTransformer>
     */
    public void setTransformer(List<DataXTransformer> transformer)
    {
        // After this call addTransformer appends into the very list passed in, not into a copy.
        this.transformer = transformer;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("DataXContent [reader=").append(reader).append(", writer=").append(writer)
                .append(", transformer=").append(transformer).append("]");
        return builder.toString();
    }

}
