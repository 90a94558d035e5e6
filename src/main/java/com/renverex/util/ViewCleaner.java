/*
 * Tears down a view tree before it is discarded. recycleView unbinds the given view, then
 * recycleChildren walks the tree depth first: it unbinds each child before descending into it and
 * empties each group last. unbindView clears listeners and drawable callbacks, recycles ImageView
 * bitmaps, destroys WebViews, and drops background, animation, description and tag. Most clears
 * are guarded one by one; the ImageView and WebView steps are not, so their failures reach
 * recycleView's catch.
 */
package com.renverex.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

/*
 * Helper for recycling remaining references from views recursively in a layout
 */

public class ViewCleaner {
	
	public static void recycleView(View view) {
		if (view != null) {
			try {
				// Unbind current
				unbindView(view);

				// Traverse children
				if (view instanceof ViewGroup) {
					ViewGroup parent = (ViewGroup) view;
					// Children are handled only after the parent itself is unbound; an exception
					// anywhere below silently stops the rest of the walk.
					recycleChildren(parent);
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	private static void recycleChildren(ViewGroup parent) {
		// Clear children by traversing and unbinding recursively
		int count = parent.getChildCount();
		// count is read once; nothing is removed until the loop ends, so indices stay valid
		// throughout.
		for (int i = 0; i < count; i++) {
			View childView = parent.getChildAt(i);
			unbindView(childView);

			// If there are more children in the hierarchy (is a ViewGroup itself), launch recursion
			if (childView instanceof ViewGroup) {
				recycleChildren((ViewGroup)childView);
			}
		}
		
		// Recycle parent itself
		try {
			// Runs after each descendant group has already been emptied, so removal proceeds
			// bottom up.
			parent.removeAllViews();
		} catch (Exception e) {
			
		}		
	}

	private static void unbindView(View view) {
		// Remove listeners
		
		try {
			view.setOnClickListener(null);
		} catch (Exception e) {
		}			

		try {
			view.setOnCreateContextMenuListener(null);
		} catch (Exception e) {
		}			
		
		try {
			view.setOnFocusChangeListener(null);
		} catch (Exception e) {
		}			

		try {
			view.setOnKeyListener(null);
		} catch (Exception e) {
		}			
		
		try {
			view.setOnLongClickListener(null);
		} catch (Exception e) {
		}			
		
		try {
			view.setOnTouchListener(null);
		} catch (Exception e) {
		}			
		
		try {
			view.setTouchDelegate(null);
		} catch (Exception e) {
		}			

		// Removed background
		Drawable r = view.getBackground();
		if (r != null) {
			try {
				// Detaches the background drawable so it no longer sends invalidate requests to
				// this view.
				r.setCallback(null);
			} catch (Exception e) {
			}						
		}
		
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;

			Drawable d = imageView.getDrawable();
			if (d != null)
				d.setCallback(null);

			if (d instanceof BitmapDrawable) {
				BitmapDrawable b = (BitmapDrawable) d;
				// The bitmap is recycled outright, so any other view sharing it can no longer draw
				// it; an exception here ends unbinding of this view.
				b.getBitmap().recycle();
			}

			imageView.setImageDrawable(null);
		} else if (view instanceof WebView) {
			((WebView) view).destroyDrawingCache();
			((WebView) view).destroy();
		}

		
		try {
			// Runs after the background's callback was already cleared above.
			view.setBackgroundDrawable(null);
		} catch (Exception e) {
		}	
		
		try {
			view.setAnimation(null);
		} catch (Exception e) {
		}		

		try {
			view.setContentDescription(null);
		} catch (Exception e) {
		}	

		try {
			view.setTag(null);
		} catch (Exception e) {
		}	
	}
}
