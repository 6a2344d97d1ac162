/*
 * Exactly two cases, so a switch over this type needs only NONE and GZIP.
 */
package com.valdaza.file.manager.extract;

/**
 * How a tar archive is wrapped: plain, or gzipped.
 */
public enum CompressionType {
	NONE,
	GZIP
}
