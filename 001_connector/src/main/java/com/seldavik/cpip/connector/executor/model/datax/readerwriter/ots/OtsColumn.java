package com.seldavik.cpip.connector.executor.model.datax.readerwriter.ots;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.DataXComnColumn;

/**
 * An OTS column or primary key part: a common column with a name; a range bound carries only a
 * type such as INF_MIN.
 */
public class OtsColumn extends DataXComnColumn {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
