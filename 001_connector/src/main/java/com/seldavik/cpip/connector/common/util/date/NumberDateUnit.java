package com.seldavik.cpip.connector.common.util.date;

/**
 * 用于时间转换或时间段,时间单位的数字枚举</br>
 *
 */
public enum NumberDateUnit
{
    /**
     * 年
     */
    年,
    /**
     * 月
     */
    月,
    /**
     * 日
     */
    日,
    /**
     * 时
     */
    时,
    /**
     * 分
     */
    分,
    /**
     * 秒
     */
    秒,
    /**
     * 周
     */
    星期;


}
