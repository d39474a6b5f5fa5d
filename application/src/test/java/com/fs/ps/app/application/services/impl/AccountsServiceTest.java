/*
 * Integration tests that boot the full Spring context and drive IAccountsService against real
 * repositories, blocking on each Mono or Flux to read the result. Before each test the account,
 * invoice and employee tables are emptied, so ids and counts start fresh. Helpers build requests
 * with a fixed creator id of 7 and reduce responses to id lists. A listener attached to the
 * context captures NotificationEvents so tests can check what the service published. An empty
 * result shows up either as null from block or as a NotFoundException, depending on the method.
 */
package com.fs.ps.app.application.services.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fs.ps.app.application.services.port.IAccountsService;
import com.fs.ps.app.application.services.request.project.AccountsRequest;
import com.fs.ps.app.application.services.request.project.InvoiceRequest;
import com.fs.ps.app.application.services.response.project.AccountsResponse;
import com.fs.ps.app.application.services.response.project.InvoiceResponse;
import com.fs.ps.app.common.exception.ApplicationException;
import com.fs.ps.app.common.exception.NotFoundException;
import com.fs.ps.app.domain.model.AccountsModel;
import com.fs.ps.app.domain.model.EmployeeModel;
import com.fs.ps.app.domain.model.InvoiceModel;
import com.fs.ps.app.domain.repository.reactive.hrms.IEmployeeCrudRepository;
import com.fs.ps.app.domain.repository.reactive.project.IAccountsCrudRepository;
import com.fs.ps.app.domain.repository.reactive.project.IInvoiceCrudRepository;
import com.fs.ps.app.notification.event.NotificationEvent;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;

import reactor.core.publisher.Mono;

@SpringBootTest
class AccountsServiceTest {

	@Autowired
	private IAccountsService accountsService;

	@Autowired
	private IAccountsCrudRepository accountsCrudRepository;

	@Autowired
	private IInvoiceCrudRepository invoiceCrudRepository;

	@Autowired
	private IEmployeeCrudRepository employeeCrudRepository;

	@Autowired
	private ConfigurableApplicationContext applicationContext;

	@BeforeEach
	void cleanTables() {
		// Mono.when subscribes to the three deletes together and completes once all finish; block
		// waits, so no test starts on leftover rows.
		Mono.when(accountsCrudRepository.deleteAll(), invoiceCrudRepository.deleteAll(), employeeCrudRepository.deleteAll()).block();
	}

	/**
	 * Creates through the service rather than the repository, so mapping and event publishing run.
	 * The name is always "account" and the creator 7; with no team ids given, the request holds an
	 * empty list.
	 */
	private AccountsResponse create(String type, Long parentId, Long... userTeamIds) {
		AccountsRequest accountsRequest = new AccountsRequest();
		accountsRequest.setName("account");
		accountsRequest.setType(type);
		accountsRequest.setParentId(parentId);
		// List.of on the varargs array gives an immutable list and would reject a null team id.
		accountsRequest.setUserTeamIds(List.of(userTeamIds));
		accountsRequest.setCreatedBy(7L);
		return accountsService.create(accountsRequest).block();
	}

	/**
	 * Returns the Mono unblocked so the caller decides when to subscribe. No usersList is set; the
	 * per-user test shows the service deriving it from employees.
	 */
	private Mono<InvoiceResponse> createInvoice(InvoiceModel.Type type, LocalDateTime invoiceDateTime) {
		InvoiceRequest invoiceRequest = new InvoiceRequest();
		invoiceRequest.setType(type);
		invoiceRequest.setInvoiceDateTime(invoiceDateTime);
		invoiceRequest.setCreatedBy(7L);
		return accountsService.createInvoice(invoiceRequest);
	}

	private List<Long> ids(List<AccountsResponse> accountsResponses) {
		return accountsResponses.stream().map(AccountsResponse::getId).toList();
	}

