/*
 * Enumerates the two values an app config record's type field can hold.
 */
package com.fs.ps.app.common.appconfig;

public enum ConfigType {
  GENERAL, NOTIFICATION
}
