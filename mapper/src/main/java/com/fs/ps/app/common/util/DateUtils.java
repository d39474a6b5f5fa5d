package com.fs.ps.app.common.util;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateUtils {

  // ISO form (with 'T'), which derived queries convert back to LocalDateTime.
  public static String toStringDateTime(LocalDateTime value) {
    return value.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
  }

  public static LocalDateTime toLocalDateTime(Timestamp value) {
    return value.toLocalDateTime();
  }
}
