/*
 * Lzma is never chosen by ArchiveDialog, whose COMPRESSIONS table holds only None, GZip and BZip2.
 */
package com.valdaza.file.manager.archive;

/**
 * How a tar archive is compressed: None and GZip are written in Java, BZip2 and Lzma through busybox tar.
 */
public enum CompressionType {
	None,
	GZip,
	BZip2,
	Lzma
}
