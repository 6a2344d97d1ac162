package com.valdaza.file.manager.extract;

/**
 * Takes over the end of a zip extraction from ZipExtractTask's own toast or notification.
 */
public interface ExtractCallback {
}
