/*
 * Reactive Spring Data repository for accounts that lists rows with deleted false, either all of
 * them or those under one parent with a given type.
 */
package com.fs.ps.app.domain.repository.reactive.project;

import com.fs.ps.app.domain.model.AccountsModel;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

public interface IAccountsCrudRepository extends ReactiveCrudRepository<AccountsModel, Long> {

  Flux<AccountsModel> findByDeletedFalse();

  Flux<AccountsModel> findByParentIdAndTypeAndDeletedFalse(Long parentId, String type);
}
