/*
 * Incoming invoice payload; AccountsMapper stores usersList as JSON and sets the status to
 * CREATED.
 */
package com.fs.ps.app.application.services.request.project;

import com.fs.ps.app.domain.model.InvoiceModel;

import java.time.LocalDateTime;
import java.util.Map;

import lombok.Data;

@Data
public class InvoiceRequest {

	private InvoiceModel.Type type;
	private LocalDateTime invoiceDateTime;
	private Map<Long, String> usersList;
	private Long createdBy;
}
