/*
 * Unchecked exception whose message is the error code's enum name, with the code kept for callers
 * through getErrorCode.
 */
package com.fs.ps.app.common.exception;

public class BaseException extends RuntimeException {

  public enum ErrorCode { NOT_FOUND }

  private final ErrorCode errorCode;

  public BaseException(ErrorCode errorCode) {
    // A null code throws NullPointerException here.
    super(errorCode.name());
    this.errorCode = errorCode;
  }

  public ErrorCode getErrorCode() {
    return errorCode;
  }
}
