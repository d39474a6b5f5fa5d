/*
 * Reactive contract for account and invoice operations: a Mono carries one result or completes
 * empty, and a Flux carries a listing. The tests show that some lookups complete empty for unknown
 * ids while listings signal NotFoundException when nothing matches.
 */
package com.fs.ps.app.application.services.port;

import com.fs.ps.app.application.services.request.project.AccountsRequest;
import com.fs.ps.app.application.services.request.project.InvoiceRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.application.services.response.project.AccountsResponse;
import com.fs.ps.app.application.services.response.project.InvoiceResponse;

import java.util.List;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface IAccountsService {

	Mono<AccountsResponse> create(AccountsRequest accountsRequest);

	Mono<AccountsResponse> update(AccountsRequest accountsRequest);

	Mono<AccountsResponse> addToAUserTeam(Long itemId, Long userTeamId, Long parentItemId);

	Mono<AccountsResponse> removeFromAUserTeam(Long itemId, Long userTeamId, Long parentItemId);

	Mono<GeneralResponse> remove(Long accountsId);

	/**
	 * isDelete true soft-deletes the account and false restores it; remove is the hard delete.
	 */
	Mono<GeneralResponse> delete(Long accountsId, boolean isDelete);

	Flux<AccountsResponse> getAllAccounts(List<Long> userTeamIds);

	Flux<AccountsResponse> getAllAccounts();

	/**
	 * The three flags decide how an account's teams, compared with userTeamIds, filter the
	 * children of parentId of the given type.
	 */
	Flux<AccountsResponse> getSubAccounts(List<Long> userTeamIds, Long parentId, String type, boolean excludeUserTeams, boolean onlyForUserTeams, boolean isAll);

	Mono<InvoiceResponse> createInvoice(InvoiceRequest invoiceRequest);

	/**
	 * statusString names an InvoiceModel.Status; employeeId is recorded as the approver or closer.
	 */
	Mono<InvoiceResponse> updateInvoiceStatus(Long invoiceId, String statusString, Long employeeId);

	Mono<GeneralResponse> removeInvoice(Long invoiceId);

	Flux<InvoiceResponse> getAllInvoices(int howMany);

	Mono<InvoiceResponse> getInvoice(Long invoiceId);
}
