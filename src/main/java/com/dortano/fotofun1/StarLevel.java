package com.dortano.fotofun1;

/**
 * One row of the star table: scores up to maxScore earn the given stars, shown with the small
 * and the big stars image.
 */
public final class StarLevel {

	/**
	 * Read directly inside the package; there are no getters.
	 */
	final int maxScore;
	final double stars;
	final int starsImage;
	final int bigStarsImage;

	public StarLevel(int maxScore, double stars, int starsImage, int bigStarsImage) {
		this.maxScore = maxScore;
		this.stars = stars;
		this.starsImage = starsImage;
		this.bigStarsImage = bigStarsImage;
	}
}
