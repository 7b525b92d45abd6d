/*
 * Models a four-corner shape whose edges run from corner 1 to 2, 2 to 3, 3 to 4 and 4 back to 1,
 * each held as a JSGraphicsLine. intersects picks its test by the other shape's type. Against
 * another square it compares corner coordinates one axis at a time. Against anything else it
 * builds edges from the other shape's first three points and checks them against these four edges.
 * getPoints returns the corners in construction order.
 */
package telronia.co.uk.jslibrary;

import android.graphics.Point;

public class JSGraphicsSquare implements JSGraphics
{
    private Point mPoint1;
    private Point mPoint2;
    private Point mPoint3;
    private Point mPoint4;
    private JSGraphicsLine mLine1;
    private JSGraphicsLine mLine2;
    private JSGraphicsLine mLine3;
    private JSGraphicsLine mLine4;

    public JSGraphicsSquare(Point mPoint1, Point mPoint2, Point mPoint3, Point mPoint4)
    {
        this.mPoint1 = mPoint1;
        this.mPoint2 = mPoint2;
        this.mPoint3 = mPoint3;
        this.mPoint4 = mPoint4;
        mLine1 = new JSGraphicsLine(mPoint1, mPoint2);
        mLine2 = new JSGraphicsLine(mPoint2, mPoint3);
        mLine3 = new JSGraphicsLine(mPoint3, mPoint4);
        mLine4 = new JSGraphicsLine(mPoint4, mPoint1);
    }

    @Override
    public boolean intersects(JSGraphics objectToCompare)
    {
        Point[] points = objectToCompare.getPoints();

        // Against another square, the other's opposite corners 0 and 2 are compared with this
        // square's opposite corners 1 and 3, one axis at a time.
        float xObj1 = points[0].x;
        float yObj1 = points[0].y;
        float xObj2 = mPoint1.x;
        float yObj2 = mPoint1.y;
        float xObj3 = mPoint3.x;
        float yObj3 = mPoint3.y;

        if (objectToCompare instanceof JSGraphicsSquare)
        {
            float xObj4 = points[2].x;
            float yObj4 = points[2].y;

            // For this square from (0,0) to (10,10), another from (-5,-5) to (20,20) passes on x
            // because 20 >= 0 and -5 <= 10, and likewise on y, so the result is true. One from
            // (20,20) to (30,30) fails because neither 20 nor 30 is at most 10.
            if(    (
                        (xObj1 >= xObj2) ||
                        (xObj4 >= xObj2)
                    )
                    &&
                    (
                        (xObj1 <= xObj3) ||
                        (xObj4 <= xObj3)
                    )
                    )
            {
                if(    (
                            (yObj1 >= yObj2) ||
                            (yObj4 >= yObj2)
                        )
                        &&
                        (
                            (yObj1 <= yObj3) ||
                            (yObj4 <= yObj3)
                        )
                        )
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            // The other shape must supply at least three points; its edges are taken as 0-1, 1-2
            // and 2-0, which covers every edge of a triangle.
            JSGraphicsLine theObjectLine1 = new JSGraphicsLine(points[0], points[1]);
            JSGraphicsLine theObjectLine2 = new JSGraphicsLine(points[1], points[2]);
            JSGraphicsLine theObjectLine3 = new JSGraphicsLine(points[2], points[0]);
            // Returns true as soon as any of the twelve edge pairs cross; a shape lying wholly
            // inside the other with no crossing edges gives false.
            if((theObjectLine1.intersects(mLine1) || theObjectLine2.intersects(mLine1) || theObjectLine3.intersects(mLine1)) || (theObjectLine1.intersects(mLine2) || theObjectLine2.intersects(mLine2) || theObjectLine3.intersects(mLine2)) || (theObjectLine1.intersects(mLine3) || theObjectLine2.intersects(mLine3) || theObjectLine3.intersects(mLine3)) || (theObjectLine1.intersects(mLine4) || theObjectLine2.intersects(mLine4) || theObjectLine3.intersects(mLine4)))
            {
                return true;
            }
            return false;
        }
    }

    @Override
    public Point[] getPoints()
    {
        return new Point[]{mPoint1, mPoint2, mPoint3, mPoint4};
    }
}
