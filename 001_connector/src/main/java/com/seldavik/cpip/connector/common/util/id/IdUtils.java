/*
 * Adds to the inherited ID helpers a random UUID rendered as text with every hyphen stripped.
 */
package com.seldavik.cpip.connector.common.util.id;

import com.seldavik.common.util.IdGeneratorUtil;

import java.util.UUID;

/**
 * @desc Id工具类
 .*</br>
 */
public class IdUtils extends IdGeneratorUtil
{
    
    public static String generatorUuid()
    {
        return UUID.randomUUID().toString().replaceAll("\\-", "");
    }
    
}
