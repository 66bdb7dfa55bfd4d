package com.seldavik.common.util;

/**
 * Base of the id helpers; IdUtils adds its generators as static methods.
 */
public class IdGeneratorUtil {
}
