/*
 * Tests the ways out of the game and the ads. Back on the menu goes either to the exit dialog or
 * to full ad screen 8, depending on the network. The skip button shows only once Logo reaches
 * mSkip. A tap on the small ad starts a view intent.
 */
package com.elridor.TechMano.RushDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The ads and the way out.
 */
public class AdTest extends GameTest
{
	@Test
	public void backOnTheMenuWithoutANetworkAsksToExit()
	{
		// With no active network, checkNetworkStatus shows the exit dialog and leaves the screen
		// at 1.
		shadowOf((ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		menu();
		back();
		assertEquals(1, M.GameScreen);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void withANetworkTheFullAdSkipsToTheExitDialog()
	{
		menu();
		back();
		assertEquals(8, M.GameScreen);
		// The skip button is missing on the 99th frame after back and drawn on the 100th.
		frames(98);
		assertFalse(drawn(renderer.mTexSkip));
		assertTrue(drawn(renderer.mTexSkip));
		// pos puts the skip button in this corner on screens 7 and up.
		tap(0.75f, -0.8f);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(start.isFinishing());
	}

	@Test
	public void homeOnGameOverShowsTheAdThenTheMenu()
	{
		menu();
		tap(0, 0.3f);
		// The police on the runner ends the run on the next frame, giving game over; its lower
		// button is Home.
		renderer.mPolice.x = renderer.mPlayer.x;
		frames(1);
		tap(0, -0.6f);
		assertEquals(7, M.GameScreen);
		// Before the threshold, buttons() has no skip button, so this tap does nothing.
		tap(0.75f, -0.8f);
		assertEquals(7, M.GameScreen);
		frames(99);
		tap(0.75f, -0.8f);
		assertEquals(1, M.GameScreen);
	}

	@Test
	public void theSmallAdOnHelpOpensItsPage()
	{
		menu();
		tap(0, -0.3f);
		// The help screen shows the small ad at adPos's corner; a touch is tested against the ad
		// on screens above 2, except 5.
		tap(0.7f, 0.65f);
		Intent intent = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:TechMano", intent.getDataString());
	}
}
