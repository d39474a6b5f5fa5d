/*
 * Row of the accounts table, carrying a deleted flag and a parentId that links it to another
 * account.
 */
package com.fs.ps.app.domain.model;

import lombok.Getter;
import lombok.Setter;
import org.springframework.data.relational.core.mapping.Table;

@Getter
@Setter
@Table("accounts")
public class AccountsModel extends BaseRepositoryModel {
  private String name;
  private String type;
  private Long parentId;
  /**
   * Comma-separated Long team ids, parsed for team filtering.
   */
  private String userTeamIds;
  private Boolean deleted;
  private Long createdBy;
}
