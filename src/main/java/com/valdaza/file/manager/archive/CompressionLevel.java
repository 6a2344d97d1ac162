/*
 * ArchiveDialog maps spinner rows to these constants by ordinal, which differs from the level:
 * Normal has ordinal 2 but level 6.
 */
package com.valdaza.file.manager.archive;

/**
 * Zip compression levels, from 0 (store only) to 9 (smallest).
 */
public enum CompressionLevel {
	Store(0),
	Fastest(1),
	Normal(6),
	Maximum(9);
	
	private final int level;
	
	CompressionLevel(int level) {
		this.level = level;
	}
	
	public final int getLevel() {
		return level;
	}
}
