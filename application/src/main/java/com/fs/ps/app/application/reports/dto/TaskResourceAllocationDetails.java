/*
 * Holds one row of a task resource allocation report, combining the person who did the work, the
 * project and account it belongs to, and the task's estimated and actual minutes; Lombok generates
 * its accessors, constructors and builder.
 */
package com.fs.ps.app.application.reports.dto;

import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class TaskResourceAllocationDetails {

	private LocalDateTime  startTime;
	private String  fullName;
	private String   userGroupName;
	private String   reportingManagerName;
	private String   employeeId;
	private String   deliveryLead;
	private List<String> clientNames;
	private String  projectCode;
	private String  projectId;
	private String   projectName;
	private String   serviceLine;
	private String taskName;
	private String   accountName;
	private String  taskActivityName;
	/**
	 * Both duration fields count minutes and are boxed, so they can be null when unset.
	 */
	private Integer estimateDualDurationInMins;
	private Integer actualDurationInMins;
	private String  assignedBy;
	private String createdBy;

}
