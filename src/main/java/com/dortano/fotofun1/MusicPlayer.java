/*
 * Keeps one looping background track for the whole app in static state, chosen by track number 1
 * to 3 and played at the current music-stream volume. The playing flag guards against restarting a
 * track that is already going, while stopped records whether the current player still needs
 * stopping and releasing.
 */
package com.dortano.fotofun1;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public final class MusicPlayer
{
	private static AudioManager audioManager;
	private static MediaPlayer player;
	private static Boolean playing = false;
	private static Boolean stopped = true;
	 
	public static void play(Context context, int track)
	{
		if (!playing)
		{
			// A paused player is released before a new one takes its place.
			stop();
			playing = true;
			if (track == 1)
			{
				player = MediaPlayer.create(context, R.raw.sound_menu);
			}
			else if (track == 2)
			{
				player = MediaPlayer.create(context, R.raw.sound_game2);	
			}
			else if (track == 3)
			{
				player = MediaPlayer.create(context, R.raw.sound_score);
			}
			else
			{
				return;
			}
			
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Volume is the music stream's level as a fraction of its maximum: level 6 of 15 gives
			// 0.4.
			float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
					 audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			
		   if (player != null)
		   {
			   try
			   {
				   stopped = false;
				   player.setVolume(volume, volume);
				   player.setLooping(true);
				   
				   player.start();
				   playing = true;
			   }
			   catch (Exception e)
			   {
				   playing = false;
			   }
		   }
		   else
		   {
			   playing = false;
		   }
		}
	}

	public static void pause()
	{
		if (playing)
		{
			player.pause();
			playing = false;
		}
	}

    public static void stop()
    {
    	try
    	{
    		// The stopped check keeps the same player from being stopped or released twice.
    		if (player != null && !stopped)
    		{
	    		player.stop();
			    player.release();
			    playing = false;
			    stopped = true;
    		}
    	}	
    	catch (Exception e)
    	{
    		 
    	}    	   
    }
}
