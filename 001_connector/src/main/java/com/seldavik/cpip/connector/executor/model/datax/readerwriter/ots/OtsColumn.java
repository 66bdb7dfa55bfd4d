package com.seldavik.cpip.connector.executor.model.datax.readerwriter.ots;

/**
 * An OTS column or primary key part; a range bound carries only a type such as INF_MIN.
 */
public class OtsColumn {

    private String name;

    private String type;

    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
