/*
 * Static helpers for geometry, display size, bitmap decoding, preferences and files. The geometry
 * checks build on distance and intersects and approximate closeness with axis-aligned Bounds
 * boxes. Preferences come from one cached SharedPreferences file obtained through getPrefs, and
 * the string helpers notify an optional ResultCallback after reading or writing. Most helpers
 * catch exceptions and fall back to false, null or an empty string.
 */
package com.renverex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;

public class Utils {
	
	static public double distance(float ax, float ay, float bx, float by) {
		return Math.sqrt((bx - ax) * (bx - ax) + (by - ay) * (by - ay));
	}
	
	/**
	 * Cached on the first getPrefs call using that call's context; contexts passed later are
	 * ignored.
	 */
	static private SharedPreferences prefs = null;
	
	static public int screenWidth(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getWidth();
	}
	
	static public Bitmap decodeBitmap(Resources resources, int imgId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Sample size 1 and inScaled false keep the resource's pixel size regardless of screen
		// density.
		opts.inPurgeable = true;
		opts.inDither = true;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		opts.inScaled = false;
		
		Bitmap img = null;
		try {
			// Any decoding exception yields null, the same result as an undecodable resource.
			img = BitmapFactory.decodeResource(resources, imgId, opts);
		}
		catch (Exception e) {
		}		
		
		return img;
	}
	
	static public String getString(Context ctx, int nameId) {
		return ctx.getString(nameId);
	}
	
	static public String getStringPref(Context context, String key, ResultCallback resultCallback) {
		String result = "";
		try {
			// A missing key reads as an empty string, and the callback receives exactly the value
			// that is returned.
			result = getPrefs(context).getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		
		if (resultCallback != null)
			resultCallback.onResult(result);
		
		return result;
	}			

	static public void putStringPref(Context context, String key, String value, ResultCallback resultCallback) {
		try {
			SharedPreferences.Editor editor = getPrefs(context).edit();
			
			try {
				// Null, or the text null in any casing, is stored as an empty string, so "NULL"
				// reads back as empty.
				editor.putString(
						key, 
						value == null || "null".equals(value.toLowerCase()) ? "" : value);
			} catch (Exception e) {
				e.printStackTrace();
				editor.putString(key, "");
			}
			
			// commit writes synchronously; the callback still fires with null even when writing
			// failed.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (resultCallback != null)
			resultCallback.onResult(null);
		
	}		

	static public boolean isWithinRadius(float x1, float y1, float x2, float y2, int radius) {
		// The comparison is strict, so points exactly radius apart are outside: (0,0) to (3,4) is
		// 5, so radius 5 gives false and radius 6 gives true.
		return (radius > distance(x1, y1, x2, y2));
	}	
	
	static public boolean isNearSegment(Line line, float ax, float ay, float aLineWidth, float aRadius) {
		boolean near = false;
		
		Point s = line.start;
		Point e = line.end;
		
		// Compares the segment's bounding box, padded by half the line width on each side, with
		// the square around the point of side twice the radius. A diagonal segment therefore
		// counts as near anywhere inside its box. Example: segment (0,0)-(10,0) with width 2 gives
		// box (-1,-1,12,2); point (5,3) with radius 1 gives (4,2,2,2), which starts below 1, so
		// the result is false.
		near = Utils.intersects(
				new Bounds(Math.min(s.x, e.x) - aLineWidth / 2, Math.min(s.y, e.y) - aLineWidth / 2,
						Math.abs(e.x - s.x) + aLineWidth, Math.abs(e.y - s.y) + aLineWidth),
				new Bounds(ax - aRadius, ay - aRadius, 2 * aRadius, 2 * aRadius));
		
		return near;
	}
	
	static public boolean containsPoint(Bounds bounds, float x, float y) {
		boolean inside = false;
		try {
			// Edges are exclusive, so a point lying on the border counts as outside.
			inside = 
					bounds.left < x && x < bounds.left + bounds.width && 
					bounds.top < y && y < bounds.top + bounds.height;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return inside;
	}	
	
	static public boolean intersects(Bounds bounds1, Bounds bounds2) {
		boolean intersects = false;

		// 1. Check for degenerity
		if (bounds2.left == bounds2.left + bounds2.width || bounds2.top == bounds2.top + bounds2.height)
			return false;
		// A box with zero width or height never intersects anything, even a box that contains it.
		if (bounds1.left == bounds1.left + bounds1.width || bounds1.top == bounds1.top + bounds1.height)
			return false;
		
		// 2. Check for obvious intersection situations (from top, down, left, right)
		if (!(bounds1.left + bounds1.width < bounds2.left || bounds1.left > bounds2.left + bounds2.width || bounds1.top + bounds1.height < bounds2.top || bounds1.top > bounds2.top + bounds2.height)) {
			// NOT!
			// 3. Consider the touching edges situation (but only if there aren't degenerated cases)
			if (((bounds1.left + bounds1.width != bounds2.left && bounds2.left + bounds2.width != bounds1.left) || (!(bounds1.top + bounds1.height < bounds2.top) && !(bounds1.top > bounds2.top + bounds2.height)))
					&&
					((bounds1.top + bounds1.height != bounds2.top && bounds2.top + bounds2.height != bounds1.top) || (!(bounds1.left + bounds1.width < bounds2.left) && !(bounds1.left > bounds2.left + bounds2.width))))
						intersects =  true;
		}
		
		// Boxes that only touch along an edge count as intersecting: (0,0,10,10) and (10,0,5,5)
		// give true, since no strict separation test holds.
		return intersects;
	}
	
	static public boolean fileExists(File file) {
		boolean exists = false;
		try {
			// A null file reports false instead of throwing.
			if (file != null)
				exists = file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return exists;
	}
	
	static public boolean deleteFile(String path) {
		try {
			File file = new File(path);
			if (file.exists()) {
				// true means the file existed when checked; the outcome of delete itself is not
				// consulted.
				file.delete();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	static public int screenHeight(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getHeight();
	}
	
	static public int dpToPx(Context context, int dp) {
	    // Divides by 1.5 before scaling by density, so 30 dp at density 2.0 gives 20 × 2 = 40 px,
	    // truncated to an int.
	    float counts = (float)dp / 1.5F;
		return (int) (counts * context.getResources().getDisplayMetrics().density);
	}
	
	public static SharedPreferences getPrefs(Context context) {
		try {
			if (prefs == null) {
				// Private file named pref; if this throws, null is returned and the next call
				// tries again.
				prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return prefs;
	}	

}
