package telronia.co.uk.jslibrary;

import android.graphics.Point;

/**
 * Corners are taken in order, and the edges join 1-2, 2-3 and 3-1.
 */
public class JSGraphicsTriangle implements JSGraphics
{
    private Point mPoint1;
    private Point mPoint2;
    private Point mPoint3;
    private JSGraphicsLine mLine1;
    private JSGraphicsLine mLine2;
    private JSGraphicsLine mLine3;

    public JSGraphicsTriangle(Point mPoint1, Point mPoint2, Point mPoint3)
    {
        this.mPoint1 = mPoint1;
        this.mPoint2 = mPoint2;
        this.mPoint3 = mPoint3;
        mLine1 = new JSGraphicsLine(mPoint1, mPoint2);
        mLine2 = new JSGraphicsLine(mPoint2, mPoint3);
        mLine3 = new JSGraphicsLine(mPoint3, mPoint1);
    }

    @Override
    public boolean intersects(JSGraphics objectToCompare)
    {
        // The other shape must have at least three points. A square tests its own four edges;
        // otherwise only the other's edges 0-1, 1-2 and 2-0 are tested. Either way one shape lying
        // wholly inside the other with no edge crossing gives false.
        if (objectToCompare instanceof JSGraphicsSquare)
            return objectToCompare.intersects(this);
        Point[] points = objectToCompare.getPoints();

        JSGraphicsLine theObjectLine1 = new JSGraphicsLine(points[0], points[1]);
        JSGraphicsLine theObjectLine2 = new JSGraphicsLine(points[1], points[2]);
        JSGraphicsLine theObjectLine3 = new JSGraphicsLine(points[2], points[0]);
        if((theObjectLine1.intersects(mLine1) || theObjectLine2.intersects(mLine1) || theObjectLine3.intersects(mLine1)) || (theObjectLine1.intersects(mLine2) || theObjectLine2.intersects(mLine2) || theObjectLine3.intersects(mLine2)) || (theObjectLine1.intersects(mLine3) || theObjectLine2.intersects(mLine3) || theObjectLine3.intersects(mLine3)))
        {
            return true;
        }
        return false;
    }

    @Override
    public Point[] getPoints()
    {
        return new Point[]{mPoint1, mPoint2, mPoint3};
    }
}
