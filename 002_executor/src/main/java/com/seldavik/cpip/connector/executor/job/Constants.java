/*
 * Relative paths added to the callback base URL, with the running path taking the task id through
 * %s, plus two content types.
 */
package com.seldavik.cpip.connector.executor.job;

public class Constants {
    public static final String HTTP_CALLBACK_URL = "/job/schedule/callback";
    public static final String HTTP_UPDATE_STATE_URL = "/job/schedule/running?taskid=%s";

    public static final String HTTP_CONTENT_TYPE_JSON = "application/json";
    public static final String HTTP_CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
}
