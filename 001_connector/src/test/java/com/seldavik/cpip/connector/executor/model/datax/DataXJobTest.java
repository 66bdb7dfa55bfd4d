/*
 * Builds DataX job JSON from stream reader and writer models, then checks its layout, its refusals
 * and whether it survives Java serialization. DataXPluginModelTest reuses the shared helpers:
 * assertRefused checks a ConnectorException's code and message fragment, and json turns a model
 * into the JSONObject that fastjson writes. The job helper passes null, 2, 0 and 0.02 to setting,
 * renders the text with toJobJSON, parses it again and returns the inner job object.
 */
package com.seldavik.cpip.connector.executor.model.datax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldavik.cpip.connector.common.exception.ConnectorException;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.stream.DataXStreamReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.stream.DataXStreamWriter;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.stream.StreamColumn;
import com.seldavik.cpip.connector.executor.model.datax.transformer.DataXTransformer;
import com.seldavik.cpip.connector.executor.model.datax.transformer.DataXTransformerParam;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class DataXJobTest {

    /**
     * Asserts that run is refused with the error code and a message holding fragment.
     */
    static void assertRefused(String code, String fragment, ThrowingRunnable run) {
        // assertThrows fails the test if run returns normally or throws a different type.
        ConnectorException e = assertThrows(ConnectorException.class, run);
        assertEquals(code, e.getCode());
        // The message is also the failure text, so a mismatch shows what was actually thrown.
        assertTrue(e.getMessage(), e.getMessage().contains(fragment));
    }

    /**
     * The readerwriter or transformer object as it lands in the job JSON.
     */
    static JSONObject json(Object config) {
        // Round-trips through text, so the result holds exactly what fastjson writes, with null
        // fields absent.
        return JSON.parseObject(JSON.toJSONString(config));
    }

    static DataXStreamReader streamReader() {
        StreamColumn column = new StreamColumn();
        column.setType("string");
        column.setValue("hello");
        DataXStreamReader reader = new DataXStreamReader();
        reader.setColumn(Collections.singletonList(column));
        // Three records per slice; the layout test reads sliceRecordCount back as 3.
        reader.setSliceRecordCount(3L);
        return reader;
    }

    static DataXStreamWriter streamWriter() {
        DataXStreamWriter writer = new DataXStreamWriter();
        writer.setPrint(true);
        writer.setStrategy("insert");
        writer.setSynctype("full");
        return writer;
    }

    private static JSONObject job(DataXContent content) {
        return JSON.parseObject(DataXJob.builder("job-1").setting(null, 2, 0, 0.02).addContent(content)
                .toJobJSON(false)).getJSONObject("job");
    }

    @Test
    public void jobJsonNestsSettingsAndContent() {
        DataXContent content = DataXContent.builder().addReader(streamReader()).addWriter(streamWriter());
        JSONObject job = job(content);

        JSONObject setting = job.getJSONObject("setting");
        assertEquals(2, setting.getJSONObject("speed").getIntValue("channel"));
        assertFalse("a null setting leaves no key", setting.getJSONObject("speed").containsKey("byte"));
        assertEquals(0.02, setting.getJSONObject("errorLimit").getDoubleValue("percentage"), 0);
        JSONObject first = job.getJSONArray("content").getJSONObject(0);
        assertEquals("streamreader", first.getJSONObject("reader").getString("name"));
        JSONObject parameter = first.getJSONObject("reader").getJSONObject("parameter");
        assertEquals(3, parameter.getIntValue("sliceRecordCount"));
        assertEquals("hello", parameter.getJSONArray("column").getJSONObject(0).getString("value"));
        assertEquals("streamwriter", first.getJSONObject("writer").getString("name"));
        // A content with no transformers writes no transformer key at all.
        assertFalse(first.containsKey("transformer"));
    }

    @Test
    public void jobWithoutContentReaderWriterOrPluginNameIsRefused() {
        // A job with no content is refused first; the next cases each drop one half of the pair,
        // then blank the reader's plugin name.
        assertRefused("SYS_000", "content", () -> DataXJob.builder("j").toJobJSON(false));
        assertRefused("SYS_000", "reader", () -> job(DataXContent.builder().addWriter(streamWriter())));
        assertRefused("SYS_000", "writer", () -> job(DataXContent.builder().addReader(streamReader())));
        DataXStreamReader unnamed = streamReader();
        // A name made only of a space counts as no name.
        unnamed.setName(" ");
        assertRefused("SYS_000", "Reader名称",
                () -> job(DataXContent.builder().addReader(unnamed).addWriter(streamWriter())));
    }

    private static DataXTransformer transformer(String name, Object... keyValues) {
        DataXTransformerParam param = new DataXTransformerParam();
        // Arguments are read two at a time as key then value, so an odd count fails with
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            // The test relies on getParam returning the map that is later serialized.
            param.getParam().put((String) keyValues[i], keyValues[i + 1]);
        }
        DataXTransformer transformer = new DataXTransformer();
        transformer.setName(name);
        transformer.setParameter(param);
        return transformer;
    }

    @Test
    public void transformersLandInTheContentInOrder() {
        // skipped is stored with a null value and is expected to vanish from the JSON, while the
        // two transformers keep the order in which they were added.
        JSONObject first = job(DataXContent.builder().addReader(streamReader()).addWriter(streamWriter())
                .addTransformer(transformer("dx_substr", "columnIndex", 0, "paras", new String[] {"0", "2"}))
                .addTransformer(transformer("dx_replace", "columnIndex", 1, "skipped", null)))
                .getJSONArray("content").getJSONObject(0);

        JSONObject substr = first.getJSONArray("transformer").getJSONObject(0);
        assertEquals("dx_substr", substr.getString("name"));
        // paras is a String array; its second element "2" is read back as text.
        assertEquals("2", substr.getJSONObject("parameter").getJSONArray("paras").getString(1));
        JSONObject replace = first.getJSONArray("transformer").getJSONObject(1);
        assertEquals(1, replace.getJSONObject("parameter").getIntValue("columnIndex"));
        assertFalse("null parameters are dropped", replace.getJSONObject("parameter").containsKey("skipped"));
    }

    @Test
    public void jobKeepsItsContentThroughJavaSerialization() throws Exception {
        // No setting is given here; the check compares the rendered text only, so it needs no
        // knowledge of the builder's defaults.
        DataXJob job = DataXJob.builder("job-1").addContent(DataXContent.builder().addReader(streamReader())
                .addWriter(streamWriter()).addTransformer(transformer("dx_substr", "columnIndex", 0)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(job);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // Equal JSON text from the original and the deserialized copy shows the reader, writer
            // and transformer all came back intact, without comparing fields one by one.
            assertEquals(job.toJobJSON(false), ((DataXJob) in.readObject()).toJobJSON(false));
        }
    }

    @Test
    public void transformerWithoutParameterOrNameIsRefused() {
        // No parameters at all is treated as a bad value (SYS_001), while an empty name is treated
        // as a missing field (SYS_000).
        assertRefused("SYS_001", "parameter", () -> transformer("dx_substr").getTransformer());
        assertRefused("SYS_000", "Transformer名称", () -> transformer("", "columnIndex", 0).getTransformer());
    }
}
