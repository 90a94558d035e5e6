/*
 * Follows one bitmap button through a touch gesture on a canvas view. A down or move inside
 * hitRect starts a press and calls onButtonPressed. Later moves go to dragTo, which moves the
 * button only when the drag flags allow its current state, and then to onButtonDragged. On up,
 * onRelease reports a click only for an undragged release inside hitRect, and it returns the
 * button to its origin before onButtonReleased runs. State 1 selects the pressed bitmap and is set
 * from outside through setState or updateHover.
 */
package com.renverex.kia.lockscreen.theme.surfaceview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.renverex.util.Bounds;
import com.renverex.util.DrawHelper;
import com.renverex.util.Logger;
import com.renverex.util.ButtonListener;
import com.renverex.util.Utils;
import com.renverex.util.VibratorHelper;

/**
 * Bitmap button placed by alignment flags around an origin. It reports touch phases to a
 * ButtonListener, can be dragged depending on its state, and snaps back to its origin on release.
 */
public class ThemeButton {
	
	/**
	 * Last touch point in button coordinates, with y already shifted by offsetY; it is also drawn
	 * as a marker when showHitArea is set.
	 */
	private float touchX;
	private float touchY;
	
	
	private boolean dragging;
	/**
	 * True from a press that landed in hitRect until the next ACTION_UP; while it is true, moves
	 * drag the button instead of hit-testing.
	 */
	private boolean touchDown;

	private VibratorHelper vibrator;

	/**
	 * Aligned rectangle of the current bitmap; only moveTo and onRelease recompute it.
	 */
	private Bounds hitRect;
	
	private boolean showHitArea = false;
	
	private Bitmap normalBitmap;
	private Bitmap pressedBitmap;

	private Paint paint;

	private boolean interactive;
	private boolean movableWhenIdle;
	private boolean movableWhenActive;
	
	private int buttonId;
	/**
	 * 0 means idle and 1 means pressed; it picks the bitmap for drawing, the hit rect and the half
	 * width, and it decides which drag flag applies.
	 */
	private int state;
	
	private int clickMode;
	private int alignment;
	
	private boolean visible;
	private boolean enabled;
	
	private float posX;
	private float posY;
	
	private float originX;
	private float originY;

	private int index;
	
	private ButtonListener listener;

	public ThemeButton(VibratorHelper vibrator,
						int buttonId, 
						int clickMode, 
						Bitmap normalBitmap, 
						Bitmap pressedBitmap, 
						float posX, float posY, int alignment) {
		this.vibrator = vibrator;
		this.normalBitmap = normalBitmap;
		this.pressedBitmap = pressedBitmap;
		this.buttonId = buttonId;
		this.alignment = alignment;
		this.paint = null;
		
		this.visible = true;
		this.enabled = true;

		// The origin is where onRelease snaps back to; moveTo also builds the first hitRect from
		// normalBitmap, because state starts at 0.
		this.setOrigin(posX, posY);
		this.moveTo(posX, posY);
	}

	private void setOrigin(float posX, float posY) {
		this.originX = posX;
		this.originY = posY;
	}

	private void moveTo(float posX, float posY) {
		this.posX = posX;
		this.posY = posY;
		this.updateHitRect();
	}

	private void onTouchDown(float x, float y) {
	}
	
	/**
	 * Moves the anchor straight to the touch point rather than by the finger's offset, and marks
	 * the gesture as a drag so onRelease reports no click.
	 */
	private void dragTo(float x, float y) {
		if(interactive) {
			if(state == 1 && movableWhenActive || state == 0 && movableWhenIdle) {
				moveTo(x, y);
				dragging = true;
			}
		}
	}

	private void onRelease(float x, float y) {
		if(enabled && !dragging) {
			
			if(Utils.containsPoint(hitRect, x, y)) {
				updateHitRect();
				if(clickMode == 0) {
					if(listener != null) {
						listener.onButtonClicked(index);
					}
				}
			}
		}
		dragging = false;
		// Runs whether or not a click fired, so every release puts the button and its hitRect back
		// at the origin.
		this.moveTo(originX, originY);
	}