	/**
	 * Adds a listener to the shared context that keeps only NotificationEvents. Only events
	 * published after this call are captured, so where a test calls it decides what index 0 holds.
	 * CopyOnWriteArrayList allows adds and reads from different threads without a
	 * ConcurrentModificationException.
	 */
	private List<NotificationEvent> listenForNotificationEvents() {
		List<NotificationEvent> events = new CopyOnWriteArrayList<>();
		applicationContext.addApplicationListener(event -> {
			if (event instanceof NotificationEvent notificationEvent) {
				events.add(notificationEvent);
			}
		});
		return events;
	}

	@Test
	void createSavesAccountAndPublishesEvent() {
		// Registered before create so that the ACCOUNT_CREATED event is the first one captured.
		List<NotificationEvent> events = listenForNotificationEvents();
		AccountsResponse created = create("CLIENT", null, 1L, 2L);

		assertThat(created.getCreatedBy()).isEqualTo(7L);
		// Team ids pass through the comma-separated storage and back, so their order is not
		// checked.
		assertThat(created.getUserTeamIds()).containsExactlyInAnyOrder(1L, 2L);
		assertThat(accountsCrudRepository.findById(created.getId()).block().getName()).isEqualTo("account");
		NotificationEvent event = events.get(0);
		assertThat(event.getType()).isEqualTo(NotificationEvent.NotificationEventType.ACCOUNT_CREATED);
		// The payload holds the saved model under "data", so its id must match the response.
		assertThat(((AccountsModel) event.getData().get("data")).getId()).isEqualTo(created.getId());
	}

	@Test
	void updateAppliesRequestOntoStoredAccount() {
		AccountsResponse created = create("CLIENT", null, 1L);
		// Soft-deletes first, so the test can check that update keeps the deleted flag instead of
		// resetting it.
		accountsService.delete(created.getId(), true).block();
		// Only id, name and team ids are set. The stored creator and deleted flag must survive,
		// because the mapper copies only name, type, parentId and team ids onto the stored model.
		AccountsRequest accountsRequest = new AccountsRequest();
		accountsRequest.setId(created.getId());
		accountsRequest.setName("renamed");
		accountsRequest.setUserTeamIds(List.of(3L));

		// Added after the create and delete calls so that the first captured event comes from the
		// update.
		List<NotificationEvent> events = listenForNotificationEvents();

		AccountsResponse updated = accountsService.update(accountsRequest).block();

		assertThat(updated.getName()).isEqualTo("renamed");
		assertThat(updated.getUserTeamIds()).containsExactly(3L);
		assertThat(updated.getCreatedBy()).isEqualTo(7L);
		assertThat(updated.getDeleted()).isTrue();
		assertThat(events.get(0).getType()).isEqualTo(NotificationEvent.NotificationEventType.ACCOUNT_UPDATED);
		// An id with no stored account makes update fail with NotFoundException instead of
		// completing empty.
		accountsRequest.setId(-1L);
		assertThrows(NotFoundException.class, () -> accountsService.update(accountsRequest).block());
	}

	@Test
	void addsToAndRemovesFromUserTeams() {
		// Starts with parent 5 and team set {1}.
		Long id = create("CLIENT", 5L, 1L).getId();

		// A null parentItemId keeps parent 5 and a non-null 9 replaces it. The team set grows from
		// {1} to {1,2} to {1,2,3}, and removing 1 leaves {2,3}.
		assertThat(accountsService.addToAUserTeam(id, 2L, null).block().getParentId()).isEqualTo(5L);
		AccountsResponse withParent = accountsService.addToAUserTeam(id, 3L, 9L).block();
		assertThat(withParent.getParentId()).isEqualTo(9L);
		assertThat(withParent.getUserTeamIds()).containsExactlyInAnyOrder(1L, 2L, 3L);
		assertThat(accountsService.removeFromAUserTeam(id, 1L, null).block().getUserTeamIds()).containsExactlyInAnyOrder(2L, 3L);
		// For an unknown account id, both add and remove complete empty, so block returns null
		// instead of throwing.
		assertThat(accountsService.addToAUserTeam(-1L, 2L, null).block()).isNull();
		assertThat(accountsService.removeFromAUserTeam(-1L, 2L, null).block()).isNull();
	}

