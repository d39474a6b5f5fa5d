package com.fs.ps.app.application.services.impl;

import com.fs.ps.app.application.services.mapper.AccountsMapper;
import com.fs.ps.app.application.services.port.IAccountsService;
import com.fs.ps.app.application.services.request.project.AccountsRequest;
import com.fs.ps.app.application.services.request.project.InvoiceRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.application.services.response.project.AccountsResponse;
import com.fs.ps.app.application.services.response.project.InvoiceResponse;
import com.fs.ps.app.common.exception.ApplicationException;
import com.fs.ps.app.common.exception.BaseException;
import com.fs.ps.app.common.exception.NotFoundException;
import com.fs.ps.app.common.util.DateUtils;
import com.fs.ps.app.domain.model.AccountsModel;
import com.fs.ps.app.domain.model.BaseRepositoryModel;
import com.fs.ps.app.domain.model.EmployeeModel;
import com.fs.ps.app.domain.model.InvoiceModel;
import com.fs.ps.app.domain.repository.service.AccountsRepositoryService;
import com.fs.ps.app.domain.repository.service.EmployeeRepositoryService;
import com.fs.ps.app.notification.event.NotificationEvent;
import com.fs.ps.app.notification.event.publisher.NotificationEventPublisher;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Implementation of the {@link IAccountsService} interface that provides methods for managing account-related operations.
 * This service handles account creation, updates, deletion, invoice management, and retrieval of accounts based on user teams.
 */
@Service    // Marks this class as a service component in the Spring context
public class AccountsService implements IAccountsService {

	private static final Logger log = LoggerFactory.getLogger(AccountsService.class);

	@Autowired
	private AccountsRepositoryService accountsRepositoryService; // Repository service for account-related data operations

	@Autowired
	private EmployeeRepositoryService employeeRepositoryService; // Repository service for employee-related data operations

	@Autowired
	private AccountsMapper accountsMapper; // Mapper for converting between different account-related models

	@Autowired
	private NotificationEventPublisher notificationEventPublisher; // Publisher for sending notification events

	/**
	 * Creates a new account based on the provided request.
	 *
	 * @param accountsRequest the request containing account data
	 * @return a Mono emitting the response containing details of the created account
	 */
	@Override
	public Mono<AccountsResponse> create(AccountsRequest accountsRequest) {
		AccountsModel accountsModel = accountsMapper.map(accountsRequest);
		accountsModel.setCreatedBy(accountsRequest.getCreatedBy());
		return saveOrUpdateAccountsModel(accountsModel, NotificationEvent.NotificationEventType.ACCOUNT_CREATED);
	}

	/**
	 * Saves or updates the account model in the repository.
	 *
	 * @param accountsModel the model to save or update
	 * @param notificationEventType the type of notification event to publish
	 * @return a Mono emitting the response containing details of the saved or updated account
	 */
	private Mono<AccountsResponse> saveOrUpdateAccountsModel(AccountsModel accountsModel, NotificationEvent.NotificationEventType notificationEventType) {
		// The event fires only after save emits, with the saved model under "data". If save is
		// empty or fails, nothing is published.
		return accountsRepositoryService.save(accountsModel).map(savedAccountsModel -> {
			notificationEventPublisher.publishEvent(new NotificationEvent(this, notificationEventType, Collections.singletonMap("data", savedAccountsModel)));
			return accountsMapper.map(savedAccountsModel);
		});
	}

	/**
	 * Updates an existing account based on the provided request.
	 *
	 * @param accountsRequest the request containing updated account data
	 * @return a Mono emitting the response containing details of the updated account
	 */
	@Override
	public Mono<AccountsResponse> update(AccountsRequest accountsRequest) {
		// The request is applied onto the stored model, so fields the mapper leaves alone keep
		// their persisted values.
		return accountsRepositoryService.findById(accountsRequest.getId())
				.map(existingAccountsModel -> accountsMapper.map(accountsRequest, existingAccountsModel))
				.flatMap(accountsModel -> saveOrUpdateAccountsModel(accountsModel, NotificationEvent.NotificationEventType.ACCOUNT_UPDATED))
				.switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
	}

