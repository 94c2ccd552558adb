package com.elridor.TechMano.RushDay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The game's own full ad: shown on the way out when there is a network, with its skip button
 * after mSkip frames.
 */
public class Aditute
{
	int mSkip;
	GameRenderer mGR;

	public Aditute(int skip, GameRenderer gr)
	{
		mSkip = skip;
		mGR = gr;
	}

	void checkNetworkStatus()
	{
		NetworkInfo info = ((ConnectivityManager) mGR.mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.isConnected())
		{
			M.GameScreen = 8;
			mGR.Logo = 0;
		} else
		{
			mGR.mStart.showExitDialog();
		}
	}
}
