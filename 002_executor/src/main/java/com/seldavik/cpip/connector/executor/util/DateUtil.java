package com.seldavik.cpip.connector.executor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * E.g. pattern "yyyy-MM-dd HH:mm:ss"; a new formatter each call, so it is thread safe.
     */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
