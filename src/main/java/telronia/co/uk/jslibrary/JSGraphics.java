package telronia.co.uk.jslibrary;

import android.graphics.Point;

/**
 * A shape made of points, tested for intersection with other shapes.
 */
public interface JSGraphics
{
    boolean intersects(JSGraphics objectToCompare);

    Point[] getPoints();
}
