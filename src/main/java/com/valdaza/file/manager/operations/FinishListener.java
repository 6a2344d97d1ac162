package com.valdaza.file.manager.operations;

/**
 * Called from finish() on both success and failure, before the toast or notification.
 */
public interface FinishListener {
	void onFinish();
}
