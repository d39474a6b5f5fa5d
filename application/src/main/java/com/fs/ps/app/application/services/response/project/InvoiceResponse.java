/*
 * Outgoing invoice view built by AccountsMapper: usersList is parsed from the stored JSON into a
 * Long-keyed map, and approvedBy and closedBy hold the employees who changed the status.
 */
package com.fs.ps.app.application.services.response.project;

import com.fs.ps.app.domain.model.InvoiceModel;

import java.time.LocalDateTime;
import java.util.Map;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class InvoiceResponse {

	private Long id;
	private InvoiceModel.Type type;
	private LocalDateTime invoiceDateTime;
	private Map<Long, String> usersList;
	private InvoiceModel.Status status;
	private Long approvedBy;
	private Long closedBy;
	private Long createdBy;
}
