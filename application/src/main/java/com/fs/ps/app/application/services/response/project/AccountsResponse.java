/*
 * Outgoing account view that AccountsMapper fills from a model, turning the stored comma-separated
 * team ids into a list.
 */
package com.fs.ps.app.application.services.response.project;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class AccountsResponse {

	private Long id;
	private String name;
	private String type;
	private Long parentId;
	private List<Long> userTeamIds;
	private Boolean deleted;
	private Long createdBy;
}
