/*
 * Row of the holiday table: a date-time and a locations string, searched by date range and by
 * exact locations.
 */
package com.fs.ps.app.domain.model;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;
import org.springframework.data.relational.core.mapping.Table;

@Getter
@Setter
@Table("holiday")
public class HolidayModel extends BaseRepositoryModel {
  private LocalDateTime holidayDate;
  private String locations;
}
