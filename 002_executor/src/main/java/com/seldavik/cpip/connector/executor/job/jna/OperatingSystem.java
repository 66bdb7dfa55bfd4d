/*
 * Reports a Windows host when the lowercased os.name system property contains "windows".
 */
package com.seldavik.cpip.connector.executor.job.jna;

import java.util.Properties;

public class OperatingSystem {

    public static boolean isWindows(){
        //确定操作系统
        Properties sysProperty = System.getProperties();
        String ostype = sysProperty.getProperty("os.name").toLowerCase();
        return ostype.contains("windows");

    }

}
