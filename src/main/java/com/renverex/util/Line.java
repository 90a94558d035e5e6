/*
 * Line segment stored as two mutable Points; Utils.isNearSegment reads it.
 */
package com.renverex.util;

public class Line {
	public Point start;
	public Point end;
	
	public Line(float sx, float sy, float ex, float ey) {
		start = new Point(sx, sy);
		end = new Point(ex, ey);
	}
}
