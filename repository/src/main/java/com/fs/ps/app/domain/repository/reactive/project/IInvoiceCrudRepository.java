/*
 * Reactive CRUD for invoice rows with no custom queries; AccountsRepositoryService uses it.
 */
package com.fs.ps.app.domain.repository.reactive.project;

import com.fs.ps.app.domain.model.InvoiceModel;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

public interface IInvoiceCrudRepository extends ReactiveCrudRepository<InvoiceModel, Long> {
}
