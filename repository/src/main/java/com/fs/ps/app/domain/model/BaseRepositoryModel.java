/*
 * Abstract base that gives the table models a Spring Data @Id Long key with accessors.
 */
package com.fs.ps.app.domain.model;

import lombok.Getter;
import lombok.Setter;
import org.springframework.data.annotation.Id;

@Getter
@Setter
public abstract class BaseRepositoryModel {
  @Id
  private Long id;
}
