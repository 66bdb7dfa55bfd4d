package com.seldavik.cpip.connector.common.util.id;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @desc 时间(yyyyMMddHHmmss)+序列号 组成的ID
 </br>
 */
public abstract class Sequence
{
    private static SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    
    /**
     * 产生ID的序列号部分
     * 
     */
    protected abstract String seqSerial();
    
    /**
     * Each call reads the clock once, so the time part and the serial belong to the same call.
     */
    public String nextid()
    {
        Date date = new Date();
        String seqTime;
        // SimpleDateFormat is not thread-safe, so calls on the shared formatter take turns.
        synchronized (format)
        {
            seqTime = format.format(date);
        }
        String seqSerial = seqSerial();
        // The ID is the 14-digit local time followed by the subclass serial. IDs made within the
        // same second differ only by what seqSerial returns.
        return seqTime + seqSerial;
    }
}
