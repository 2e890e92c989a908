/*
 * Holds the package id, the pack's Resources and the two icon drawable ids; every field is final
 * and each getter returns exactly the value passed to the constructor.
 */
package com.dortano.fotofun1;

import android.content.res.Resources;

/**
 * An installed picture pack as shown in the main menu's pack strip.
 */
public final class PackInfo {

	private final int packageId;
	private final Resources resources;
	private final int selectedIconId;
	private final int unselectedIconId;

	/**
	 * Nothing is checked here, so a null Resources or a zero icon id passes straight through to
	 * the getters.
	 */
	public PackInfo(int packageId, Resources resources, int selectedIconId, int unselectedIconId) {
		this.packageId = packageId;
		this.resources = resources;
		this.selectedIconId = selectedIconId;
		this.unselectedIconId = unselectedIconId;
	}

	public int getPackageId() {
		return packageId;
	}

	public Resources getResources() {
		return resources;
	}

	public int getSelectedIconId() {
		return selectedIconId;
	}

	public int getUnselectedIconId() {
		return unselectedIconId;
	}
}