	@Test
	void removesSoftDeletesAndRestoresAccounts() {
		Long id = create("CLIENT", null, 1L).getId();

		// The soft delete hides the only account, so getAllAccounts is empty and signals
		// NotFoundException.
		assertThat(accountsService.delete(id, true).block().isSuccess()).isTrue();
		assertThrows(NotFoundException.class, () -> accountsService.getAllAccounts().blockLast());
		// delete with false restores the account, so the listing has one entry again.
		accountsService.delete(id, false).block();
		assertThat(accountsService.getAllAccounts().collectList().block()).hasSize(1);
		// remove is a hard delete: the row is gone from the repository, and a later delete on the
		// same id fails with ApplicationException.
		assertThat(accountsService.remove(id).block().isSuccess()).isTrue();
		assertThat(accountsCrudRepository.findById(id).block()).isNull();
		assertThrows(ApplicationException.class, () -> accountsService.delete(id, true).block());
	}

	@Test
	void listsAccountsOfUserTeams() {
		// Setup: accounts in teams {1}, {2,4} and {3}, plus a soft-deleted account in team 1.
		Long first = create("CLIENT", null, 1L).getId();
		Long second = create("CLIENT", null, 2L, 4L).getId();
		create("CLIENT", null, 3L);
		Long deleted = create("CLIENT", null, 1L).getId();
		accountsService.delete(deleted, true).block();

		// Matching any requested team is enough (the second account matches through 2 alone). The
		// team-3 account and the soft-deleted one are left out.
		assertThat(ids(accountsService.getAllAccounts(List.of(1L, 2L)).collectList().block())).containsExactlyInAnyOrder(first, second);
		// No account is in team 9, and the empty result becomes NotFoundException.
		assertThrows(NotFoundException.class, () -> accountsService.getAllAccounts(List.of(9L)).blockLast());
	}

	@Test
	void listsSubAccountsByFlags() {
		// Setup: three PROJECT children of parent 1 with teams {1,5}, {2} and none, plus a TASK
		// under 1 and a PROJECT under parent 2 that the type and parent filters must drop.
		Long inTeam = create("PROJECT", 1L, 1L, 5L).getId();
		Long otherTeam = create("PROJECT", 1L, 2L).getId();
		Long noTeam = create("PROJECT", 1L).getId();
		create("TASK", 1L, 1L);
		create("PROJECT", 2L, 1L);
		List<Long> userTeamIds = List.of(1L);

		// isAll returns every PROJECT child of 1, whatever its teams.
		assertThat(ids(accountsService.getSubAccounts(userTeamIds, 1L, "PROJECT", false, false, true).collectList().block()))
				.containsExactlyInAnyOrder(inTeam, otherTeam, noTeam);
		// excludeUserTeams together with onlyForUserTeams keeps only accounts in team 1.
		assertThat(ids(accountsService.getSubAccounts(userTeamIds, 1L, "PROJECT", true, true, false).collectList().block()))
				.containsExactly(inTeam);
		// excludeUserTeams alone drops the team-1 account, leaving the other-team and teamless
		// ones.
		assertThat(ids(accountsService.getSubAccounts(userTeamIds, 1L, "PROJECT", true, false, false).collectList().block()))
				.containsExactlyInAnyOrder(otherTeam, noTeam);
		// With every flag false, team-1 and teamless accounts are kept and the other-team account
		// is dropped.
		assertThat(ids(accountsService.getSubAccounts(userTeamIds, 1L, "PROJECT", false, false, false).collectList().block()))
				.containsExactlyInAnyOrder(inTeam, noTeam);
		// Parent 3 has no children, which surfaces as NotFoundException.
		assertThrows(NotFoundException.class, () -> accountsService.getSubAccounts(userTeamIds, 3L, "PROJECT", false, false, true).blockLast());
	}

