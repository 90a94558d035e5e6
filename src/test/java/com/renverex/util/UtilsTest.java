/*
 * Pins down the edge rules of the geometry helpers in Utils: which boundary points and touching
 * boxes count, and that isNearSegment tests boxes rather than distance.
 */
package com.renverex.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void containsPointLeavesOutTheEdges() {
		Bounds box = new Bounds(0, 0, 10, 10);
		assertTrue(Utils.containsPoint(box, 5, 5));
		// Points on any edge are outside and only the strict interior counts, so 9.9 is in but 10
		// is out.
		assertFalse(Utils.containsPoint(box, 0, 5));
		assertFalse(Utils.containsPoint(box, 10, 5));
		assertFalse(Utils.containsPoint(box, 5, 0));
		assertFalse(Utils.containsPoint(box, 5, 10));
		assertTrue(Utils.containsPoint(box, 9.9f, 9.9f));
	}

	@Test
	public void intersectsCountsSharedEdgesButNotFlatBoxes() {
		Bounds box = new Bounds(0, 0, 10, 10);
		assertTrue(Utils.intersects(box, new Bounds(5, 5, 10, 10)));
		// A box starting exactly at x=10 only shares an edge with the first box, yet still counts
		// as intersecting.
		assertTrue(Utils.intersects(box, new Bounds(10, 0, 10, 10)));
		assertTrue(Utils.intersects(box, new Bounds(0, 10, 10, 10)));
		assertFalse(Utils.intersects(box, new Bounds(10.5f, 0, 10, 10)));
		assertFalse(Utils.intersects(box, new Bounds(0, 10.5f, 10, 10)));
		// A box with zero width or height never intersects, even when it lies inside the other,
		// whichever argument it is.
		assertFalse(Utils.intersects(box, new Bounds(5, 5, 0, 10)));
		assertFalse(Utils.intersects(new Bounds(5, 5, 10, 0), box));
	}

	@Test
	public void isNearSegmentComparesTheWidenedBoxWithTheSquareAroundTheCircle() {
		Line vertical = new Line(0, 0, 0, 100);
		// Here the total reach from the segment is 10: a point 10 to the side or past the end
		// counts, while 10.5 does not.
		assertTrue(Utils.isNearSegment(vertical, 10, 50, 10, 5));
		assertFalse(Utils.isNearSegment(vertical, 10.5f, 50, 10, 5));
		assertTrue(Utils.isNearSegment(vertical, 0, 110, 10, 5));
		assertFalse(Utils.isNearSegment(vertical, 0, 110.5f, 10, 5));
		// Not the distance to the line: a diagonal's box holds points far from it.
		assertTrue(Utils.isNearSegment(new Line(0, 0, 100, 100), 100, 0, 2, 1));
		// A segment that runs up or to the left holds the same points.
		assertTrue(Utils.isNearSegment(new Line(0, 100, 0, 0), 10, 50, 10, 5));
		assertTrue(Utils.isNearSegment(new Line(100, 0, 0, 0), 50, 10, 10, 5));
	}
}
