package com.renverex.util;

/**
 * A box given by its top-left corner and its size.
 */
public class Bounds {
	public float left;
	public float top;
	public float width;
	public float height;
	
	public Bounds(float left, float top, float width, float height) {
		set(left, top, width, height);
	}
	
	public void set(float left, float top, float width, float height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
}
