/*
 * Reactive Spring Data repository for employee rows, mixing derived lookups with hand-written SQL
 * for team and invoice selection.
 */
package com.fs.ps.app.domain.repository.reactive.hrms;

import com.fs.ps.app.domain.model.EmployeeModel;

import java.util.List;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface IEmployeeCrudRepository extends ReactiveCrudRepository<EmployeeModel, Long> {

  /**
   * Team ids are matched as strings, because team_id is text in the model.
   */
  @Query("SELECT * FROM employee WHERE team_id IN (:teamIds)")
  Flux<EmployeeModel> findByTeamIds(List<String> teamIds);

  /**
   * Keeps only rows with active = 1 that joined on or before cutOff, which is bound as text.
   */
  @Query("SELECT * FROM employee WHERE active = 1 AND joining_date <= :cutOff")
  Flux<EmployeeModel> getEmployeesForInvoice(String cutOff);

  Flux<EmployeeModel> findByActive(Boolean active);

  Mono<EmployeeModel> findByEmail(String email);

  Mono<Void> removeById(Long id);
}
