/*
 * Unchecked exception that carries a BaseException error code and adds no behaviour of its own.
 */
package com.fs.ps.app.common.exception;

public class NotFoundException extends BaseException {

  public NotFoundException(ErrorCode errorCode) {
    super(errorCode);
  }
}
