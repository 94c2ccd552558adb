package com.elridor.TechMano.RushDay;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game itself: draws the screen M.GameScreen names, plays the run frame by frame and takes the
 * touches that VortexView hands on. The screen is -1..1 on both axes.
 */
public class Group
{
	GameRenderer mGR;

	public Group(GameRenderer gr)
	{
		mGR = gr;
	}

	void draw(GL10 gl)
	{
		switch (M.GameScreen)
		{
			case 0:
				// The logo, then the splash, about 2 s each at 20 frames a second.
				mGR.Logo++;
				(mGR.Logo < 40 ? mGR.mTex_Logo : mGR.mTex_Splash).drawPos(gl, 0, 0);
				if (mGR.Logo >= 80)
					M.GameScreen = 1;
				break;
			case 1:
				mGR.mTex_Uibg.drawPos(gl, 0, 0);
				break;
			case 2:
				run();
				DrawRun(gl);
				break;
			case 3:
				mGR.mTex_Gameover.drawPos(gl, 0, 0);
				drawNumber(gl, mGR.mScore, -0.2f, 0.4f);
				drawNumber(gl, mGR.mHScore, -0.2f, 0.2f);
				// mIsNewScore stays 50 while the best stands.
				if (mGR.mIsNewScore != 50)
					mGR.mTex_Newscore[0].drawPos(gl, 0, 0.65f);
				break;
			case 4:
				mGR.mTex_Helpbg.drawPos(gl, 0, 0);
				break;
			case 5:
				mGR.mTex_OptionsSrc.drawPos(gl, 0, 0);
				break;
			case 6:
				DrawRun(gl);
				mGR.mTex_Pause.drawScal(gl, 0, 0, 0.8f);
				break;
		}
		SimplePlane[] b = buttons();
		for (int i = 0; i < b.length; i++)
		{
			float[] p = pos(i, b.length);
			if (mGR.mMenuSel == i + 1 && M.GameScreen == 2)
				b[i] = mGR.mTex_PauseBtn[1];
			else if (mGR.mMenuSel == i + 1)
				mGR.mTex_Sel.drawPos(gl, p[0], p[1]);
			b[i].drawPos(gl, p[0], p[1]);
		}
	}

	/**
	 * The buttons of the screen shown, from the top.
	 */
	SimplePlane[] buttons()
	{
		switch (M.GameScreen)
		{
			case 1:
				return new SimplePlane[] { mGR.mTex_Run, mGR.mTex_Options, mGR.mTex_Help, mGR.mTex_Exit };
			case 2:
				return new SimplePlane[] { mGR.mTex_PauseBtn[0] };
			case 3:
				return new SimplePlane[] { mGR.mTex_Run, mGR.mTex_Home };
			case 4:
				return new SimplePlane[] { mGR.mTex_Back };
			case 5:
				return new SimplePlane[] { mGR.mTex_Sound[M.SOUND ? 0 : 1], mGR.mTex_Back };
			case 6:
				return new SimplePlane[] { mGR.mTex_Continue, mGR.mTex_Home, mGR.mTex_Off };
			case 7:
			case 8:
				if (mGR.Logo >= mGR.mAditute.mSkip)
					return new SimplePlane[] { mGR.mTexSkip };
		}
		return new SimplePlane[0];
	}

	/**
	 * x, y and scale of button i of n: a column above the bottom; pause and skip in a corner.
	 */
	float[] pos(int i, int n)
	{
		if (M.GameScreen == 2)
			return new float[] { 0.85f, 0.75f, 1 };
		if (M.GameScreen >= 7)
			return new float[] { 0.75f, -0.8f, 1 };
		return new float[] { 0, -0.6f + 0.3f * (n - 1 - i), 1 };
	}

	/**
	 * x, y and scale of the ad: large on the full ad screens, else small in a corner.
	 */
	float[] adPos()
	{
		return M.GameScreen >= 7 ? new float[] { 0, 0.15f, 1 } : new float[] { 0.7f, 0.65f, 0.4f };
	}

	void DrawSmallAdd(GL10 gl)
	{
		float[] a = adPos();
		if (mGR.AdSel == 1)
			mGR.mTex_WebSel.drawScal(gl, a[0], a[1], a[2]);
		mGR.mTexAdd.drawScal(gl, a[0], a[1], a[2]);
	}

	void DrawAdd(GL10 gl)
	{
		mGR.Logo++;
		DrawSmallAdd(gl);
	}

