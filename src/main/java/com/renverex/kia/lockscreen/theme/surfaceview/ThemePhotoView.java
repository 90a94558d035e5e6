/*
 * Canvas view that builds its bitmaps and its ThemeController on the first size change, then hands
 * every touch to the controller and starts a RedrawHandler chain, so eleven redraws follow each
 * event. Each onDraw runs controller.update before controller.draw. A drop on a photo button
 * arrives in notifySelected and goes out as an empty message on selectionHandler, with the button
 * index as what.
 */
package com.renverex.kia.lockscreen.theme.surfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renverex.util.Utils;

public class ThemePhotoView extends View{

	private ThemeController controller;

	/**
	 * This order fixes the indexes that ThemeController's constants use: two slots per picture,
	 * normal first and then selected.
	 */
	private int[] pictureIds ={
			com.renverex.kia.lockscreen.theme.preview.R.drawable.picture_camera_n, com.renverex.kia.lockscreen.theme.preview.R.drawable.picture_camera_s,
			com.renverex.kia.lockscreen.theme.preview.R.drawable.picture_message_n, com.renverex.kia.lockscreen.theme.preview.R.drawable.picture_message_s,
			com.renverex.kia.lockscreen.theme.preview.R.drawable.picture_phone_n,   com.renverex.kia.lockscreen.theme.preview.R.drawable.picture_phone_s,
			com.renverex.kia.lockscreen.theme.preview.R.drawable.picture_set_n,     com.renverex.kia.lockscreen.theme.preview.R.drawable.picture_set_s,
			com.renverex.kia.lockscreen.theme.preview.R.drawable.picture_unlock_n,  com.renverex.kia.lockscreen.theme.preview.R.drawable.picture_unlock_s,
			com.renverex.kia.lockscreen.theme.preview.R.drawable.pic_start_off,     com.renverex.kia.lockscreen.theme.preview.R.drawable.pic_start_on
	};
	
	private int viewWidth;
	private int viewHeight;

	/**
	 * Public and null until something assigns it; what is 0 for phone, 1 message, 2 unlock, 3
	 * camera and 4 set.
	 */
	public Handler selectionHandler;
	
	private Bitmap[] bitmaps;
	
	private void init() {
		
	}

	public ThemePhotoView(Context context) {
		super(context);
		init();
	}

	public ThemePhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ThemePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void recycleBitmaps() {
		if(bitmaps != null) {
			for(int i = 0; i < pictureIds.length; i++)
			{
				try
				{
					// Each entry has its own try, so one failing recycle does not stop the rest.
					bitmaps[i].recycle();
					bitmaps[i] = null;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			bitmaps = null;
		}
	}
	
	/**
	 * Drops any queued redraw messages (0 to 10, the range RedrawHandler chains through) and then
	 * passes the button index on to selectionHandler, if one is set.
	 */
	public void notifySelected(int index) {
		try
		{
			if (redrawHandler != null)
			{
				for (int msg = 0; msg <= 10; msg++)
				{
					redrawHandler.removeMessages(msg);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
		if (selectionHandler != null)
		{
			selectionHandler.sendEmptyMessage(index);
		}
	}

	public int getViewHeight() {
		return viewHeight;
	}
	
	public int getViewWidth() {
		return viewWidth;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (controller != null)
		{
			try
			{
				controller.update();
				controller.draw(canvas);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;

		super.onSizeChanged(w, h, oldw, oldh);
		
		// Only the first size change builds the bitmaps and the layout; later changes update
		// viewWidth and viewHeight but leave the controller's grid as it was.
		if(controller == null) {
			bitmaps = new Bitmap[pictureIds.length];
			
			for(int i = 0; i < pictureIds.length; i++) {
				bitmaps[i] = Utils.decodeBitmap(getResources(), pictureIds[i]);
			}
			
			controller = new ThemeController(this, bitmaps);
			invalidate();
		}
	}

	/**
	 * A field initializer, so it runs before any constructor body despite where it sits.
	 */
	Handler redrawHandler = new RedrawHandler(this);
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(controller != null) {
			controller.onTouch(event);
		}
		if(redrawHandler != null){
			// Posted after controller.onTouch, so a new 0..10 chain starts even when
			// notifySelected has just cleared the queue.
			redrawHandler.sendEmptyMessage(0);
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
