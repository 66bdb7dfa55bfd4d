package com.seldavik.cpip.connector.example;

import com.seldavik.cpip.connector.executor.model.datax.DataXContent;
import com.seldavik.cpip.connector.executor.model.datax.DataXJob;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.stream.DataXStreamReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.stream.DataXStreamWriter;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.stream.StreamColumn;

import java.util.Arrays;

/**
 * Example: a stream reader to stream writer job, printed as DataX job JSON. Its output is the
 * example task's job in stubs/cpip/jobs/example-task.json.
 */
public class StreamJobExample {

    public static void main(String[] args) {
        StreamColumn greeting = new StreamColumn();
        greeting.setType("string");
        greeting.setValue("hello, DataX");
        StreamColumn number = new StreamColumn();
        number.setType("long");
        number.setValue("1024");

        DataXStreamReader reader = new DataXStreamReader();
        reader.setColumn(Arrays.asList(greeting, number));
        reader.setSliceRecordCount(10L);

        DataXStreamWriter writer = new DataXStreamWriter();
        writer.setPrint(true);
        writer.setEncoding("UTF-8");
        writer.setStrategy("insert");
        writer.setSynctype("full");

        // 17 bytes a record at 20 bytes a second: the task runs for about nine seconds, time
        // enough to cancel it.
        String json = DataXJob.builder("example-task")
                .setting(20L, 1, 0, 0.02)
                .addContent(DataXContent.builder().addReader(reader).addWriter(writer))
                .toJobJSON(true);
        System.out.println(json);
    }
}
