/*
 * Row of the employee table; the invoice query filters on active and joiningDate, and team lookups
 * match teamId as text.
 */
package com.fs.ps.app.domain.model;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;
import org.springframework.data.relational.core.mapping.Table;

@Getter
@Setter
@Table("employee")
public class EmployeeModel extends BaseRepositoryModel {
  private String email;
  private String teamId;
  private Boolean active;
  private LocalDateTime joiningDate;
}
