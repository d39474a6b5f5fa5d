/*
 * Reactive Spring Data repository for attendance rows, adding delete by id and two hand-written
 * range queries, one for a single employee and one for a list of employees.
 */
package com.fs.ps.app.domain.repository.reactive.hrms;

import com.fs.ps.app.domain.model.AttendanceModel;

import java.util.List;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface IAttendanceCrudRepository extends ReactiveCrudRepository<AttendanceModel, Long> {

  Mono<Void> removeById(Long id);

  /**
   * BETWEEN includes both bounds; start and end are bound as text, for example from
   * DateUtils.toStringDateTime, and the database compares them with attendance_date.
   */
  @Query("SELECT * FROM attendance WHERE employee_id = :employeeId AND attendance_date BETWEEN :start AND :end")
  Flux<AttendanceModel> findAttendance(Long employeeId, String start, String end);

  /**
   * Applies the same range filter to several employees, binding the list into the IN clause.
   */
  @Query("SELECT * FROM attendance WHERE employee_id IN (:employeeIds) AND attendance_date BETWEEN :start AND :end")
  Flux<AttendanceModel> findAttendance(List<Long> employeeIds, String start, String end);
}
