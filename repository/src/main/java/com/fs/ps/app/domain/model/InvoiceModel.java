/*
 * Row of the invoice table holding an enum type and an enum status, the ids of the users who
 * created, approved and closed it, and a usersList string.
 */
package com.fs.ps.app.domain.model;

import java.time.LocalDateTime;
import java.util.Arrays;

import lombok.Getter;
import lombok.Setter;
import org.springframework.data.relational.core.mapping.Table;

@Getter
@Setter
@Table("invoice")
public class InvoiceModel extends BaseRepositoryModel {
  public enum Type { PER_USER, FIXED }

  public enum Status {
    CREATED, APPROVED, CLOSED;

    /**
     * Matches the constant name case-insensitively, so "approved" gives APPROVED; an unknown or
     * null value throws IllegalArgumentException with that value as its message.
     */
    public static Status valueFromString(String value) {
      return Arrays.stream(values()).filter(status -> status.name().equalsIgnoreCase(value))
          .findFirst().orElseThrow(() -> new IllegalArgumentException(value));
    }
  }

  private Type type;
  private LocalDateTime invoiceDateTime;
  private String usersList;
  private Status status;
  private Long approvedBy;
  private Long closedBy;
  private Long createdBy;
}