	boolean isIn(SimplePlane t, float[] p, float x, float y)
	{
		return Math.abs(x - p[0]) < t.width() * p[2] / 2 && Math.abs(y - p[1]) < t.Hieght() * p[2] / 2;
	}

	/**
	 * A button acts on ACTION_UP over the button it went down on, the ad likewise; on the run a
	 * touch elsewhere jumps.
	 */
	void TouchEvent(MotionEvent event)
	{
		float x = 2 * event.getX() / M.ScreenWidth - 1;
		float y = 1 - 2 * event.getY() / M.ScreenHieght;
		int sel = 0;
		SimplePlane[] b = buttons();
		for (int i = 0; i < b.length; i++)
			if (isIn(b[i], pos(i, b.length), x, y))
				sel = i + 1;
		int ad = M.GameScreen > 2 && M.GameScreen != 5 && isIn(mGR.mTexAdd, adPos(), x, y) ? 1 : 0;
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			mGR.mMenuSel = sel;
			mGR.AdSel = ad;
			if (M.GameScreen == 2 && sel == 0 && !mGR.mPlayer.Onair)
			{
				mGR.mPlayer.vy = M.SVX;
				mGR.mPlayer.Onair = true;
				M.sound(R.drawable.run);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			boolean pressed = sel != 0 && sel == mGR.mMenuSel;
			boolean adPressed = ad == 1 && mGR.AdSel == 1;
			mGR.mMenuSel = mGR.AdSel = 0;
			if (pressed)
				act(sel);
			if (adPressed)
				mGR.mStart.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:TechMano")));
		}
	}

