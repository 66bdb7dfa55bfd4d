/*
 * Turns an exception caught by a controller into a logged error Result under the given interface
 * path.
 */
package com.seldavik.cpip.connector.common.base;

import com.seldavik.common.entity.Result;
import com.seldavik.common.enums.ResultEnum;
import com.seldavik.common.exception.BaseException;

import org.slf4j.Logger;

/**
 * @description 基础
 */
public class BaseController {
    protected <T> Result<T> createError(Logger LOG, String interfpath, Throwable e) {
        if (e instanceof BaseException) {
            LOG.error(interfpath, e);
            return Result.error(((BaseException) e).getCode(), ((BaseException) e).getMsg());
        } else {
            // Any other throwable is logged by its message only, without a stack trace, and
            // answered with the generic internal-system-error result.
            LOG.error(interfpath + ", {}", e.getMessage());
            return Result.error(ResultEnum.INTERNAL_SYSTEM_ERROR);
        }
    }
}
