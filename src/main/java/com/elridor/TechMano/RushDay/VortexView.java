package com.elridor.TechMano.RushDay;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The game's surface, made from the layout; every touch goes to the renderer's root at once.
 */
public class VortexView extends GLSurfaceView
{
	GameRenderer mRenderer;

	public VortexView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	void showRenderer(GameRenderer renderer)
	{
		mRenderer = renderer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		mRenderer.root.TouchEvent(event);
		return true;
	}
}
