package com.dortano.fotofun1;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Holds sound state in static fields, so every call goes through the class and the instance
 * returned by getInstance carries no state of its own.
 */
public final class SoundEffects
{
	private static SoundEffects instance;
	private static SoundPool soundPool;
	private static HashMap<String, Integer> soundIds;
	private static Context context;
	private static AudioManager audioManager;
	private static boolean soundEnabled;
	private static boolean initialized = false;
	
	private SoundEffects() { }
	
	/**
	 * Requests the instance of the Sound Manager and creates it
	 * if it does not exist.
	 * 
	 * @return Returns the single instance of the SoundEffects class
	 */
	public static synchronized SoundEffects getInstance()
	{
		if (instance == null)
		{
			instance = new SoundEffects();
		}
		return instance;
	}
	
	/**
	 * Initialize the sound effects engine.
	 * 
	 * @param contextIn The context for the application.
	 */
	public static void init(Context contextIn)
	{
	    // The context is kept because loadSounds needs it later to load the raw resources; init
	    // must run before loadSounds or playSound.
	    context = contextIn;
		// At most two effects sound at once; a third play call stops one of the streams already
		// playing.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap<String, Integer>();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		initialized = true;
	}

	/**
	 * Plays a specified sound effect once if sound is specified to be on.
	 *
	 * @param soundName String id that specifies which sound to play.
	 * @param soundFlag If false doesn't play sound.
	 */
	public static void playSound(String soundName, boolean soundFlag)
	{		
		// The flag passed in is stored on every call, so the last caller decides the recorded
		// enabled state.
		soundEnabled = soundFlag;
		if (soundEnabled)
		{
			// Scales the effect by the current media volume, e.g. volume 6 of a maximum 15 gives
			// 0.4 on both channels.
			float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
					 audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Looks up the pool id by name; a name never loaded returns null and unboxing it
			// throws.
			soundPool.play(soundIds.get(soundName), volume, volume, 1, 0, 1.0f);
		}
	}

	/**
	 * Loads all SoundEffects sounds into sound effects cache.
	 */
	public static void loadSounds()
	{
		// Each entry maps a fixed name used by callers to the id SoundPool returns; the load
		// finishes asynchronously, so an effect played right after loading may be silent.
		soundIds.put("clapSound", soundPool.load(context, R.raw.sound_correct_touch, 1));
		soundIds.put("booSound", soundPool.load(context, R.raw.sound_wrong, 1));
		
		soundIds.put("buzzSound", soundPool.load(context, R.raw.short_buzz, 1));		
		soundIds.put("clingSound", soundPool.load(context, R.raw.short_cling_2, 1));
		soundIds.put("bumpSound", soundPool.load(context, R.raw.short_countdown, 1));
		soundIds.put("dingSound", soundPool.load(context, R.raw.short_ding, 1));		
		soundIds.put("outTimeSound", soundPool.load(context, R.raw.short_timeshort, 1));
		soundIds.put("fiveSecSound", soundPool.load(context, R.raw.short_fiveseconds, 1));
	}

	public static boolean isInitialized()
	{
        return initialized;
    }
	
	/**
	 * Make sure to release all sound pools resources
	 */
	public static void release()
	{
		// After release, playSound and loadSounds need init to run again, because the pool is
		// null.
		soundPool.release();
		soundPool = null;
		soundIds.clear();
		audioManager.unloadSoundEffects();
		instance = null;
		initialized = false;
	}
}