	void act(int sel)
	{
		switch (M.GameScreen * 10 + sel)
		{
			case 11:
			case 31:
				M.GameScreen = 2;
				mGR.reset();
				break;
			case 12:
				M.GameScreen = 5;
				break;
			case 13:
				M.GameScreen = 4;
				break;
			case 32:
				M.GameScreen = 7;
				mGR.Logo = 0;
				break;
			case 51:
				M.SOUND = !M.SOUND;
				break;
			case 62:
				M.GameScreen = 1;
				break;
			case 63:
				mGR.mStart.showExitDialog();
				break;
			default:
				// Exit, pause, Back, Continue and Skip act as the back key does.
				mGR.mStart.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

	float top(Land l)
	{
		return l.y + mGR.mTex_base[l.bgNo].Hieght() / 2;
	}

	/**
	 * The land under x: the leftmost whose right edge lies beyond it.
	 */
	int landAt(float x)
	{
		int k = -1;
		for (int i = 0; i < mGR.mLands.length; i++)
		{
			Land l = mGR.mLands[i];
			if (x < l.x + mGR.mTex_base[l.bgNo].width() / 2 && (k < 0 || l.x < mGR.mLands[k].x))
				k = i;
		}
		return k;
	}

	/**
	 * Moves a row left; a tile wholly off the left edge moves behind the rightmost, with a new
	 * random texture of kinds (none when 0) and its bottom kept. Gives the tile that moved.
	 */
	Land scroll(Land[] row, SimplePlane[] tex, float speed, int kinds)
	{
		Land right = row[0];
		for (Land l : row)
		{
			l.x -= speed;
			if (l.x > right.x)
				right = l;
		}
		for (Land l : row)
		{
			if (l.x + tex[l.bgNo].width() / 2 < -1)
			{
				int no = kinds > 0 ? mGR.mRand.nextInt(kinds) : l.bgNo;
				l.set(right.x + (tex[right.bgNo].width() + tex[no].width()) / 2, l.y + (tex[no].Hieght() - tex[l.bgNo].Hieght()) / 2, no);
				return l;
			}
		}
		return null;
	}

	boolean hit(Crow c, SimplePlane t)
	{
		SimplePlane p = mGR.mTex_runR[0];
		return Math.abs(c.x - mGR.mPlayer.x) < (t.width() + p.width()) / 2 && Math.abs(c.y - mGR.mPlayer.y) < (t.Hieght() + p.Hieght()) / 2;
	}

	void crash()
	{
		M.BGSPEED = M.INITSPEED / 2;
		mGR.mPolice.x += 0.3f;
	}

	/**
	 * Throws up to six free particles from x, y.
	 */
	void breakUp(float x, float y)
	{
		int n = 0;
		for (Crow p : mGR.mParticle)
			if (p.y < -1.5f && n++ < 6)
				p.set(x, y, (mGR.mRand.nextFloat() - 0.5f) * 0.04f, 0.02f + mGR.mRand.nextFloat() * 0.04f, mGR.mRand.nextInt(mGR.mTex_BPart.length), 0);
	}

	/**
	 * One frame of the run.
	 */
	void run()
	{
		mGR.Start++;
		mGR.mScore++;
		if (mGR.mScore > mGR.mHScore && mGR.mIsNewScore == 50)
			mGR.mIsNewScore = 0;
		if (mGR.mIsNewScore < 40)
			mGR.mIsNewScore++;
		scroll(mGR.BGLand1, mGR.mTex_BG1, M.BGSPEED / 4, mGR.mTex_BG1.length);
		scroll(mGR.BGLand2, mGR.mTex_BG2, M.BGSPEED / 2, 0);
		Land in = scroll(mGR.mLands, mGR.mTex_base, M.BGSPEED, mGR.mTex_base.length);

		Player pl = mGR.mPlayer;
		float h = mGR.mTex_runR[0].Hieght() / 2;
		float front = top(mGR.mLands[landAt(pl.x + mGR.mTex_runR[0].width() / 2)]);
		if (front > pl.y - h + 0.01f)
		{
			// Ran into a higher land: a crash, and the player is put on it.
			crash();
			pl.y = front + h;
			pl.Onair = false;
		}
		pl.landY = landAt(pl.x);
		// The player stands on the higher of the lands under its middle and its front.
		float ground = Math.max(front, top(mGR.mLands[pl.landY]));
		if (pl.Onair)
		{
			pl.y += pl.vy;
			pl.vy -= M.PDCR;
			if (pl.vy < 0 && pl.y - h <= ground)
			{
				pl.y = ground + h;
				pl.Onair = false;
			}
		} else if (pl.y - h > ground + 0.01f)
		{
			pl.vy = 0;
			pl.Onair = true;
		} else
		{
			pl.y = ground + h;
		}

		if (mGR.Start % mGR.mBricksConter == 0)
		{
			for (Crow b : mGR.mBricks)
			{
				if (b.x < -50)
				{
					// A wall (4) stands on the land at the right edge, a gift flies above it.
					int no = mGR.mRand.nextInt(mGR.mTex_GIft.length);
					SimplePlane t = mGR.mTex_GIft[no];
					float onLand = top(mGR.mLands[landAt(1 + t.width() / 2)]) + t.Hieght() / 2;
					b.set(1 + t.width() / 2, no == 4 ? onLand : onLand + 0.1f + mGR.mRand.nextFloat() * 0.3f, 0, 0, no, 0);
					break;
				}
			}
		}
		for (Crow b : mGR.mBricks)
		{
			if (b.x < -50)
				continue;
			b.x -= M.BGSPEED;
			if (hit(b, mGR.mTex_GIft[b.no]))
			{
				if (b.no == 4)
				{
					crash();
					breakUp(b.x, b.y);
					M.sound(R.drawable.wallbreak);
				} else
				{
					mGR.mScore += 10;
				}
				b.x = -100;
			} else if (b.x < -1.2f)
			{
				b.x = -100;
			}
		}

		Crow heli = mGR.mHeliCop;
		Crow box = mGR.mBox;
		if (heli.x < -1.5f && mGR.mRand.nextInt(200) == 0)
		{
			heli.set(1.4f, 0.6f, -0.02f, 0, 0, 0);
			box.set(heli.x, heli.y, 0, 0, 0, 20 + mGR.mRand.nextInt(100));
			M.sound(R.drawable.helicopter);
		} else if (heli.x >= -1.5f)
		{
			heli.x += heli.vx;
			if (box.count > 0)
			{
				box.set(heli.x, heli.y - 0.15f, 0, 0, 0, box.count - 1);
				if (box.count == 0)
					M.sound(R.drawable.rockfalling);
			}
		}
		if (box.count == 0 && box.y > -1.5f)
		{
			box.y += box.vy;
			box.vy -= M.PDCR;
			boolean onPlayer = hit(box, mGR.mTex_Box);
			if (onPlayer)
				crash();
			if (onPlayer || box.y - mGR.mTex_Box.Hieght() / 2 <= top(mGR.mLands[landAt(box.x)]))
			{
				breakUp(box.x, box.y);
				box.y = -2;
			}
		}
		for (Crow p : mGR.mParticle)
		{
			if (p.y > -1.5f)
			{
				p.x += p.vx - M.BGSPEED;
				p.y += p.vy;
				p.vy -= M.PDCR;
			}
		}

		if (in != null && mGR.mRand.nextInt(2) == 0)
		{
			for (Crow c : mGR.mCrow)
			{
				if (c.x < -50)
				{
					c.set(in.x, top(in) + mGR.mTex_CrowSit.Hieght() / 2, 0, 0, c.no, 0);
					break;
				}
			}
		}
		for (Crow c : mGR.mCrow)
		{
			if (c.count == 0)
			{
				c.x -= M.BGSPEED;
				// The player near: it flies off, up and away.
				if (c.x > -50 && c.x - pl.x < 0.5f)
					c.set(c.x, c.y, M.SVX, M.SVX, c.no, 1);
			} else
			{
				c.x += c.vx;
				c.y += c.vy;
				if (c.y > 1.2f)
					c.set(-100, -100, 0, 0, c.no, 0);
			}
		}

		// The police comes closer by crash(), else it falls back slowly; reaching the player ends the run.
		Crow police = mGR.mPolice;
		police.x = Math.max(-2, police.x - 0.002f);
		police.y = top(mGR.mLands[landAt(police.x)]) + mGR.mTex_Police[0].Hieght() / 2;
		if (police.x + (mGR.mTex_Police[0].width() + mGR.mTex_runR[0].width()) / 2 >= pl.x)
		{
			M.GameScreen = 3;
			M.loopStop();
			if (mGR.mScore > mGR.mHScore)
			{
				mGR.mHScore = mGR.mScore;
				M.WriteSettings(mGR.mContext, "score.dat", "" + mGR.mHScore);
			}
		}
	}

	void drawRow(GL10 gl, Land[] row, SimplePlane[] tex)
	{
		for (Land l : row)
			tex[l.bgNo].drawPos(gl, l.x, l.y);
	}

	void drawNumber(GL10 gl, int n, float x, float y)
	{
		String s = "" + n;
		for (int i = 0; i < s.length(); i++)
			mGR.mTex_fonts[s.charAt(i) - '0'].drawPos(gl, x + i * mGR.mTex_fonts[0].width(), y);
	}

	/**
	 * The run as it stands: background, lands, objects, player, rain, then the top bar with the
	 * score.
	 */
	void DrawRun(GL10 gl)
	{
		mGR.mTex_BGTex.drawPos(gl, 0, 0);
		drawRow(gl, mGR.BGLand1, mGR.mTex_BG1);
		drawRow(gl, mGR.BGLand2, mGR.mTex_BG2);
		drawRow(gl, mGR.mLands, mGR.mTex_base);
		for (Crow b : mGR.mBricks)
			mGR.mTex_GIft[b.no].drawPos(gl, b.x, b.y);
		for (Crow p : mGR.mParticle)
			mGR.mTex_BPart[p.no].drawPos(gl, p.x, p.y);
		for (Crow c : mGR.mCrow)
			(c.count == 0 ? mGR.mTex_CrowSit : mGR.mTex_CrowR[(mGR.Start + c.no) % mGR.mTex_CrowR.length]).drawPos(gl, c.x, c.y);
		mGR.mTex_Box.drawPos(gl, mGR.mBox.x, mGR.mBox.y);
		mGR.mTex_Heli[mGR.Start % mGR.mTex_Heli.length].drawPos(gl, mGR.mHeliCop.x, mGR.mHeliCop.y);
		mGR.mTex_Police[mGR.Start / 2 % mGR.mTex_Police.length].drawPos(gl, mGR.mPolice.x, mGR.mPolice.y);
		mGR.mTex_runR[mGR.mPlayer.Onair ? 0 : mGR.Start % mGR.mTex_runR.length].drawPos(gl, mGR.mPlayer.x, mGR.mPlayer.y);
		for (int i = 0; i < 15; i++)
			mGR.mTex_waterdrop.drawPos(gl, mGR.mRand.nextFloat() * 2 - 1, mGR.mRand.nextFloat() * 2 - 1);
		mGR.mTex_BGTop.drawPos(gl, 0, 1 - mGR.mTex_BGTop.Hieght() / 2);
		drawNumber(gl, mGR.mScore, -0.9f, 0.9f);
		if (mGR.mIsNewScore < 40)
			mGR.mTex_Newscore[mGR.mIsNewScore / 5 % 2].drawPos(gl, 0, 0.5f);
	}
}
