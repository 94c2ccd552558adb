package com.elridor.TechMano.RushDay;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * The game's shared state: the screen shown, the screen size, the speeds of the run, the settings
 * files and the sound.
 */
public class M
{
	static int GameScreen = 0;
	static int ScreenWidth, ScreenHieght;
	static float INITSPEED = 0.02f;
	static float BGSPEED = INITSPEED;
	static float SVX = 0.1f;
	static float PDCR = 0.01f;
	// Set on the options screen: with it off, no music or sound plays.
	static boolean SOUND = true;
	static SoundPool mSoundPool;
	static SparseIntArray mSoundID = new SparseIntArray();
	static MediaPlayer mPlayer, mRain;

	static void WriteSettings(Context context, String file, String value)
	{
		try
		{
			FileOutputStream out = context.openFileOutput(file, Context.MODE_PRIVATE);
			out.write(value.getBytes());
			out.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Gives "0" when the file can't be read, so a first start works.
	 */
	static String ReadSettings(Context context, String file)
	{
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput(file)));
			String value = in.readLine();
			in.close();
			return value;
		} catch (Exception e)
		{
			return "0";
		}
	}

	static void loadSound(Context context)
	{
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int id : new int[] { R.drawable.helicopter, R.drawable.rockfalling, R.drawable.run, R.drawable.wallbreak })
			mSoundID.put(id, mSoundPool.load(context, id, 1));
	}

	/**
	 * Plays one of the effects that loadSound loaded.
	 */
	static void sound(int id)
	{
		if (SOUND)
			mSoundPool.play(mSoundID.get(id), 1, 1, 0, 0, 1);
	}

	/**
	 * Loops the music.
	 */
	static void play(Context context, int id)
	{
		mPlayer = loop(context, id, mPlayer);
	}

	/**
	 * Loops the rain beside the music.
	 */
	static void sound3Play(Context context, int id)
	{
		mRain = loop(context, id, mRain);
	}

	static MediaPlayer loop(Context context, int id, MediaPlayer old)
	{
		release(old);
		MediaPlayer mp = null;
		if (SOUND)
		{
			mp = MediaPlayer.create(context, id);
			mp.setLooping(true);
			mp.start();
		}
		return mp;
	}

	static void release(MediaPlayer mp)
	{
		if (mp != null)
			mp.release();
	}

	static void loopStop()
	{
		release(mPlayer);
		release(mRain);
		mPlayer = mRain = null;
	}

	static void stop(Context context)
	{
		loopStop();
		mSoundPool.release();
	}
}
