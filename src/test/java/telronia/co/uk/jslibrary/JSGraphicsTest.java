/*
 * Tests the segment, square and triangle intersection checks, including triangles against squares
 * in both directions. The shapes are small integer ones whose crossings, or lack of them, can be
 * worked out by hand.
 */
package telronia.co.uk.jslibrary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSGraphicsTest {
    private static JSGraphicsLine line(int x1, int y1, int x2, int y2) {
        return new JSGraphicsLine(new Point(x1, y1), new Point(x2, y2));
    }

    /**
     * Corners go round in order from (x, y), so edge 3-4 runs from (x + size, y + size) back to
     * (x, y + size).
     */
    private static JSGraphicsSquare square(int x, int y, int size) {
        return new JSGraphicsSquare(new Point(x, y), new Point(x + size, y),
                new Point(x + size, y + size), new Point(x, y + size));
    }

    @Test
    public void linesCrossOnlyWhereTheSegmentsMeet() {
        assertTrue(line(0, 0, 2, 2).intersects(line(0, 2, 2, 0)));
        assertFalse(line(0, 0, 2, 0).intersects(line(0, 1, 2, 1)));
        // Extended, these lines y = x and y = 3 - x would meet at (1.5, 1.5), beyond both
        // segments, so only the segments themselves count.
        assertFalse(line(0, 0, 1, 1).intersects(line(3, 0, 2, 1)));
        assertTrue(line(0, 0, 2, 2).lineIntersects(0, 2, 2, 0));
        assertFalse(line(0, 0, 1, 1).lineIntersects(new Point(3, 0), new Point(2, 1)));
    }

    @Test
    public void squaresOverlapOrStandApart() {
        // The two squares share the region from (5,5) to (10,10).
        assertTrue(square(0, 0, 10).intersects(square(5, 5, 10)));
        assertFalse(square(0, 0, 10).intersects(square(20, 20, 10)));
    }

    @Test
    public void triangleAcrossASquareIntersectsBothWays() {
        // Its edge along y = 5 runs from x = -5 to 15, crossing both side edges of the square.
        JSGraphicsTriangle across = new JSGraphicsTriangle(new Point(-5, 5), new Point(15, 5),
                new Point(5, 20));
        JSGraphicsTriangle apart = new JSGraphicsTriangle(new Point(30, 30), new Point(40, 30),
                new Point(35, 40));
        assertTrue(square(0, 0, 10).intersects(across));
        assertTrue(across.intersects(square(0, 0, 10)));
        assertFalse(square(0, 0, 10).intersects(apart));
        // Crosses only the square's edge 3-4.
        assertTrue(new JSGraphicsTriangle(new Point(4, 8), new Point(6, 8), new Point(5, 12))
                .intersects(square(0, 0, 10)));
        // The second triangle's edge from (0,0) to (10,10) crosses the edge of across that lies
        // along y = 5, at (5,5).
        assertTrue(across.intersects(new JSGraphicsTriangle(new Point(0, 0), new Point(10, 10),
                new Point(0, 10))));
    }
}
