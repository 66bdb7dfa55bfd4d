package com.seldavik.cpip.connector.executor.model.datax.readerwriter.stream;

import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.DataXComnColumn;

/**
 * A column the stream reader generates: its type and the constant value of every record.
 */
public class StreamColumn extends DataXComnColumn {

	private static final long serialVersionUID = 1L;
}
