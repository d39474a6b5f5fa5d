/*
 * Row of the accounts_activation table that pairs an employee id with an identifier string, keyed
 * by the inherited id.
 */
package com.fs.ps.app.domain.model;

import lombok.Getter;
import lombok.Setter;
import org.springframework.data.relational.core.mapping.Table;

@Getter
@Setter
@Table("accounts_activation")
public class AccountsActivationModel extends BaseRepositoryModel {
  private Long employeeId;
  private String identifier;
}
