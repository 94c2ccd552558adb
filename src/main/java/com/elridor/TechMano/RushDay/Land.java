/*
 * Position and texture index of one tile, set by GameRenderer.reset.
 */
package com.elridor.TechMano.RushDay;

public class Land
{
	float x, y;
	int bgNo;

	void set(float _x, float _y, int _bgNo)
	{
		x = _x;
		y = _y;
		bgNo = _bgNo;
	}
}