	/**
	 * Adds an account to a user team.
	 *
	 * @param itemId the ID of the account
	 * @param userTeamId the ID of the user team
	 * @param parentItemId the ID of the parent item (if applicable)
	 * @return a Mono emitting the response containing details of the updated account
	 */
	@Override
	public Mono<AccountsResponse> addToAUserTeam(Long itemId, Long userTeamId, Long parentItemId) {
		// Unlike create and update, a missing account gives an empty Mono rather than an error,
		// and no notification is published.
		return accountsRepositoryService.findById(itemId)
				.map(existingAccountsModel -> accountsMapper.mapAddToUserGroup(userTeamId, existingAccountsModel, parentItemId))
				.flatMap(accountsModel -> accountsRepositoryService.save(accountsModel))
				.map(accountsMapper::map);
	}

	/**
	 * Removes an account from a user team.
	 *
	 * @param itemId the ID of the account
	 * @param userTeamId the ID of the user team
	 * @param parentItemId the ID of the parent item (if applicable)
	 * @return a Mono emitting the response containing details of the updated account
	 */
	@Override
	public Mono<AccountsResponse> removeFromAUserTeam(Long itemId, Long userTeamId, Long parentItemId) {
		return accountsRepositoryService.findById(itemId)
				.map(existingAccountsModel -> accountsMapper.mapRemoveFromUserGroup(userTeamId, existingAccountsModel, parentItemId))
				.flatMap(accountsModel -> accountsRepositoryService.save(accountsModel))
				.map(accountsMapper::map);
	}

	/**
	 * Removes an account.
	 *
	 * @param accountsId the ID of the account to remove
	 * @return a Mono emitting a general response indicating success
	 */
	@Override
	public Mono<GeneralResponse> remove(Long accountsId) {
		// Success is reported once removal completes. An error from removeById propagates instead.
		return accountsRepositoryService.removeById(accountsId)
				.thenReturn(GeneralResponse.builder().success(true).build());
	}

	/**
	 * Marks an account as deleted or undeleted.
	 *
	 * @param accountsId the ID of the account
	 * @param isDelete flag indicating whether to delete or undelete the account
	 * @return a Mono emitting a general response indicating success
	 */
	@Override
	public Mono<GeneralResponse> delete(Long accountsId, boolean isDelete) {
		// Soft delete: the record is kept and only the flag changes, so passing false restores it.
		return accountsRepositoryService.findById(accountsId)
				.map(accountModel -> {
					accountModel.setDeleted(isDelete);
					return accountModel;
				})
				.flatMap(accountsRepositoryService::save)
				.map(project -> GeneralResponse.builder().success(true).build())
				.switchIfEmpty(Mono.error(new ApplicationException(BaseException.ErrorCode.NOT_FOUND)));
	}

	/**
	 * Retrieves all accounts for the specified user teams.
	 *
	 * @param userTeamIds the list of user team IDs
	 * @return a Flux emitting the list of account responses
	 */
	@Override
	public Flux<AccountsResponse> getAllAccounts(List<Long> userTeamIds) {
		// collectList emits an empty list rather than nothing. The mapper then yields an empty
		// Flux, which switchIfEmpty turns into NotFound, so callers never see an empty stream.
		return accountsRepositoryService.findAllAccounts(userTeamIds)
				.collectList()
				.flatMapMany(accountsModels -> Flux.fromIterable(accountsMapper.map(accountsModels)))
				.switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
	}

	/**
	 * Retrieves all accounts.
	 *
	 * @return a Flux emitting the list of account responses
	 */
	@Override
	public Flux<AccountsResponse> getAllAccounts() {
		// Same rule as above: no accounts at all is reported as NotFound.
		return accountsRepositoryService.findAllAccounts()
				.collectList()
				.flatMapMany(accountsModels -> Flux.fromIterable(accountsMapper.map(accountsModels)))
				.switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
	}

	/**
	 * Retrieves sub-accounts based on the specified parameters.
	 *
	 * @param userTeamIds the list of user team IDs
	 * @param parentId the ID of the parent account
	 * @param type the type of sub-accounts to retrieve
	 * @param excludeUserTeams flag indicating whether to exclude user teams
	 * @param onlyForUserTeams flag indicating whether to include only user teams
	 * @param isAll flag indicating whether to include all sub-accounts
	 * @return a Flux emitting the list of sub-account responses
	 */
	@Override
	public Flux<AccountsResponse> getSubAccounts(List<Long> userTeamIds, Long parentId, String type, boolean excludeUserTeams, boolean onlyForUserTeams, boolean isAll) {
		return accountsRepositoryService.findAllSubAccountsByParentId(userTeamIds, parentId, type, excludeUserTeams, onlyForUserTeams, isAll)
				.map(accountsMapper::map)
				.switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
	}

