package com.elridor.TechMano.RushDay;

/**
 * A moving object of the run: position, speed, which texture (no) and a frame count.
 */
public class Crow
{
	float x, y;
	float vx, vy;
	int no, count;

	void set(float _x, float _y, float _vx, float _vy, int _no, int _count)
	{
		x = _x;
		y = _y;
		vx = _vx;
		vy = _vy;
		no = _no;
		count = _count;
	}
}
