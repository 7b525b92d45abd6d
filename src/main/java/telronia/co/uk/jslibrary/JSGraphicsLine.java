package telronia.co.uk.jslibrary;

import android.graphics.Point;

/**
 * A segment between two points, tested against other segments.
 */
public class JSGraphicsLine implements JSGraphics
{
    private Point mPoint1;
    private Point mPoint2;

    public JSGraphicsLine(Point mPoint1, Point mPoint2)
    {
        this.mPoint1 = mPoint1;
        this.mPoint2 = mPoint2;
    }


    public boolean lineIntersects(int x1, int y1, int x2, int y2)
    {
        return lineIntersects(new Point(x1,y1),new Point(x2,y2));
    }

    public boolean lineIntersects(Point point1, Point point2)
    {
        return intersects(new JSGraphicsLine(point1, point2));
    }

    @Override
    public boolean intersects(JSGraphics objectToCompare)
    {
        // Uses only the other object's first two points as the second segment. ua is the fraction
        // along this segment and ub the fraction along the other. Take this segment (0,0)-(2,2)
        // and the other (0,2)-(2,0): d = -8 and n_a = n_b = -4, so ua = ub = 0.5, which is the
        // crossing at (1,1).
        Point[] points = objectToCompare.getPoints();
        // Denominator for ua and ub are the same, so store this calculation
        float d =
                (points[1].y - points[0].y) * (mPoint2.x - mPoint1.x)
                        - (points[1].x - points[0].x) * (mPoint2.y - mPoint1.y);

        //n_a and n_b are calculated as seperate values for readability
        float n_a =
                (points[1].x - points[0].x) * (mPoint1.y - points[0].y)
                        - (points[1].y - points[0].y) * (mPoint1.x - points[0].x);

        float n_b =
                (mPoint2.x - mPoint1.x) * (mPoint1.y - points[0].y)
                        - (mPoint2.y - mPoint1.y) * (mPoint1.x - points[0].x);

        // Make sure there is not a division by zero - this also indicates that
        // the lines are parallel.
        // If n_a and n_b are both also zero the lines lie on one straight line
        // (coincidental), which counts as an intersection where the segments overlap.
        if (Math.abs(d) <= 0.00001f)
            return Math.abs(n_a) <= 0.00001f && Math.abs(n_b) <= 0.00001f
                    && Math.max(Math.min(mPoint1.x, mPoint2.x), Math.min(points[0].x, points[1].x))
                    <= Math.min(Math.max(mPoint1.x, mPoint2.x), Math.max(points[0].x, points[1].x))
                    && Math.max(Math.min(mPoint1.y, mPoint2.y), Math.min(points[0].y, points[1].y))
                    <= Math.min(Math.max(mPoint1.y, mPoint2.y), Math.max(points[0].y, points[1].y));

        // Calculate the intermediate fractional point that the lines potentially intersect.
        float ua = n_a/d;
        float ub = n_b/d;

        // The fractional point will be between 0 and 1 inclusive if the lines
        // intersect.  If the fractional calculation is larger than 1 or smaller
        // than 0 the lines would need to be longer to intersect.
        if (ua >= (0f) && ua <= (1f) && ub >= (0f) && ub <= (1f))
        {
            return true;
        }
        return false;
    }

    @Override
    public Point[] getPoints()
    {
        // A new array each call, but it holds this line's own Point objects, so changing them
        // moves the line.
        return new Point[]{mPoint1, mPoint2};
    }
}