	/**
	 * Creates a new invoice based on the provided request.
	 *
	 * @param invoiceRequest the request containing invoice data
	 * @return a Mono emitting the response containing details of the created invoice
	 */
	@Override
	public Mono<InvoiceResponse> createInvoice(InvoiceRequest invoiceRequest) {
		// Only PER_USER invoices are built. Any other type returns an empty Mono with nothing
		// saved, and a null type throws here.
		if(invoiceRequest.getType().equals(InvoiceModel.Type.PER_USER)) {
			// Employees are selected by the invoice date, passed as a string formatted by
			// DateUtils.
			return employeeRepositoryService.getEmployeesForInvoice(DateUtils.toStringDateTime(invoiceRequest.getInvoiceDateTime()))
					.collectList()
					.flatMap(employeeModels -> {
						// Must run before the request is mapped so the model carries the users.
						// toMap throws on a duplicate id or a null email.
						invoiceRequest.setUsersList(employeeModels.stream().collect(Collectors.toMap(BaseRepositoryModel::getId, EmployeeModel::getEmail)));
						InvoiceModel invoiceModel = accountsMapper.map(invoiceRequest);
						// createdBy is copied explicitly, as in create.
						invoiceModel.setCreatedBy(invoiceRequest.getCreatedBy());
						return accountsRepositoryService.save(invoiceModel)
								.map(savedInvoiceModel -> accountsMapper.map(savedInvoiceModel));
					});
		}
		return Mono.empty();
	}

	/**
	 * Updates the status of an invoice based on the specified parameters.
	 *
	 * @param invoiceId the ID of the invoice to update
	 * @param statusString the new status of the invoice
	 * @param employeeId the ID of the employee updating the status
	 * @return a Mono emitting the response containing details of the updated invoice
	 */
	@Override
	public Mono<InvoiceResponse> updateInvoiceStatus(Long invoiceId, String statusString, Long employeeId) {
		// A missing invoice gives an empty Mono, not an error.
		return accountsRepositoryService.findInvoiceById(invoiceId)
				.map(invoiceModel -> {
					InvoiceModel.Status status = InvoiceModel.Status.valueFromString(statusString);
					invoiceModel.setStatus(status);
					// Only APPROVED sets approvedBy and only CLOSED sets closedBy. Other statuses
					// leave both as stored.
					if(InvoiceModel.Status.APPROVED.equals(status)){
						invoiceModel.setApprovedBy(employeeId);
					} else if (InvoiceModel.Status.CLOSED.equals(status)) {
						invoiceModel.setClosedBy(employeeId);
					}
					return invoiceModel;
				})
				.flatMap(accountsRepositoryService::save)
				.map(savedInvoiceModel -> accountsMapper.map(savedInvoiceModel));
	}

	/**
	 * Removes an invoice.
	 *
	 * @param invoiceId the ID of the invoice to remove
	 * @return a Mono emitting a general response indicating success
	 */
	@Override
	public Mono<GeneralResponse> removeInvoice(Long invoiceId) {
		// Success is reported once deletion completes. An error from deleteInvoiceById propagates
		// instead.
		return accountsRepositoryService.deleteInvoiceById(invoiceId)
				.thenReturn(GeneralResponse.builder().success(true).build());
	}

	/**
	 * Retrieves up to the given number of invoices.
	 *
	 * @param howMany the maximum number of invoices to retrieve
	 * @return a Flux emitting the list of invoice responses
	 */
	@Override
	public Flux<InvoiceResponse> getAllInvoices(int howMany) {
		// take stops after howMany items. Zero yields nothing and so NotFound, and a negative
		// value makes take throw IllegalArgumentException.
		return accountsRepositoryService.findAllInvoices()
				.take(howMany)
				.map(invoiceModel -> accountsMapper.map(invoiceModel))
				.switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
	}

	/**
	 * Retrieves details of a specific invoice by its ID.
	 *
	 * @param invoiceId the ID of the invoice to retrieve
	 * @return a Mono emitting the response containing details of the invoice
	 */
	@Override
	public Mono<InvoiceResponse> getInvoice(Long invoiceId) {
		// A missing invoice gives an empty Mono rather than NotFound.
		return accountsRepositoryService.findInvoiceById(invoiceId)
				.map(savedInvoiceModel -> accountsMapper.map(savedInvoiceModel));
	}

}
