/*
 * Reactive Spring Data repository for accounts_activation rows, adding a derived lookup by
 * identifier and employee id.
 */
package com.fs.ps.app.domain.repository.reactive.hrms;

import com.fs.ps.app.domain.model.AccountsActivationModel;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Mono;

public interface IAccountActivationCrudRepository extends ReactiveCrudRepository<AccountsActivationModel, Long> {

  Mono<AccountsActivationModel> findByIdentifierAndEmployeeId(String identifier, Long employeeId);

  /**
   * Derived delete of the rows whose identifier matches, completing empty when done.
   */
  Mono<Void> removeByIdentifier(String identifier);
}
