/*
 * Declares a public interface with no methods, so implementing it adds no obligations.
 */
package com.valdaza.file.manager.browser;

public interface DialogCallback {
}
