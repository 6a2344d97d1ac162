/*
 * Callback with a single no-argument method, called when an operation has finished.
 */
package com.valdaza.file.manager;

public interface CompletionCallback {
	
	void onComplete();
	
}
