/*
 * Makes Apache Commons Lang StringUtils static helpers callable through this package's class,
 * adding none.
 */
package com.fs.ps.app.common.util;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
