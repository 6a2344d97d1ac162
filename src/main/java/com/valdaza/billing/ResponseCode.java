/*
 * The two result codes passed to the observer's request and restore callbacks.
 */
package com.valdaza.billing;

/**
 * The billing service's answer to a request.
 */
public enum ResponseCode {
  RESULT_OK, RESULT_USER_CANCELED
}
