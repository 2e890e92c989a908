/*
 * Runs a game clock that ticks once a second, shows the whole seconds left, plays warning sounds
 * near the end, and on expiry ends the game as a loss.
 */
package com.dortano.fotofun1;

import android.os.CountDownTimer;

public final class GameCountdownTimer extends CountDownTimer
{
    private ASpotTheDifferenceActivity parentActivity;

    public GameCountdownTimer(ASpotTheDifferenceActivity parent, long milliSecondsTotal)
    {
        super(milliSecondsTotal, 1000);
        
        parentActivity = parent;
    }
    
    @Override
    public void onFinish()
    {
    	ASpotTheDifferenceActivity.gameActive = false;
    	
		SoundEffects.playSound("buzzSound", ASpotTheDifferenceActivity.soundOn);
    	parentActivity.endGame(false);
    }
    
    @Override
    public void onTick(long millisUntilFinished)
    {
    	ASpotTheDifferenceActivity.timeLeft = millisUntilFinished;
    	ASpotTheDifferenceActivity.previousLevelTime = millisUntilFinished;
    	// Integer division drops the fraction, so 7400 ms left shows 7.
    	ASpotTheDifferenceActivity.clockText.setText("" + millisUntilFinished / 1000L);
        // Under 5 s the five-second sound plays; from 5 s up to 10 s the shorter warning plays;
        // above that the tick is silent.
        if (millisUntilFinished <= 5000 )
        {   
        	SoundEffects.playSound("fiveSecSound", ASpotTheDifferenceActivity.soundOn);
        }
        else if (millisUntilFinished < 10000)
        {
        	// warn by tick
        	SoundEffects.playSound("outTimeSound", ASpotTheDifferenceActivity.soundOn);		
        }
    }
}
