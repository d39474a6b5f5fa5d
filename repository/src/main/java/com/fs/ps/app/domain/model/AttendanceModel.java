/*
 * Row of the attendance table holding one employee id and a date-time, which the attendance
 * repository queries by range.
 */
package com.fs.ps.app.domain.model;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;
import org.springframework.data.relational.core.mapping.Table;

@Getter
@Setter
@Table("attendance")
public class AttendanceModel extends BaseRepositoryModel {
  private Long employeeId;
  private LocalDateTime attendanceDate;
}
