/*
 * Loads every texture the game draws from assets, allocates the sprite, tile and player objects,
 * and renders each GL frame. Each image is read by LoadImgfromAsset and cut into frames if it is a
 * sprite strip. It is then stretched by TwoPower to power-of-two sides and wrapped in a
 * SimplePlane sized by its pixels over a 480 by 320 reference. The constructor's init builds
 * everything and ends with reset; onDrawFrame then draws through root and paces frames to about 50
 * ms. Screen state and speeds sit in static fields of M shared with the Start activity, which
 * reads mScore and mAditute and calls destry on destroy.
 */
package com.elridor.TechMano.RushDay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer
{
	boolean isfirst = true;
	Context mContext;
	Random mRand = new Random();
	Start mStart = null;

	/**
	 * The context is cast to Start, so it must be that activity. M.GameScreen is set to 0 before
	 * init so that the reset at the end of init does not start the game sounds.
	 */
	public GameRenderer(Context con)
	{
		mContext = con;
		M.GameScreen = 0;
		mStart = (Start) mContext;
		root = new Group(this);
		mAditute = new Aditute(99, this);
		init();
	}

	int mBricksConter = 50;

	/**
	 * Order matters: the textures, pools and mHScore must all exist before the final reset, which
	 * reads mTex_base and mTex_BG widths, positions every pool entry and checks mHScore.
	 */
	void init()
	{
		mTexAdd = add("ad.png");
		mTexSkip = add("skip2.png");
		mTex_Back = add("UI/back.png");
		mTex_Continue = add("UI/continue.png");
		mTex_Exit = add("UI/exit.png");
		mTex_Help = add("UI/help.png");
		mTex_Home = add("UI/home.png");
		mTex_Off = add("UI/off.png");
		mTex_Options = add("UI/options.png");
		mTex_Run = add("UI/run.png");
		mTex_PauseBtn = new SimplePlane[2];
		mTex_PauseBtn[0] = add("UI/pause0.png");
		mTex_PauseBtn[1] = add("UI/pause1.png");
		mTex_Sel = add("UI/sel.png");
		mTex_WebSel = add("webselect.png");
		mTex_Newscore = new SimplePlane[2];
		mTex_Newscore[0] = add("UI/newscore0.png");
		mTex_Newscore[1] = add("UI/newscore1.png");
		mTex_Sound = new SimplePlane[2];
		mTex_Sound[0] = add("UI/soundonse.png");
		mTex_Sound[1] = add("UI/soundoffse.png");
		mTex_BGTop = add("black.png");
		mTex_BG1 = new SimplePlane[2];
		mTex_BG1[0] = add("l1.png");
		mTex_BG1[1] = add("l2.png");
		mTex_BG2 = new SimplePlane[3];
		mTex_BG2[0] = add("q1.png");
		mTex_BG2[1] = add("q2.png");
		mTex_BG2[2] = add("q3.png");
		mTex_GIft = new SimplePlane[5];
		mTex_GIft[0] = add("brick1.png");
		mTex_GIft[1] = add("brick2.png");
		mTex_GIft[2] = add("brick3.png");
		mTex_GIft[3] = add("brick4.png");
		mTex_GIft[4] = add("brickwall.png");
		mTex_waterdrop = add("waterdrop.png");
		mTex_Heli = new SimplePlane[2];
		{
			Bitmap b = LoadImgfromAsset("heli.png");
			// heli.png holds two frames side by side; each half becomes its own texture, and the
			// sheet is recycled once both are cut.
			mTex_Heli[0] = addBitmap(Bitmap.createBitmap(b, 0, 0, b.getWidth() / 2, b.getHeight(), null, true));
			mTex_Heli[1] = addBitmap(Bitmap.createBitmap(b, b.getWidth() / 2, 0, b.getWidth() / 2, b.getHeight(), null, true));
			b.recycle();
		}
		mTex_Police = new SimplePlane[3];
		{
			Bitmap b = LoadImgfromAsset("police.png");
			for (int i = 0; i < mTex_Police.length; i++)
			{
				// police.png is split into three equal columns: for a 300-pixel-wide sheet, frame
				// i starts at x = 300*i/3, giving 0, 100 and 200, each 100 wide.
				mTex_Police[i] = addBitmap(Bitmap.createBitmap(b, b.getWidth() * i / mTex_Police.length, 0, b.getWidth() / mTex_Police.length, b.getHeight(), null, true));
			}
		}
		mTex_Box = add("box.png");
		mTex_BPart = new SimplePlane[5];
		for (int i = 0; i < mTex_BPart.length; i++)
			mTex_BPart[i] = add("g" + i + ".png");
		mTex_Gameover = add("UI/gameover.jpg");
		mTex_OptionsSrc = add("UI/options.jpg");
		mTex_Pause = add("UI/pause.jpg");
		mTex_Splash = add("UI/splash.jpg");
		mTex_Uibg = add("UI/uibg.jpg");
		mTex_Helpbg = add("UI/help.jpg");
		mTex_BGTex = add("sky.jpg");
		mTex_Logo = add("mano.png");

		mHeliCop = new Crow();
		mPolice = new Crow();
		mCrow = new Crow[20];
		for (int i = 0; i < mCrow.length; i++)
		{
			mCrow[i] = new Crow();
		}
		mBricks = new Crow[100];
		for (int i = 0; i < mBricks.length; i++)
		{
			mBricks[i] = new Crow();
		}
		mBox = new Crow();
		mParticle = new Crow[30];
		for (int i = 0; i < mParticle.length; i++)
		{
			mParticle[i] = new Crow();
		}
		BGLand1 = new Land[6];
		BGLand2 = new Land[6];
		for (int i = 0; i < BGLand2.length; i++)
		{
			BGLand1[i] = new Land();
			BGLand2[i] = new Land();
		}
		mTex_base = new SimplePlane[12];
		for (int i = 0; i < mTex_base.length; i++)
		{
			// Ground tiles come from stone1.png to stone12.png, hence the i + 1.
			mTex_base[i] = add("stone" + (i + 1) + ".png");
		}
		startTime = System.currentTimeMillis();
		mPlayer = new Player();
		mLands = new Land[5];
		for (int i = 0; i < mLands.length; i++)
		{
			mLands[i] = new Land();
		}
		try
		{
			// A missing or non-numeric score.dat throws inside the try and leaves mHScore at 0.
			mHScore = Integer.parseInt(M.ReadSettings(mContext, "score.dat"));
		} catch (Exception e)
		{
		}
		loadHanuman();
		M.loadSound(mContext);
		crow();
		font();
		reset();
	}

	int Start = 0;

	void reset()
	{
		mIsNewScore = 50;
		if (mHScore == 0)
		{
			mIsNewScore = 40;
		}
		float x = 0f;
		for (int i = 0; i < mLands.length; i++)
		{
			// With 5 lands and 12 stone textures, land i uses texture i, so only stone1 to stone5
			// are used here.
			mLands[i].bgNo = i % mTex_base.length;
			if (i == 0)
			{
				x = x - 1;
			} else
			{
				// Tiles sit edge to edge: each center lies one half-width of the previous tile
				// plus one half-width of this tile to the right. Example: widths 0.4 then 0.6 put
				// the second center at -1 + 0.5 = -0.5.
				x += (mTex_base[mLands[i - 1].bgNo].width() + mTex_base[mLands[i].bgNo].width()) / 2f;
			}
			// Adding half the tile height to -1 puts each tile's bottom edge at y = -1.
			mLands[i].set(x, -1 + mTex_base[mLands[i].bgNo].Hieght() / 2f, mLands[i].bgNo);
		}
		for (int i = 0; i < BGLand2.length; i++)
		{
			// Both background rows start one tile width left of 0 and repeat at frame 0's width.
			// Row 1 picks variant 0 or 1 at random through the absolute remainder, while row 2
			// cycles through 0, 1 and 2.
			BGLand1[i].set(i * mTex_BG1[0].width() - mTex_BG1[0].width(), 0.3f, Math.abs(mRand.nextInt() % 2));
			BGLand2[i].set(i * mTex_BG2[0].width() - mTex_BG2[0].width(), 0.1f, i % 3);
		}
		for (int i = 0; i < mCrow.length; i++)
		{
			// Unused crows and bricks are parked at (-100, -100), far from the -1 to 1 range the
			// other positions use.
			mCrow[i].set(-100, -100, 0, 0, i, 0);
		}
		for (int i = 0; i < mBricks.length; i++)
		{
			mBricks[i].set(-100, -100, 0, 0, 0, 0);
		}
		mHeliCop.set(-2, 0.5f, 0.1f, 0.0f, 0, 0);
		mPolice.set(-2, -2, 0, .01f, 0, 0);
		mBox.set(-2, 0.5f, .01f, 0, 0, 50);
		for (int i = 0; i < mParticle.length; i++)
		{
			mParticle[i].set(-2, -2, 0, 0.01f, 0, 0);
		}
		mPlayer.set(-.9f, 0, 0);
		Start = 0;
		M.BGSPEED = M.INITSPEED;
		M.SVX = 0.1f;
		M.PDCR = 0.01f;
		mScore = 0;
		// Sounds start only when M.GameScreen is 2; the constructor sets it to 0, so the first
		// reset from init stays silent.
		if (M.GameScreen == 2)
		{
			M.play(mContext, R.drawable.bgsound);
			M.sound3Play(mContext, R.drawable.rain);
		}
	}

	float counter = 2f;

	@Override
	public void onDrawFrame(GL10 gl)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		root.draw(gl);
		switch (M.GameScreen)
		{
			case 3:
			case 4:
			case 6:
				root.DrawSmallAdd(gl);
				break;

			case 7:
			case 8:
				root.DrawAdd(gl);
				break;
		}
		// dt runs from the previous frame's startTime, which is taken after that frame's sleep, so
		// it covers this frame's drawing. Sleeping the rest of 50 ms holds the loop near 20 frames
		// per second; a 12 ms draw sleeps 38 ms.
		endTime = System.currentTimeMillis();
		dt = endTime - startTime;
		if (dt < 50)
		{
			try
			{
				Thread.sleep(50 - dt);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		startTime = System.currentTimeMillis();
		// After a slowdown, BGSPEED climbs back toward M.INITSPEED by 0.0005 per frame.
		if (M.BGSPEED < M.INITSPEED)
		{
			M.BGSPEED += 0.0005f;
		}
		// time starts at 0, so the first frame calls setFPS at once. Because fps starts at 100,
		// the first Cfps is 100; after that, Cfps holds the frames counted in each one-second
		// window.
		if (System.currentTimeMillis() >= time)
		{
			setFPS();
		}
		fps++;
	}

	/**
	 * Runs about once per second. It raises BGSPEED by 0.0005 on top of any per-frame recovery and
	 * restores M.SVX and M.PDCR to the values reset uses. It then moves the frame count into Cfps
	 * and opens the next window.
	 */
	void setFPS()
	{
		M.BGSPEED += 0.0005f;
		M.SVX = 0.1f;
		M.PDCR = 0.01f;
		time = System.currentTimeMillis() + 1000;
		Cfps = fps;
		fps = 0;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		Log.d(getClass().getName(), "=---------------------------------onSurfaceChanged=---------------------------------");
		// Both matrices are set to identity, so unless the drawing code changes them, x and y span
		// -1 to 1 across the viewport whatever its pixel size.
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	long endTime, startTime, dt;
	int fps = 100;
	int Cfps = 0;
	int Logo = 0;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glClearColor(0, 0, 0, 0);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		// With depth testing on, this drops fully transparent texels, so they neither show nor
		// write depth that would hide sprites drawn later.
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_GREATER, 0.0f);
	}

	/**
	 * The plane's size is the image's pixel size over 480 and 320, taken before TwoPower, so a 240
	 * by 160 image gives 0.5 by 0.5. If the asset is missing, b is null, the exception is caught
	 * and null is returned.
	 */
	SimplePlane add(String ID)
	{
		Bitmap b = LoadImgfromAsset(ID);
		SimplePlane SP = null;
		try
		{
			SP = new SimplePlane(1, 1, b.getWidth() / 480f, b.getHeight() / 320f);
			b = TwoPower(b);
			SP.loadBitmap(b);
		} catch (Exception e)
		{

		}
		return SP;
	}

	SimplePlane addBitmap(Bitmap b)
	{
		SimplePlane SP = null;
		try
		{
			SP = new SimplePlane(1, 1, b.getWidth() / 480f, b.getHeight() / 320f);
			SP.loadBitmap(TwoPower(b));
		} catch (Exception e)
		{

		}
		return SP;
	}

	/**
	 * Every exception is swallowed, so this returns null when the asset cannot be opened or
	 * decoded.
	 */
	Bitmap LoadImgfromAsset(String ID)
	{
		Bitmap bitmap = null;
		try
		{
			InputStream in = mContext.getAssets().open(ID);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e)
		{
		}
		return bitmap;
	}

	Bitmap FlipHorizontal(Bitmap bitmapOrg)
	{
		float scaleWidth = -1;
		float scaleHeight = 1;
		// Create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// Mirror the bitmap horizontally
		matrix.postScale(scaleWidth, scaleHeight);
		// Rotate the bitmap
		matrix.postRotate(0);

		// Recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * ch.png is a vertical strip of 14 equal rows. The loop walks from the bottom row up, so row i
	 * ends at index 13 - i. Each row is mirrored, then rotated by PTImg before it becomes a
	 * texture.
	 */
	void loadHanuman()
	{
		mTex_runR = new SimplePlane[14];
		Bitmap b = LoadImgfromAsset("ch.png");
		int k = 0;
		for (int i = mTex_runR.length - 1; i >= 0; i--)
		{
			Bitmap hanu = Bitmap.createBitmap(b, 0, b.getHeight() * i / mTex_runR.length, b.getWidth(), b.getHeight() / mTex_runR.length, null, true);
			hanu = FlipHorizontal(hanu);
			mTex_runR[k] = addBitmap(PTImg(hanu));
			k++;
		}
	}

	void crow()
	{
		mTex_CrowR = new SimplePlane[5];
		mTex_CrowSit = add("b0.png");
		Bitmap b = LoadImgfromAsset("bird.png");
		for (int i = 0; i < mTex_CrowR.length; i++)
		{
			// The offset divides before multiplying: for a 102-pixel sheet, frame 4 starts at 20*4
			// = 80, not the 81 that width*i/5 would give.
			Bitmap crow = Bitmap.createBitmap(b, b.getWidth() / mTex_CrowR.length * i, 0, b.getWidth() / mTex_CrowR.length, b.getHeight(),
					null, true);
			mTex_CrowR[i] = addBitmap(crow);
			crow = FlipHorizontal(crow);
		}
	}

	/**
	 * Unit scale keeps the size while the 90-degree rotation swaps the sides, so a 100 by 20 row
	 * becomes 20 by 100.
	 */
	Bitmap PTImg(Bitmap bitmapOrg)
	{
		float scaleWidth = 1;
		float scaleHeight = 1;
		// Create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// Resize the bitmap
		matrix.postScale(scaleWidth, scaleHeight);
		// Rotate the bitmap
		matrix.postRotate(90);

		// Recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Stretches each side up to the next power of two: a 300 by 200 image becomes 512 by 256,
	 * sides that are already powers of two keep scale 1, and null is returned as null.
	 */
	Bitmap TwoPower(Bitmap bitmapOrg)
	{
		Bitmap resizedBitmap;
		if (bitmapOrg == null)
		{
			resizedBitmap = null;
		} else
		{
			// Getting width & height of the given image.
			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();
			int nwidth = PT(width);
			int nheight = PT(height);
			// Calculate the scale
			float scaleWidth = (float) nwidth / width;
			float scaleHeight = (float) nheight / height;
			// Create a matrix for the manipulation
			Matrix matrix = new Matrix();
			// Resize the bitmap
			matrix.postScale(scaleWidth, scaleHeight);
			// Rotate the bitmap
			matrix.postRotate(0);

			// Recreate the new Bitmap
			resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
		}
		return resizedBitmap;
	}

	/**
	 * Copies the highest set bit of x - 1 into every lower bit, then adds 1. For 300, 299 fills to
	 * 511 and gives 512; for 256, 255 stays 255 and gives 256; an input of 0 returns 0.
	 */
	int PT(int x)
	{
		x = x - 1;
		x |= x >> 1;
		x |= x >> 2;
		x |= x >> 4;
		x |= x >> 8;
		x |= x >> 16;
		return x + 1;
	}

	void font()
	{
		int no = 11;
		mTex_fonts = new SimplePlane[no];
		{
			Bitmap b = LoadImgfromAsset("font_strip.png");
			for (int i = 0; i < no; i++)
			{
				// font_strip.png is cut into 11 equal columns, and frame i starts at width*i/11.
				mTex_fonts[i] = addBitmap(Bitmap.createBitmap(b, b.getWidth() * i / no, 0, b.getWidth() / no, b.getHeight(), null, true));
			}
		}
	}

	/**
	 * Start.onDestroy calls this after stopping the sound to release the loaded planes through
	 * recycle.
	 */
	void destry()
	{
		mTex_Splash.recycle();
		mTex_Back.recycle();
		mTex_Continue.recycle();
		mTex_Exit.recycle();
		mTex_Gameover.recycle();
		mTex_Help.recycle();
		mTex_Home.recycle();
		mTex_Off.recycle();
		mTex_Options.recycle();
		mTex_OptionsSrc.recycle();
		mTex_Pause.recycle();
		mTex_Run.recycle();
		mTex_Uibg.recycle();
		mTex_Helpbg.recycle();
		mTex_Sel.recycle();
		mTex_WebSel.recycle();
		mTex_BGTex.recycle();
		mTex_BGTop.recycle();
		mTex_Box.recycle();
		mTex_waterdrop.recycle();
		mTex_CrowSit.recycle();
		for (int i = 0; i < mTex_BG1.length; i++)
			mTex_BG1[i].recycle();
		for (int i = 0; i < mTex_BG2.length; i++)
			mTex_BG2[i].recycle();
		for (int i = 0; i < mTex_BG2.length; i++)
			mTex_BG2[i].recycle();
		for (int i = 0; i < mTex_base.length; i++)
			mTex_base[i].recycle();
		for (int i = 0; i < mTex_CrowR.length; i++)
			mTex_CrowR[i].recycle();
		for (int i = 0; i < mTex_GIft.length; i++)
			mTex_GIft[i].recycle();
		for (int i = 0; i < mTex_fonts.length; i++)
			mTex_fonts[i].recycle();
		for (int i = 0; i < mTex_Heli.length; i++)
			mTex_Heli[i].recycle();
		for (int i = 0; i < mTex_Police.length; i++)
			mTex_Police[i].recycle();
		for (int i = 0; i < mTex_BPart.length; i++)
			mTex_BPart[i].recycle();
		for (int i = 0; i < mTex_PauseBtn.length; i++)
			mTex_PauseBtn[i].recycle();
		for (int i = 0; i < mTex_Newscore.length; i++)
			mTex_Newscore[i].recycle();
	}

	final Group root;
	// simpleplane variables
	SimplePlane mTex_Back;
	SimplePlane mTex_Continue;
	SimplePlane mTex_Exit;
	SimplePlane mTex_Gameover;
	SimplePlane mTex_Help;
	SimplePlane mTex_Home;
	SimplePlane mTex_Off;
	SimplePlane mTex_Options;
	SimplePlane mTex_OptionsSrc;
	SimplePlane mTex_Pause;
	SimplePlane mTex_Run;
	SimplePlane mTex_Splash;
	SimplePlane mTex_Uibg;
	SimplePlane mTex_Helpbg;
	SimplePlane mTex_Sel;
	SimplePlane mTex_WebSel;
	SimplePlane mTex_BGTex;
	SimplePlane mTex_BGTop;
	SimplePlane mTex_Box;
	SimplePlane mTex_CrowSit;
	SimplePlane mTex_waterdrop;
	SimplePlane mTex_BG1[];
	SimplePlane mTex_BG2[];
	SimplePlane mTex_base[];
	SimplePlane mTex_GIft[];
	SimplePlane[] mTex_CrowR;
	SimplePlane[] mTex_runR;
	SimplePlane[] mTex_fonts;
	SimplePlane[] mTex_Heli;
	SimplePlane[] mTex_Police;
	SimplePlane[] mTex_BPart;
	SimplePlane[] mTex_Sound;
	SimplePlane[] mTex_PauseBtn;
	SimplePlane mTexAdd;
	SimplePlane mTexSkip;
	SimplePlane mTex_Logo;
	SimplePlane[] mTex_Newscore;
	// crow
	Crow[] mCrow;
	Crow mHeliCop;
	Crow mPolice;
	Crow mBox;
	Crow[] mParticle;
	Crow[] mBricks;
	// bg land
	Land[] BGLand1;
	Land[] BGLand2;
	Land[] mLands;
	Player mPlayer;
	long time = 0;
	/**
	 * mHScore is read from score.dat in init. Start.onPause saves mScore to curscore.dat during
	 * play, and Start.onResume reads it back.
	 */
	int mScore = 0, mHScore = 0, mIsNewScore = 0;
	Aditute mAditute = null;
	int AdSel;
	int mMenuSel;
}
