/*
 * Row of the app_config table: a ConfigType value alongside a free-text category and a deleted
 * flag.
 */
package com.fs.ps.app.domain.model;

import com.fs.ps.app.common.appconfig.ConfigType;

import lombok.Getter;
import lombok.Setter;
import org.springframework.data.relational.core.mapping.Table;

@Getter
@Setter
@Table("app_config")
public class AppConfigModel extends BaseRepositoryModel {
  private ConfigType type;
  private String category;
  private Boolean deleted;
}
