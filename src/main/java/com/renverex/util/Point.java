/*
 * Mutable pair of float coordinates, set through the constructor or setPosition.
 */
package com.renverex.util;

public class Point {
	public float x;
	public float y;
	
	public Point(float x, float y) {
		setPosition(x, y);
	}
	
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

}
