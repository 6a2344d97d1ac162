/*
 * Mutable holder whose four fields are set through setters. fsType has no getter, so only the
 * device, mount point and options can be read back.
 */
package com.valdaza.root;

/**
 * This class holds the result of parsing each line of {@code /proc/mounts}
 */
public final class MountEntry {

	private String device;
	private String mountPoint;
	private String fsType;
	/**
	 * The whole comma-separated option field; Remounter treats its first element as the primary
	 * option.
	 */
	private String options;

	public final String getDevice() {
		return device;
	}

	public final void setDevice(String device) {
		this.device = device;
	}

	public final String getMountPoint() {
		return mountPoint;
	}

	public final void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	public final String getOptions() {
		return options;
	}

	public final void setFsType(String fsType) {
		this.fsType = fsType;
	}

	public final void setOptions(String options) {
		this.options = options;
	}
}
