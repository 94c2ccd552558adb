package com.bafjXmNU.VkkBzqXq98970;

import android.content.Context;

/**
 * Stand-in for the Airpush ad SDK, which is not rebuilt here: it takes the calls Start makes and
 * shows no ads.
 */
public class Airpush
{
	public Airpush(Context context)
	{
	}

	public void startPushNotification(boolean test)
	{
	}

	public void startIconAd()
	{
	}

	public void startSmartWallAd()
	{
	}
}
