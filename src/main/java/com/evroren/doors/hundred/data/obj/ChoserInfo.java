/*
 * Holds one chooser entry's label and open flag, both set at construction and read-only
 * afterwards, since there are no setters.
 */
package com.evroren.doors.hundred.data.obj;

/**
 * One entry of the level chooser: the name shown on it and whether it can be played.
 */
public class ChoserInfo {
	private String name;
	private boolean opened;

	public ChoserInfo(String name, boolean opened) {
		this.name = name;
		this.opened = opened;
	}

	public String getName() {
		return name;
	}

	public boolean isOpened() {
		return opened;
	}
}
