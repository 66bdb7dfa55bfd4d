/*
 * Checks how connector exceptions take their code and message from an error enum, a ResultEnum or
 * plain text, and how the base controller turns a thrown exception into a Result. The first test
 * covers each constructor shape. The second shows that a BaseException's own code and message
 * reach the Result, while any other exception is reported as the generic internal error, so its
 * own message never reaches the caller.
 */
package com.seldavik.cpip.connector.common.base;

import static org.junit.Assert.assertEquals;

import com.seldavik.common.entity.Result;
import com.seldavik.common.enums.ResultEnum;
import com.seldavik.cpip.connector.common.exception.ConnectorErrorCode;
import com.seldavik.cpip.connector.common.exception.ConnectorException;

import org.junit.Test;
import org.slf4j.LoggerFactory;

public class ErrorsTest {

    /**
     * The generic internal-error message; it is the expected text for hidden exceptions and the
     * prefix for plain-text ones.
     */
    private static final String INTERNAL = ResultEnum.INTERNAL_SYSTEM_ERROR.getMessage();

    @Test
    public void connectorExceptionBuildsItsMessageFromTheCode() {
        ConnectorException formatted = new ConnectorException(ConnectorErrorCode.SYS_OPT_PARAM_ERR, "bad id");
        assertEquals("SYS_001", formatted.getCode());
        // With one detail, the message is the code's text, a comma and a space, then the detail.
        assertEquals("参数错误, bad id", formatted.getMessage());
        // With the database code and two details, only the first (t1) appears, after a colon; t2
        // is not in the message.
        assertEquals("数据库错误:t1", new ConnectorException(ConnectorErrorCode.SYS_OPT_DATABASE_ERR, "t1", "t2").getMsg());
        assertEquals("Datax错误", new ConnectorException(ConnectorErrorCode.SYS_OPT_DATAX_ERR).getMessage());

        ConnectorException third = new ConnectorException(ResultEnum.THIRD_PARTY_INTERFACE_ERROR, "http://x", "y");
        assertEquals(ResultEnum.THIRD_PARTY_INTERFACE_ERROR.getStatusCode(), third.getCode());
        assertEquals(ResultEnum.THIRD_PARTY_INTERFACE_ERROR.getMessage() + ":http://x", third.getMessage());

        // Text plus a cause falls back to the internal-error code, and the text follows the
        // generic message after a colon.
        ConnectorException plain = new ConnectorException("boom", new IllegalStateException());
        assertEquals(ResultEnum.INTERNAL_SYSTEM_ERROR.getStatusCode(), plain.getCode());
        assertEquals(INTERNAL + ":boom", plain.getMessage());
    }

    @Test
    public void createErrorKeepsABaseExceptionAndHidesAnyOther() {
        BaseController controller = new BaseController();
        Result<Object> known = controller.createError(LoggerFactory.getLogger(ErrorsTest.class), "/api/x",
                new ConnectorException(ConnectorErrorCode.SYS_OPT_CONNECT_ERR));
        assertEquals("SYS_002", known.getStatusCode());
        assertEquals("连接资源发生异常", known.getMessage());

        // The NullPointerException's own text must not appear in the Result.
        Result<Object> other = controller.createError(LoggerFactory.getLogger(ErrorsTest.class), "/api/x",
                new NullPointerException("secret detail"));
        assertEquals(ResultEnum.INTERNAL_SYSTEM_ERROR.getStatusCode(), other.getStatusCode());
        assertEquals(INTERNAL, other.getMessage());
    }
}
