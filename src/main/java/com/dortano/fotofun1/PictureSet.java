/*
 * Holds, unchanged after construction, the Resources one level is drawn from and the drawable ids
 * inside it: two pictures, the sensor picture and five circles, each read back through its own
 * getter.
 */
package com.dortano.fotofun1;

import android.content.res.Resources;

/**
 * The drawables of one level: pictures A and B, the sensor picture that marks each difference
 * in its own colour, and the five circles.
 */
public final class PictureSet {

	private final String packName;
	/**
	 * Every id below is looked up in this Resources; for a level from an installed pack the game
	 * shows pack ids, for example that pack's p1_a for picture A.
	 */
	private final Resources packResources;
	private final int picture1Id;
	private final int picture2Id;
	/**
	 * Each difference has its own colour in the sensor picture, so the colour under a press tells
	 * which difference, if any, was pressed.
	 */
	private final int sensorId;
	private final int circle1Id;
	private final int circle2Id;
	private final int circle3Id;
	private final int circle4Id;
	private final int circle5Id;

	public PictureSet(String packName, Resources packResources, int picture1Id, int picture2Id, int sensorId,
			int circle1Id, int circle2Id, int circle3Id, int circle4Id, int circle5Id) {
		this.packName = packName;
		this.packResources = packResources;
		this.picture1Id = picture1Id;
		this.picture2Id = picture2Id;
		this.sensorId = sensorId;
		this.circle1Id = circle1Id;
		this.circle2Id = circle2Id;
		this.circle3Id = circle3Id;
		this.circle4Id = circle4Id;
		this.circle5Id = circle5Id;
	}

	public Resources getPackResources() {
		return packResources;
	}

	public int getPicture1Id() {
		return picture1Id;
	}

	public int getPicture2Id() {
		return picture2Id;
	}

	public int getSensorId() {
		return sensorId;
	}

	public int getCircle1Id() {
		return circle1Id;
	}

	public int getCircle2Id() {
		return circle2Id;
	}

	public int getCircle3Id() {
		return circle3Id;
	}

	public int getCircle4Id() {
		return circle4Id;
	}

	public int getCircle5Id() {
		return circle5Id;
	}
}
