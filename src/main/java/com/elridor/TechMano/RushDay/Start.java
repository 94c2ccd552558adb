/*
 * Hosts the game: onCreate goes fullscreen, records the screen size in M, builds the GameRenderer,
 * attaches it to the VortexView and starts ads. The back key moves between M.GameScreen values.
 * The lifecycle handlers save and restore the screen number and score through M's settings files,
 * so a game paused at screen 2 returns at screen 6.
 */
package com.elridor.TechMano.RushDay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.bafjXmNU.VkkBzqXq98970.Airpush;

public class Start extends Activity
{
	GameRenderer renderer = null;

	Airpush airpush;

	/**
	 * Starts the ad client's push-notification, icon and smart-wall ads; it is called last in
	 * onCreate.
	 */
	void callAdds()
	{
		airpush = new Airpush(this);
		airpush.startPushNotification(true);
		airpush.startIconAd();
		airpush.startSmartWallAd();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		// Set first because getContext and the pause, resume and dialog handlers all read it.
		CONTEXT = this;
		M.GameScreen = 0;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game);

		WindowManager mWinMgr = (WindowManager) getSystemService(WINDOW_SERVICE);
		M.ScreenWidth = mWinMgr.getDefaultDisplay().getWidth();
		M.ScreenHieght = mWinMgr.getDefaultDisplay().getHeight();
		renderer = new GameRenderer(this);
		VortexView glSurface = findViewById(R.id.vortexview);
		glSurface.setRenderer(renderer);
		glSurface.showRenderer(renderer);
		callAdds();
	}

	private static Context CONTEXT;

	public static Context getContext()
	{
		return CONTEXT;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back never reaches super. Screens 0 and 8 ask to exit, and 4, 5 and 7 go to 1.
			// Screen 2 saves and pauses into 6 and stops the loop, 6 resumes into 2 with music,
			// and 1 calls checkNetworkStatus.
			switch (M.GameScreen)
			{

				case 1:
				{
					renderer.mAditute.checkNetworkStatus();
				}
					break;
				case 0:
					showExitDialog();
					break;
				case 4:
				case 5:
					M.GameScreen = 1;
					break;

				case 2:
					M.GameScreen = 6;
					M.WriteSettings(renderer.mContext, "screen.dat", "" + M.GameScreen);
					M.loopStop();
					break;
				case 6:
					M.GameScreen = 2;
					M.play(renderer.mContext, R.drawable.bgsound);
					break;
				case 8:
					showExitDialog();
					break;
				case 7:
					M.GameScreen = 1;
					break;
			}
		} else
		{
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPause()
	{

		// Only a running or paused game is saved, and always as screen 6, so resume lands on the
		// pause screen.
		if (M.GameScreen == 2 || M.GameScreen == 6)
		{
			M.GameScreen = 6;
			M.WriteSettings(CONTEXT, "screen.dat", "6");
			M.WriteSettings(CONTEXT, "curscore.dat", "" + renderer.mScore);
			Log.d(getClass().getName(),
					renderer.mScore + "====================13============"
							+ M.GameScreen);
		}
		M.loopStop();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		// Both settings must hold integers, since Integer.parseInt throws otherwise and nothing
		// here catches it.
		M.GameScreen = Integer.parseInt(M.ReadSettings(CONTEXT, "screen.dat"));
		renderer.mScore = Integer.parseInt(M.ReadSettings(CONTEXT,
				"curscore.dat"));
		Log.d(getClass().getName(),
				renderer.mScore + "==============14=================="
						+ M.GameScreen);

		super.onResume();
	}

	@Override
	public void onDestroy()
	{

		M.stop(CONTEXT);
		renderer.destry();
		super.onDestroy();
	}

	void showExitDialog()
	{
		// Yes stores screen 0 before finishing, so a later onResume reads 0; No returns to screen
		// 1.
		new AlertDialog.Builder(this).setIcon(R.drawable.icon)
				.setTitle("Do you want to Exit ?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						renderer.Logo = 0;
						M.GameScreen = 0;
						M.WriteSettings(CONTEXT, "screen.dat", "" + M.GameScreen);
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						M.GameScreen = 1;
						renderer.Logo = 0;

					}
				}).show();
	}
}
