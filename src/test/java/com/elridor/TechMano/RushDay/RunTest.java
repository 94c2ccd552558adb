/*
 * Plays the run through real frames and checks its physics and scoring: jumping and landing, the
 * row of lands staying edge to edge, crashes into higher land, into walls and under the box,
 * gifts, the police ending the run, and the best score being written to score.dat and read back by
 * a new Start.
 */
package com.elridor.TechMano.RushDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The run, game over and the best score.
 */
public class RunTest extends GameTest
{
	void run()
	{
		menu();
		// Run is the top of the four menu buttons, at y 0.3.
		tap(0, 0.3f);
	}

	float ground(Player pl)
	{
		Land l = renderer.mLands[pl.landY];
		// Where a standing runner's centre belongs: the top of its land plus half the runner's
		// height.
		return l.y + renderer.mTex_base[l.bgNo].Hieght() / 2 + renderer.mTex_runR[0].Hieght() / 2;
	}

	void crash()
	{
		// Wall texture 4 placed on the runner is met by the next frame's hit check.
		renderer.mBricks[0].set(renderer.mPlayer.x, renderer.mPlayer.y, 0, 0, 4, 0);
		frames(1);
	}

	@Test
	public void tapJumpsAndTheRunnerLandsAgain()
	{
		run();
		frames(20);
		Player pl = renderer.mPlayer;
		assertFalse(pl.Onair);
		float y = pl.y;
		tap(0, 0);
		// The tap sets vy to SVX 0.1 and each frame lowers it by PDCR 0.01, so three frames rise
		// 0.1 + 0.09 + 0.08 = 0.27.
		frames(3);
		assertTrue(pl.y > y + 0.2f);
		assertTrue(shadowOf(M.mSoundPool).wasResourcePlayed(R.drawable.run));
		// vy reaches 0 after about ten frames and the fall takes about as long, so 25 more frames
		// end on the ground.
		frames(25);
		assertFalse(pl.Onair);
		assertEquals(ground(pl), pl.y, 1e-5);
	}

	@Test
	public void landsStayEdgeToEdgeAndCoverTheScreen()
	{
		run();
		frames(150);
		assertEquals(2, M.GameScreen);
		Land[] lands = renderer.mLands.clone();
		Arrays.sort(lands, Comparator.comparingDouble(l -> l.x));
		for (int i = 0; i < lands.length; i++)
		{
			SimplePlane t = renderer.mTex_base[lands[i].bgNo];
			// Every bottom stays at -1 because scroll keeps the bottom when it changes a tile's
			// texture.
			assertEquals(-1, lands[i].y - t.Hieght() / 2, 1e-5);
			if (i == 0)
				assertTrue(lands[i].x - t.width() / 2 <= -1);
			else
				assertEquals(lands[i - 1].x + renderer.mTex_base[lands[i - 1].bgNo].width() / 2, lands[i].x - t.width() / 2, 1e-4);
		}
		// lands[4] is taken as the rightmost, so the row is expected to hold five lands.
		assertTrue(lands[4].x + renderer.mTex_base[lands[4].bgNo].width() / 2 >= 1);
	}

	@Test
	public void theRunnerFallsOntoTheLandAndRunningIntoAHigherOneIsACrash()
	{
		run();
		frames(1);
		assertTrue(renderer.mPlayer.Onair);
		frames(15);
		assertFalse(renderer.mPlayer.Onair);
		assertEquals(ground(renderer.mPlayer), renderer.mPlayer.y, 1e-5);
		// There has been no crash yet, so the police stays at its -2 floor.
		assertEquals(-2, renderer.mPolice.x, 0);
		frames(50);
		// With seed 1, the runner has by now run into the higher land at index 2, and that crash
		// moved the police.
		assertEquals(2, renderer.mPlayer.landY);
		assertEquals(ground(renderer.mPlayer), renderer.mPlayer.y, 1e-5);
		assertTrue(renderer.mPolice.x > -2);
	}

	@Test
	public void aGiftAddsTen()
	{
		run();
		frames(5);
		int score = renderer.mScore;
		renderer.mBricks[0].set(renderer.mPlayer.x, renderer.mPlayer.y, 0, 0, 1, 0);
		frames(1);
		// 10 comes from the gift and 1 from the frame's own count.
		assertEquals(score + 11, renderer.mScore);
	}

	@Test
	public void aWallSlowsTheRunAndBreaks()
	{
		run();
		frames(5);
		crash();
		// crash sets BGSPEED to INITSPEED / 2 and moves the police 0.3 to the right.
		assertTrue(M.BGSPEED < M.INITSPEED);
		assertTrue(renderer.mPolice.x > -2);
		// breakUp throws at most six particles.
		assertEquals(6, Arrays.stream(renderer.mParticle).filter(p -> p.y > -1.5f).count());
		assertTrue(shadowOf(M.mSoundPool).wasResourcePlayed(R.drawable.wallbreak));
	}

	@Test
	public void theBoxDropsFromTheHelicopterOntoTheRunner()
	{
		run();
		frames(20);
		renderer.mHeliCop.set(renderer.mPlayer.x, renderer.mPlayer.y + 0.4f, 0, 0, 0, 0);
		// A count of 1 keeps the box under the helicopter for one more frame; reaching 0 starts
		// its fall and plays the rock sound.
		renderer.mBox.set(0, 0, 0, 0, 0, 1);
		frames(1);
		assertTrue(shadowOf(M.mSoundPool).wasResourcePlayed(R.drawable.rockfalling));
		frames(5);
		assertTrue(renderer.mPolice.x > -2);
		// The box met the runner, counted as a crash, and broke into particles.
		assertTrue(renderer.mParticle[0].y > -1.5f);
	}

	@Test
	public void crashesLetThePoliceEndTheRunAndTheBestIsKept()
	{
		run();
		frames(5);
		// Each crash brings the police 0.3 closer, and it falls back only 0.002 a frame, so a few
		// crashes from -2 reach the runner; the loop stops at game over.
		for (int i = 0; i < 10 && M.GameScreen == 2; i++)
			crash();
		assertEquals(3, M.GameScreen);
		// Game over calls loopStop, which releases the music and sets it to null.
		assertNull(M.mPlayer);
		int best = renderer.mScore;
		assertEquals(best, renderer.mHScore);
		assertEquals("" + best, M.ReadSettings(start, "score.dat"));
		// Passing the best moved mIsNewScore off 50, so game over draws the sign.
		assertTrue(drawn(renderer.mTex_Newscore[0]));

		// A second Start reads score.dat back into mHScore.
		renderer = Robolectric.buildActivity(Start.class).setup().get().renderer;
		assertEquals(best, renderer.mHScore);
		run();
		renderer.mPolice.x = renderer.mPlayer.x;
		frames(1);
		assertEquals(3, M.GameScreen);
		// A score that does not beat the best leaves both the file and the sign alone.
		assertFalse(drawn(renderer.mTex_Newscore[0]));
		assertEquals("" + best, M.ReadSettings(start, "score.dat"));
	}

	@Test
	public void passingTheBestBlinksTheNewScore()
	{
		// The third frame only ties 3. The fourth passes it, mIsNewScore goes 0 then 1, and 1 / 5
		// % 2 picks Newscore[0].
		renderer.mHScore = 3;
		run();
		frames(2);
		assertFalse(drawn(renderer.mTex_Newscore[0]));
		assertTrue(drawn(renderer.mTex_Newscore[0]));
	}
}
