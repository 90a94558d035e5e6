/*
 * Drives a ThemeButton with synthetic touches under Robolectric and records its listener's
 * callbacks as one comma-joined string, so each case checks both the order of events and the
 * button's position. Every button is a 100x60 bitmap placed at 200,300. The cases cover the hit
 * rectangle for each alignment, click versus drag on release, and which drag flags and states let
 * a move reposition the button.
 */
package com.renverex.kia.lockscreen.theme.surfaceview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.renverex.util.ButtonListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeButtonTest {
	/**
	 * Callback names in arrival order, shared by every button a test builds, so each case clears
	 * it before checking.
	 */
	private final List<String> heard = new ArrayList<>();

	private ThemeButton button(int alignment) {
		Bitmap normal = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		ThemeButton button = new ThemeButton(null, 1, 0, normal, normal, 200, 300, alignment);
		button.setListener(7, new ButtonListener() {
			public void onButtonClicked(int index) { heard.add("clicked"); }
			public void onButtonPressed(int index) { heard.add("pressed"); }
			public void onButtonDragged(int index) { heard.add("dragged"); }
			public void onButtonReleased(int index) { heard.add("released"); }
		});
		return button;
	}

	/**
	 * Adds 10 to y and also passes 10 as the second argument; the rectangles asserted below use y
	 * without that 10, so they expect the offset to cancel it.
	 */
	private static void touch(ThemeButton button, int action, float x, float y) {
		button.onTouch(MotionEvent.obtain(0, 0, action, x, y + 10, 0), 10);
	}

	private String downAt(int alignment, float x, float y) {
		heard.clear();
		touch(button(alignment), MotionEvent.ACTION_DOWN, x, y);
		return String.join(",", heard);
	}

	@Test
	public void theHitRectFollowsTheAlignment() {
		// centred (48): 150..250 x 270..330
		assertEquals("pressed", downAt(48, 151, 271));
		// x=150 is the left edge, which does not count as a hit.
		assertEquals("", downAt(48, 150, 300));
		// y=330 is the bottom edge, so this touch also misses.
		assertEquals("", downAt(48, 200, 330));
		// right and bottom (2 | 8) win over the centre bits: 100..200 x 240..300
		assertEquals("pressed", downAt(2 | 8 | 48, 101, 241));
		// x=201 lies past the right edge at 200.
		assertEquals("", downAt(2 | 8 | 48, 201, 299));
		// none: 200..300 x 300..360
		assertEquals("pressed", downAt(0, 299, 359));
		// With no alignment bits, 200,300 is the top-left corner, so x=199 misses.
		assertEquals("", downAt(0, 199, 330));
	}

	@Test
	public void aReleaseInsideWithoutDragClicksAndADragDoesNot() {
		ThemeButton button = button(0);
		touch(button, MotionEvent.ACTION_DOWN, 250, 330);
		touch(button, MotionEvent.ACTION_UP, 250, 330);
		// The click arrives between the press and the release.
		assertEquals("pressed,clicked,released", String.join(",", heard));

		heard.clear();
		button.setDragFlags(true, true, false);
		touch(button, MotionEvent.ACTION_DOWN, 250, 330);
		touch(button, MotionEvent.ACTION_MOVE, 260, 340);
		// The position takes the touch x itself, 260, rather than shifting the start position of
		// 200 by the 10-pixel move.
		assertEquals(260, button.getPosX(), 0);
		touch(button, MotionEvent.ACTION_UP, 260, 340);
		assertEquals("pressed,dragged,released", String.join(",", heard));
		// After the release the button is back at 200, so the next touch at 250 still lands inside
		// it.
		assertEquals(200, button.getPosX(), 0);

		heard.clear();
		// A disabled button still reports the press and the release, but never a click.
		button.setEnabled(false);
		touch(button, MotionEvent.ACTION_DOWN, 250, 330);
		touch(button, MotionEvent.ACTION_UP, 250, 330);
		assertEquals("pressed,released", String.join(",", heard));
	}

	@Test
	public void dragMovesOnlyInteractiveButtonsThatTheirStateLets() {
		ThemeButton button = button(0);
		button.setDragFlags(true, false, true);
		touch(button, MotionEvent.ACTION_DOWN, 250, 330);
		touch(button, MotionEvent.ACTION_MOVE, 260, 340);
		// With these flags, a move in the default state leaves the button at 200.
		assertEquals(200, button.getPosX(), 0);
		// State 1 lets the same move place the button at the touch point on both axes.
		button.setState(1);
		touch(button, MotionEvent.ACTION_MOVE, 260, 340);
		assertEquals(260, button.getPosX(), 0);
		assertEquals(340, button.getPosY(), 0);

		button = button(0);
		button.setDragFlags(false, true, true);
		touch(button, MotionEvent.ACTION_DOWN, 250, 330);
		touch(button, MotionEvent.ACTION_MOVE, 260, 340);
		// With the first flag false the move is ignored, even though the other two flags are set.
		assertEquals(200, button.getPosX(), 0);
	}
}
