/*
 * Checks how each ExecutorException constructor builds its message. A ConnectorErrorCode with one
 * argument joins prefix and argument with ", ", and with two arguments keeps only the first after
 * ":". A ResultEnum joins every argument with commas after ":". A bare message takes
 * INTERNAL_SYSTEM_ERROR's code and prefix.
 */
package com.seldavik.cpip.connector.executor.job;

import static org.junit.Assert.assertEquals;

import com.seldavik.common.enums.ResultEnum;
import com.seldavik.cpip.connector.common.exception.ConnectorErrorCode;

import org.junit.Test;

public class ExecutorExceptionTest {

    @Test
    public void messagesFollowTheirConstructors() {
        String internal = ResultEnum.INTERNAL_SYSTEM_ERROR.getMessage();
        assertEquals("参数错误, x", new ExecutorException(ConnectorErrorCode.SYS_OPT_PARAM_ERR, "x").getMessage());
        assertEquals("文件源错误:a", new ExecutorException(ConnectorErrorCode.SYS_OPT_FILE_ERR, "a", "b").getMessage());
        assertEquals(internal + ":a,b", new ExecutorException(ResultEnum.INTERNAL_SYSTEM_ERROR, "a", "b").getMessage());
        ExecutorException plain = new ExecutorException("timeout");
        assertEquals(ResultEnum.INTERNAL_SYSTEM_ERROR.getStatusCode(), plain.getCode());
        assertEquals(internal + ":timeout", plain.getMessage());
    }
}
