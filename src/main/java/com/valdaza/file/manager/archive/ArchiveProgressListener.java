package com.valdaza.file.manager.archive;

/**
 * Listener an ArchiveCreator holds for its progress steps.
 */
public interface ArchiveProgressListener {
}
