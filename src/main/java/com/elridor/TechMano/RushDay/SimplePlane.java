/*
 * Draws one textured quad through GL10. The constructor builds direct buffers for a rectangle
 * centred on the origin and for its texture coordinates, loadBitmap hands over the picture, and
 * the first drawScal uploads it and keeps the GL texture name. So loadBitmap must come before the
 * first draw, and recycle must not come before it.
 */
package com.elridor.TechMano.RushDay;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One textured quad, centred on the position it is drawn at; its texture goes to GL at its first
 * draw.
 */
public class SimplePlane
{
	float mWidth, mHieght;
	FloatBuffer mVertices, mUV;
	Bitmap mBitmap;
	/**
	 * Stays -1 until the first drawScal creates a texture; the tests compare it with the texture
	 * names bound during a frame.
	 */
	int mTextureID = -1;

	/**
	 * u and v are the texture's far corner; width and height are the whole size in screen units.
	 */
	public SimplePlane(float u, float v, float width, float height)
	{
		mWidth = width;
		mHieght = height;
		// The corners run bottom-left, bottom-right, top-left, top-right, the order a four-vertex
		// triangle strip needs. For example, width 0.4 and height 0.2 span x -0.2..0.2 and y
		// -0.1..0.1.
		mVertices = buffer(new float[] { -width / 2, -height / 2, width / 2, -height / 2, -width / 2, height / 2, width / 2, height / 2 });
		// v sits on the bottom corners and 0 on the top ones, so the bitmap's first row is drawn
		// at the top; u and v below 1 draw only that part of the bitmap.
		mUV = buffer(new float[] { 0, v, u, v, 0, 0, u, 0 });
	}

	FloatBuffer buffer(float[] values)
	{
		// Four bytes per float, in native order, in a direct buffer, since GL reads it outside the
		// Java heap.
		FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(values);
		// Rewinds the buffer, or GL would start reading past the values just put in.
		fb.position(0);
		return fb;
	}

	void loadBitmap(Bitmap bitmap)
	{
		mBitmap = bitmap;
	}

	float width()
	{
		return mWidth;
	}

	float Hieght()
	{
		return mHieght;
	}

	void recycle()
	{
		mBitmap.recycle();
	}

	void drawPos(GL10 gl, float x, float y)
	{
		drawScal(gl, x, y, 1);
	}

	void drawScal(GL10 gl, float x, float y, float scale)
	{
		if (mTextureID < 0)
		{
			int[] textures = new int[1];
			gl.glGenTextures(1, textures, 0);
			mTextureID = textures[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mUV);
		// The push and pop keep this translate and scale to this quad, and the scale grows the
		// quad about its centre.
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glScalef(scale, scale, 1);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}
}