	@Test
	void createsPerUserInvoiceForEmployeesJoinedByItsDate() {
		// Setup: one active employee who joined before the invoice date, one who joined after it,
		// and one inactive employee who joined before it.
		EmployeeModel joined = employee("joined@hrms", true, LocalDateTime.of(2026, 1, 1, 0, 0));
		employee("later@hrms", true, LocalDateTime.of(2026, 7, 1, 0, 0));
		employee("inactive@hrms", false, LocalDateTime.of(2026, 1, 1, 0, 0));

		// A PER_USER invoice lists only employees who are active and had joined by its date,
		// mapped from id to email.
		InvoiceResponse invoice = createInvoice(InvoiceModel.Type.PER_USER, LocalDateTime.of(2026, 6, 30, 0, 0)).block();

		assertThat(invoice.getUsersList()).isEqualTo(Map.of(joined.getId(), "joined@hrms"));
		assertThat(invoice.getStatus()).isEqualTo(InvoiceModel.Status.CREATED);
		assertThat(invoice.getCreatedBy()).isEqualTo(7L);
		// A FIXED invoice completes empty and saves nothing, so the count still shows only the
		// PER_USER invoice.
		assertThat(createInvoice(InvoiceModel.Type.FIXED, LocalDateTime.now()).block()).isNull();
		assertThat(invoiceCrudRepository.count().block()).isEqualTo(1L);
	}

	/**
	 * Saves straight through the repository, so the invoice logic reads employees from the store.
	 */
	private EmployeeModel employee(String email, boolean active, LocalDateTime joiningDate) {
		EmployeeModel employeeModel = new EmployeeModel();
		employeeModel.setEmail(email);
		employeeModel.setActive(active);
		employeeModel.setJoiningDate(joiningDate);
		return employeeCrudRepository.save(employeeModel).block();
	}

	@Test
	void updatesInvoiceStatus() {
		// Employees were cleared, yet a PER_USER invoice is still created.
		Long id = createInvoice(InvoiceModel.Type.PER_USER, LocalDateTime.now()).block().getId();

		// The status string is matched regardless of case ("approved", "CLOSED"); approving
		// records the given employee as approvedBy.
		InvoiceResponse approved = accountsService.updateInvoiceStatus(id, "approved", 5L).block();
		assertThat(approved.getStatus()).isEqualTo(InvoiceModel.Status.APPROVED);
		assertThat(approved.getApprovedBy()).isEqualTo(5L);
		InvoiceResponse closed = accountsService.updateInvoiceStatus(id, "CLOSED", 6L).block();
		// Closing records closedBy and keeps the earlier approvedBy.
		assertThat(closed.getClosedBy()).isEqualTo(6L);
		assertThat(closed.getApprovedBy()).isEqualTo(5L);
		// A string that names no status fails with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> accountsService.updateInvoiceStatus(id, "paid", 5L).block());
		// An unknown invoice id completes empty.
		assertThat(accountsService.updateInvoiceStatus(-1L, "closed", 5L).block()).isNull();
	}

	@Test
	void listsGetsAndRemovesInvoices() {
		Long id = createInvoice(InvoiceModel.Type.PER_USER, LocalDateTime.now()).block().getId();
		createInvoice(InvoiceModel.Type.PER_USER, LocalDateTime.now()).block();

		// howMany caps the result: 1 yields one of the two invoices and 5 yields both.
		assertThat(accountsService.getAllInvoices(1).collectList().block()).hasSize(1);
		assertThat(accountsService.getAllInvoices(5).collectList().block()).hasSize(2);
		assertThat(accountsService.getInvoice(id).block().getId()).isEqualTo(id);
		assertThat(accountsService.removeInvoice(id).block().isSuccess()).isTrue();
		// After removeInvoice, the lookup completes empty.
		assertThat(accountsService.getInvoice(id).block()).isNull();
		// A limit of 0 yields nothing, which is reported as NotFoundException.
		assertThrows(NotFoundException.class, () -> accountsService.getAllInvoices(0).blockLast());
	}
}
