package com.dortano.fotofun1;

/**
 * The view ids of one row of a scoreboard. Local rows pass 0 for the country and flag ids.
 */
public final class ScoreRow {

	private final int rankId;
	private final int nameId;
	private final int scoreId;
	private final int levelId;
	private final int starsId;
	private final int countryId;
	private final int flagId;

	/**
	 * Country and flag ids come last. Local rows pass 0 for both, so a 0 id means the row has no
	 * such view.
	 */
	public ScoreRow(int rankId, int nameId, int scoreId, int levelId, int starsId, int countryId, int flagId) {
		this.rankId = rankId;
		this.nameId = nameId;
		this.scoreId = scoreId;
		this.levelId = levelId;
		this.starsId = starsId;
		this.countryId = countryId;
		this.flagId = flagId;
	}

	public int getRankId() {
		return rankId;
	}

	public int getNameId() {
		return nameId;
	}

	public int getScoreId() {
		return scoreId;
	}

	public int getLevelId() {
		return levelId;
	}

	public int getStarsId() {
		return starsId;
	}

	public int getCountryId() {
		return countryId;
	}

	public int getFlagId() {
		return flagId;
	}
}
