/*
 * Incoming account payload that AccountsMapper copies onto an AccountsModel, with team ids as a
 * list.
 */
package com.fs.ps.app.application.services.request.project;

import java.util.List;

import lombok.Data;

@Data
public class AccountsRequest {

	private Long id;
	private String name;
	private String type;
	private Long parentId;
	private List<Long> userTeamIds;
	private Long createdBy;
}
