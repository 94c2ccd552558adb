/*
 * Covers the screens around the run through taps and key events: every texture field loaded, the
 * timing from logo to splash to menu, buttons acting only when released over the one pressed, the
 * sound toggle, pausing by button, by back key and by activity pause, and both answers of the exit
 * dialog.
 */
package com.elridor.TechMano.RushDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * The start, the menu, help, options, pause and the way out of Start's own flows.
 */
public class StartTest extends GameTest
{
	@Test
	public void logoThenSplashThenMenuWithEveryTextureLoaded() throws Exception
	{
		// Reflection checks that every SimplePlane and SimplePlane[] field of GameRenderer is
		// filled, so a texture that is never loaded fails here.
		for (Field f : GameRenderer.class.getDeclaredFields())
		{
			if (f.getType() == SimplePlane.class)
				assertNotNull(f.getName(), f.get(renderer));
			if (f.getType() == SimplePlane[].class)
				for (Object plane : (Object[]) f.get(renderer))
					assertNotNull(f.getName(), plane);
		}
		assertTrue(drawn(renderer.mTex_Logo));
		// drawn made frame 1, and 39 more plus this drawn make frame 41, past Logo 40, so the
		// splash shows.
		frames(39);
		assertTrue(drawn(renderer.mTex_Splash));
		// Logo is now 79, still screen 0; the next frame makes it 80 and switches to the menu.
		frames(38);
		assertEquals(0, M.GameScreen);
		frames(1);
		assertEquals(1, M.GameScreen);
	}

	@Test
	public void helpAndBackOnlyWhereTheTouchWentDown()
	{
		menu();
		touch(MotionEvent.ACTION_DOWN, 0, -0.3f);
		assertTrue(drawn(renderer.mTex_Sel));
		// Released over Run, not over Help where it went down, so nothing acts.
		touch(MotionEvent.ACTION_UP, 0, 0.3f);
		assertEquals(1, M.GameScreen);
		tap(0, -0.3f);
		assertEquals(4, M.GameScreen);
		tap(0, -0.6f);
		assertEquals(1, M.GameScreen);
	}

	@Test
	public void soundOffKeepsTheRunSilentAndOnPlaysIt()
	{
		menu();
		// Options is the second menu button, at y 0; on its screen, Sound sits at -0.3 and Back at
		// -0.6.
		tap(0, 0);
		tap(0, -0.3f);
		assertTrue(drawn(renderer.mTex_Sound[1]));
		tap(0, -0.6f);
		tap(0, 0.3f);
		assertEquals(2, M.GameScreen);
		// With SOUND off, loop makes no player, so mPlayer stays null.
		assertNull(M.mPlayer);
		back();
		// Home, the middle pause button, returns to the menu; then Options, sound back on, Back
		// and Run.
		tap(0, -0.3f);
		tap(0, 0);
		tap(0, -0.3f);
		tap(0, -0.6f);
		tap(0, 0.3f);
		assertTrue(M.mPlayer.isPlaying());
		assertTrue(M.mRain.isPlaying());
	}

	@Test
	public void pauseButtonThenContinueBringsTheMusicBack()
	{
		menu();
		tap(0, 0.3f);
		// While the pause corner is pressed on screen 2, draw swaps in mTex_PauseBtn[1].
		touch(MotionEvent.ACTION_DOWN, 0.85f, 0.75f);
		assertTrue(drawn(renderer.mTex_PauseBtn[1]));
		touch(MotionEvent.ACTION_UP, 0.85f, 0.75f);
		assertEquals(6, M.GameScreen);
		assertNull(M.mPlayer);
		// Continue is the top of the three pause buttons, at y 0.
		tap(0, 0);
		assertEquals(2, M.GameScreen);
		assertTrue(M.mPlayer.isPlaying());
	}

	@Test
	public void backKeyOnTheRunSavesThePauseScreen()
	{
		menu();
		tap(0, 0.3f);
		back();
		assertEquals(6, M.GameScreen);
		assertEquals("6", M.ReadSettings(start, "screen.dat"));
	}

	@Test
	public void pauseAndResumeRestoreThePauseScreenAndScore()
	{
		menu();
		tap(0, 0.3f);
		frames(5);
		controller.pause();
		// Pausing the activity writes the score, and resuming reads it back onto pause screen 6.
		assertEquals("5", M.ReadSettings(start, "curscore.dat"));
		renderer.mScore = 0;
		controller.resume();
		assertEquals(6, M.GameScreen);
		assertEquals(5, renderer.mScore);
	}

	AlertDialog exitDialog()
	{
		menu();
		tap(0, 0.3f);
		back();
		// Off, the bottom pause button, calls showExitDialog.
		tap(0, -0.6f);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void exitDialogNoGoesToTheMenu()
	{
		exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, M.GameScreen);
		assertFalse(start.isFinishing());
	}

	@Test
	public void exitDialogYesFinishesAndSavesTheStartScreen()
	{
		exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(start.isFinishing());
		// Yes finishes the activity and stores screen 0, the logo, for the next launch.
		assertEquals("0", M.ReadSettings(start, "screen.dat"));
	}
}
