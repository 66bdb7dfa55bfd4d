/*
 * JNA binding to kernel32, loaded when the interface initializes, exposing GetProcessId.
 */
package com.seldavik.cpip.connector.executor.job.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;

public interface Kernel32 extends Library {

    Kernel32 INSTANCE = (Kernel32) Native.loadLibrary("kernel32", Kernel32.class);

    long GetProcessId(Long Process);

}
