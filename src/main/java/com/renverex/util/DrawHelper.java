/*
 * Drawing helpers over an Android Canvas. Each call builds a fresh Paint, sets its color and
 * style, and draws one line, rectangle, arc or anchored bitmap.
 */
package com.renverex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class DrawHelper {
	
	public void drawFilledRectF(Canvas canvas, float x, float y, float width, float height, int color) {
		// Width and height are truncated toward zero, so a width of 10.9 draws as 10.
		drawFilledRect(canvas, x, y, (int)width, (int)height, color);
	}

	public void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, int color, float thickness) {
		Paint p = new Paint();
		p.setColor(color);
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setStrokeWidth(thickness);
		p.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawLine(x1, y1, x2, y2, p);
	}
	
	public void drawFilledRect(Canvas canvas, float initX, float initY, int width, int height, int color) {
		Paint p = new Paint();
		// Alpha is forced to opaque, so 0x00FF0000 draws solid red; drawLine, by contrast, keeps
		// the caller's alpha.
		p.setColor(0xff000000 | color);
		p.setStyle(Paint.Style.FILL);
		// Right and bottom are the truncated origin plus the size: x 3.7 with width 10 gives left
		// 3 and right 13.
		Rect r = new Rect((int)initX, (int)initY, (int)initX + width, (int)initY + height);
		canvas.drawRect(r, p);
	}

	public void drawStrokedRect(Canvas canvas, float initX, float initY, int width, int height, int color, int border) {
		Paint p = new Paint();
		p.setColor(0xff000000 | color);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(border);
		Rect r = new Rect((int)initX, (int)initY, (int)initX + width, (int)initY + height);
		canvas.drawRect(r, p);
	}
	
	public void drawBitmapAligned(Canvas canvas, Bitmap image, float x, float y, Paint paint, int anchor) {
		if (image != null) {
			// Modify initial position with anchor points
			if ((anchor & 2) != 0) {
				x = x - image.getWidth();
			} else if ((anchor & 0x20) != 0) {
				x = x - (image.getWidth()  >> 1);
			}		
			if ((anchor & 8) != 0) {
				y = y - image.getHeight();
			} else if ((anchor & 0x10) != 0) {
				y = y - (image.getHeight() >> 1);
			}
			
			canvas.drawBitmap(image, x, y, paint);
		}
	}
	
	public void drawArc(Canvas canvas, RectF rect, float startAngle, float sweepAngle, boolean useCenter, int color, boolean filled) {
		Paint paint = new Paint();
		paint.setColor(0xff000000 | color);
		// No stroke width is set, so the stroked arc uses Paint's default width.
		if (filled)
			paint.setStyle(Paint.Style.FILL);
		else
			paint.setStyle(Paint.Style.STROKE);
		
		canvas.drawArc(rect, startAngle, sweepAngle, useCenter, paint);
	}
}
