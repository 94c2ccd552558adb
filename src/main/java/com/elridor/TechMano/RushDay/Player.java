/*
 * Player position and vertical speed; reset starts it at x = -0.9.
 */
package com.elridor.TechMano.RushDay;

public class Player
{
	float x, y;
	float vy;
	boolean Onair = false;
	int landY;

	void set(float _x, float _y, float _vy)
	{
		x = _x;
		y = _y;
		vy = _vy;
	}
}
