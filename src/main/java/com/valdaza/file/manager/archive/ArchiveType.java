/*
 * Containers picked by ArchiveDialog's TYPES table; all three tar rows map to Tar.
 */
package com.valdaza.file.manager.archive;

/**
 * The container an ArchiveCreator writes.
 */
public enum ArchiveType {
	Zip,
	Tar
}
