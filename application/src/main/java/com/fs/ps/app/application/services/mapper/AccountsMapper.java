/*
 * Converts account and invoice data between API requests, stored models and API responses. Account
 * team ids travel as a list in requests and responses, but Mapper stores them on the model as one
 * comma-separated string. The add and remove helpers parse that string into a Set, change it and
 * write it back. Invoice user lists are stored through JsonUtils as a JSON string and come back as
 * a map keyed by Long.
 */
package com.fs.ps.app.application.services.mapper;

import com.fs.ps.app.application.services.request.project.AccountsRequest;
import com.fs.ps.app.application.services.request.project.InvoiceRequest;
import com.fs.ps.app.application.services.response.project.AccountsResponse;
import com.fs.ps.app.application.services.response.project.InvoiceResponse;
import com.fs.ps.app.common.mapper.Mapper;
import com.fs.ps.app.domain.model.AccountsModel;
import com.fs.ps.app.domain.model.InvoiceModel;
import com.fs.ps.app.domain.repository.utils.JsonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AccountsMapper {

	/**
	 * Used only by the invoice conversions, to turn usersList into JSON and back.
	 */
	@Autowired
	private JsonUtils jsonUtils;

	/**
	 * Starts from a fresh model, so id, deleted and createdBy stay unset here.
	 */
	public AccountsModel map(AccountsRequest accountsRequest) {
		return map(accountsRequest, new AccountsModel());
	}

	/**
	 * Overwrites only name, type, parentId and team ids, copying nulls as well. The id, deleted
	 * flag and creator already on the model are kept, which is how an update on a stored model
	 * preserves them.
	 */
	public AccountsModel map(AccountsRequest accountsRequest, AccountsModel accountsModel) {
		accountsModel.setName(accountsRequest.getName());
		accountsModel.setType(accountsRequest.getType());
		accountsModel.setParentId(accountsRequest.getParentId());
		accountsModel.setUserTeamIds(Mapper.convertLongListToCommaSeparatedString(accountsRequest.getUserTeamIds()));
		return accountsModel;
	}

	public AccountsResponse map(AccountsModel accountsModel) {
		// Team ids are parsed from the stored comma-separated string back into a list for the
		// response.
		return AccountsResponse.builder()
				.id(accountsModel.getId())
				.name(accountsModel.getName())
				.type(accountsModel.getType())
				.parentId(accountsModel.getParentId())
				.userTeamIds(Mapper.convertCommaStringToLongList(accountsModel.getUserTeamIds()))
				.deleted(accountsModel.getDeleted())
				.createdBy(accountsModel.getCreatedBy())
				.build();
	}

	public List<AccountsResponse> map(List<AccountsModel> accountsModels) {
		// this::map resolves to the AccountsModel overload from the stream's element type.
		return accountsModels.stream().map(this::map).collect(Collectors.toList());
	}

	/**
	 * Example: stored "1,2" plus team 3 gives {1,2,3}. Adding an id that is already present
	 * changes nothing, since the Set drops duplicates. parentId is replaced only when a non-null
	 * parentItemId is given, otherwise the stored parent stays.
	 */
	public AccountsModel mapAddToUserGroup(Long userTeamId, AccountsModel accountsModel, Long parentItemId) {
		Set<Long> userTeamIds = userTeamIds(accountsModel);
		userTeamIds.add(userTeamId);
		accountsModel.setUserTeamIds(Mapper.convertLongSetToCommaSeparatedString(userTeamIds));
		if (Objects.nonNull(parentItemId)) {
			accountsModel.setParentId(parentItemId);
		}
		return accountsModel;
	}

	/**
	 * Removing an id that is not present leaves the set, and so the stored ids, unchanged.
	 */
	public AccountsModel mapRemoveFromUserGroup(Long userTeamId, AccountsModel accountsModel, Long parentItemId) {
		Set<Long> userTeamIds = userTeamIds(accountsModel);
		userTeamIds.remove(userTeamId);
		accountsModel.setUserTeamIds(Mapper.convertLongSetToCommaSeparatedString(userTeamIds));
		return accountsModel;
	}

	/**
	 * Falls back to a fresh mutable set when parsing yields null, so add and remove never act on
	 * null.
	 */
	private Set<Long> userTeamIds(AccountsModel accountsModel) {
		Set<Long> userTeamIds = Mapper.convertCommaStringToLongSet(accountsModel.getUserTeamIds());
		return Objects.nonNull(userTeamIds) ? userTeamIds : new HashSet<>();
	}

	public InvoiceModel map(InvoiceRequest invoiceRequest) {
		InvoiceModel invoiceModel = new InvoiceModel();
		invoiceModel.setType(invoiceRequest.getType());
		invoiceModel.setInvoiceDateTime(invoiceRequest.getInvoiceDateTime());
		invoiceModel.setUsersList(jsonUtils.convert(invoiceRequest.getUsersList()));
		// Every new invoice starts at CREATED, whatever the request holds.
		invoiceModel.setStatus(InvoiceModel.Status.CREATED);
		return invoiceModel;
	}

	public InvoiceResponse map(InvoiceModel invoiceModel) {
		// usersList is parsed from the stored JSON back into a map with Long keys, the reverse of
		// the convert call in the request mapping.
		return InvoiceResponse.builder()
				.id(invoiceModel.getId())
				.type(invoiceModel.getType())
				.invoiceDateTime(invoiceModel.getInvoiceDateTime())
				.usersList(jsonUtils.convertStringToLongMap(invoiceModel.getUsersList()))
				.status(invoiceModel.getStatus())
				.approvedBy(invoiceModel.getApprovedBy())
				.closedBy(invoiceModel.getClosedBy())
				.createdBy(invoiceModel.getCreatedBy())
				.build();
	}
}
