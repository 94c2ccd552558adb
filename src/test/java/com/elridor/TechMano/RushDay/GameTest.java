/*
 * Base of the tests. Each test launches Start through Robolectric, seeds the renderer's Random
 * with 1 so that lands, gifts and crows repeat, and calls onSurfaceCreated and onSurfaceChanged by
 * hand with a GL10 proxy from StandInGL10. Frames come from direct calls to onDrawFrame, and
 * touches are given in Group's -1..1 coordinates.
 */
package com.elridor.TechMano.RushDay;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import standin.StandInGL10;

/**
 * Launches Start as Robolectric does and drives its renderer with the stand-in GL10.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public abstract class GameTest
{
	ActivityController<Start> controller;
	Start start;
	GameRenderer renderer;
	StandInGL10 standIn = new StandInGL10();
	GL10 gl = standIn.gl();

	@Before
	public void launch()
	{
		// M's fields are static and live across tests, so sound is switched back on before each
		// one.
		M.SOUND = true;
		// The device's media: Robolectric knows none until told.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(Start.class).setup();
		start = controller.get();
		renderer = start.renderer;
		renderer.mRand = new Random(1);
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, M.ScreenWidth, M.ScreenHieght);
	}

	void frames(int n)
	{
		for (int i = 0; i < n; i++)
			renderer.onDrawFrame(gl);
	}

	boolean drawn(SimplePlane plane)
	{
		// Clears the record, draws one frame and asks whether the plane's texture was bound; this
		// works because drawScal binds on every draw.
		standIn.bound.clear();
		frames(1);
		return standIn.bound.contains(plane.mTextureID);
	}

	/**
	 * Past the logo and the splash, on the menu.
	 */
	void menu()
	{
		// After 80 frames Logo reaches 80, and draw switches to screen 1.
		frames(80);
	}

	void touch(int action, float x, float y)
	{
		// Inverts TouchEvent's mapping, with y 1 at the top. For example, y 0.3 on a height of 320
		// pixels gives 0.7 × 160 = 112.
		start.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (x + 1) * M.ScreenWidth / 2, (1 - y) * M.ScreenHieght / 2, 0));
	}

	void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void back()
	{
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
