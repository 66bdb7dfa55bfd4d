/*
 * Makes one blocking HTTP call described by a RestParam and returns the JSON object in the
 * response body. The connection is opened, given its method and headers, written to only when
 * there is a body, then read. It is disconnected in finally on both success and failure.
 */
package com.seldavik.cpip.connector.executor.util.rest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldavik.cpip.connector.common.exception.ConnectorErrorCode;
import com.seldavik.cpip.connector.common.exception.ConnectorException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RestUtil {

    /**
     * Sends the request and parses the response body as a JSONObject. An I/O failure, an error
     * status included, is thrown as ConnectorException with SYS_OPT_CONNECT_ERR.
     */
    public static JSONObject httpRequest(RestParam param) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(param.getRequrl()).openConnection();
            // An unknown method name raises ProtocolException, which is an IOException, so it is
            // wrapped like any other failure.
            conn.setRequestMethod(param.getReqMethod());
            for (Map.Entry<String, String> kv : param.getMoreSetting().entrySet()) {
                conn.setRequestProperty(kv.getKey(), kv.getValue());
            }
            // Without a body no output stream is opened, so a bodiless call sends nothing.
            // setDoOutput has to be set before getOutputStream connects.
            if (param.getReqContent() != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(param.getReqContent().getBytes(StandardCharsets.UTF_8));
                }
            }
            // The response is read only through getInputStream, so the body of an error status is
            // never parsed.
            try (InputStream in = conn.getInputStream()) {
                return JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
            }
        } catch (IOException e) {
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_CONNECT_ERR, e, param.getRequrl());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
