/*
 * Groups a schedule type enum with two Lombok @Data holders, one for recurring frequency and
 * interval and one for report recipients.
 */
package com.fs.ps.app.domain.model;

import lombok.Data;

public class ScheduleModel {

  public enum ScheduleType { ITEM_RECURRING, AUTO_REPORT }

  @Data
  public static class ItemRecurringInfo {
    private String frequency;
    private Integer interval;
  }

  @Data
  public static class AutoReportInfo {
    private String recipients;
  }
}
