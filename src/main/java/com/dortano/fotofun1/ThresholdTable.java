package com.dortano.fotofun1;

public final class ThresholdTable
{
	StarLevel[] levels;
	
	/**
	 * Returns the first level whose maxScore reaches the score, or the last level when the score
	 * exceeds all of them.
	 */
	public final int findLevelIndex(final int score)
	{
		for (int i=0; i<levels.length; i++)
			if (levels[i].maxScore >= score)
				return i;
		
		return levels.length - 1;
	}
	
	/**
	 * Returns the first level whose stars value reaches the given stars, or level 0 when none does.
	 */
	public final int findLevelIndex(final Double stars)
	{
		for (int i=0; i<levels.length; i++)
			if (levels[i].stars >= stars)
				return i;
		
		return 0;
	}

}