	// alignment flags: 2 right, 0x20 horizontal centre, 8 bottom, 0x10 vertical centre
	private void updateHitRect() {
		Bitmap bitmap = null;
		
		if(state == 1) {
			bitmap = pressedBitmap;
		}
		else {
			bitmap = normalBitmap;
		}
		
		// Example with alignment 48 (0x20 and 0x10) and a 100x60 bitmap at (200, 300): x becomes
		// 150 and y becomes 270, so the rect spans 150..250 by 270..330, centred on the position.
		float x = posX;
		float y = posY;
		
		if((alignment & 2) != 0) {
			x -= bitmap.getWidth();
		}
		else if((alignment & 32) != 0) {
			x -= bitmap.getWidth() * 0.5f;
		}
		
		if((alignment & 8) != 0) {
			y -= bitmap.getHeight();
		}
		else if((alignment & 16) != 0) {
			y -= bitmap.getHeight() * 0.5f;
		}
		
		if(hitRect == null) {
			hitRect = new Bounds(x, y, bitmap.getWidth(), bitmap.getHeight());
		}
		else {
			hitRect.set(x, y, bitmap.getWidth(), bitmap.getHeight());
		}
	}

	public float getPosX() {
		return posX;
	}

	/**
	 * Does not call updateHitRect, so the hit rect stays where the last moveTo put it.
	 */
	public void setPosX(float posX) {
		this.posX = posX;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setListener(int index, ButtonListener listener) {
		this.index = index;
		this.listener = listener;
	}

	public void draw(Canvas canvas, DrawHelper renderer) {
		if(visible) {
			try
			{
				Bitmap bitmap = (state == 1) ? pressedBitmap : normalBitmap;
				
				renderer.drawBitmapAligned(canvas, bitmap, posX, posY, paint, alignment);
				
				if(showHitArea) {
					renderer.drawStrokedRect(canvas, hitRect.left, hitRect.top, (int)hitRect.width, (int)hitRect.height, 0, 1);
					renderer.drawArc(canvas, new RectF(hitRect.left, hitRect.top, hitRect.left + hitRect.width, hitRect.top + hitRect.height), 
							0.0f, 360.0f, true, 0, false);
					renderer.drawFilledRectF(canvas, touchX - 20 * 0.5f, touchY - 20 * 0.5f, 20 * 0.5f, 20 * 0.5f, 0xFFFFFF);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void onTouch(MotionEvent event, int offsetY) {
		if(event == null) {
			Logger.debug("ACTION_DOWN event == null");
			return;
		}
		
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY() - offsetY;
		
		switch(action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// DOWN and MOVE share this path, so a move that slides into hitRect without an earlier
			// press still counts as a press.
			if(!touchDown) {
				touchX = x;
				touchY = y;

				touchDown = Utils.containsPoint(hitRect, touchX, touchY);

				if(touchDown) {
					Logger.debug("ACTION_DOWN touchDown : " + touchDown);
					onTouchDown(touchX, touchY);
					if(listener != null) {
						listener.onButtonPressed(index);
					}
				}
			}
			else {
				dragTo(x, y);
				touchX = x;
				touchY = y;
				if(listener != null) {
					listener.onButtonDragged(index);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			onRelease(x, y);
			if(listener != null) {
				listener.onButtonReleased(index);
			}
			touchDown = false;
			break;
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public void setDragFlags(boolean interactive, boolean movableWhenIdle, boolean movableWhenActive) {
		this.interactive = interactive;
		this.movableWhenIdle = movableWhenIdle;
		this.movableWhenActive = movableWhenActive;
	}

	public boolean updateHover(float posX, float posY, int radius) {
		int currentState = state;
		// The limit is radius plus this button's half width. When the controller passes the main
		// button's half width of 40 and this bitmap is 100 px wide, centres within 90 px count as
		// hovering.
		boolean within = Utils.isWithinRadius(this.posX, this.posY, posX, posY, radius + this.getHalfWidth());
		state = within ? 1 : 0;

		// Vibrates only on the change from 0 to 1, so staying in range on later calls does not
		// vibrate again.
		if(currentState == 0 && state == 1) {
			if(vibrator != null) {
				vibrator.vibrate(100L);
			}
		}

		return state == 1;
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}
	
	public void setEnabled(boolean bEnabled) {
		this.enabled = bEnabled;
	}
	
	public int getHalfWidth() {
		Bitmap bitmap = (state == 1) ? pressedBitmap : normalBitmap;
		// The shift halves the width and rounds down: a 101 px bitmap gives 50.
		return bitmap.getWidth() >> 1;
	}

	public void update() {
	}

	public int getIndex() {
		return index;
	}
}
