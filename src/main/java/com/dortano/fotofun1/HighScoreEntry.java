package com.dortano.fotofun1;

/**
 * One score read from the local or internet score table.
 */
public final class HighScoreEntry {

	private final int mode;
	private final String name;
	private final int score;
	private final int level;
	private final double stars;
	private final String country;
	private final String uuid;
	private final String gameUuid;
	/** 1 = top scores, 2 = this device's best, 3 = this name's best */
	private final int scoreType;
	/** Rank on the global board; 0 where no rank is known */
	private final int rank;

	/**
	 * The argument order matters: name comes before score and level, and scoreType before rank.
	 * Every value is stored unchecked.
	 */
	public HighScoreEntry(int mode, String name, int score, int level, double stars, String country,
			String uuid, String gameUuid, int scoreType, int rank) {
		this.mode = mode;
		this.name = name;
		this.score = score;
		this.level = level;
		this.stars = stars;
		this.country = country;
		this.uuid = uuid;
		this.gameUuid = gameUuid;
		this.scoreType = scoreType;
		this.rank = rank;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Returns the double field boxed, so the result is never null.
	 */
	public Double getStars() {
		return stars;
	}

	public String getCountry() {
		return country;
	}

	public String getGameUuid() {
		return gameUuid;
	}

	public int getRank() {
		return rank;
	}
}
