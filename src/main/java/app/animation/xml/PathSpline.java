/*
 * Reads a piecewise-linear path of points from XML and, given a position along one axis, computes
 * the matching point on that path. parse reads the node's x and y attributes as an offset and adds
 * each Position child to segments. When it reaches the node's end tag, it picks the dominant axis
 * from the first and last points. update sends the input to computeHorizontal or computeVertical,
 * which interpolate, clamp or extrapolate and store the offset point in resultX and resultY. parse
 * must run first, because update reads segments and isVertical.
 */
package app.animation.xml;

import app.ui.text.Coordinate;
import ad.view.fling.AdContext;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PathSpline {

    /**
     * One point of the path, not a span between points; consecutive entries in segments form the
     * spans that are interpolated.
     */
    public static class Segment {
        public Coordinate x;
        public Coordinate y;

        public Segment(Coordinate px, Coordinate py) {
            x = px;
            y = py;
        }
    }

    /**
     * Points in document order. Interpolation treats each neighbouring pair as a straight line.
     */
    public ArrayList<Segment> segments;
    /**
     * Offset read from the path node itself; it is added to every result.
     */
    public Coordinate xCoord;
    public Coordinate yCoord;
    public float resultX;
    public float resultY;
    /**
     * Stays false unless the end points differ more in y than in x, so a tie keeps the horizontal
     * axis.
     */
    public boolean isVertical;
    public AdContext context;

    public PathSpline(AdContext context) {
        this.context = context;
        segments = new ArrayList<Segment>();
    }

    /**
     * Returns true once the end tag named nodeName is reached. Returns false if the document ends
     * first or the parser throws. With no Position children, segments.get(0) throws
     * IndexOutOfBoundsException, which is not caught here.
     */
    public boolean parse(XmlPullParser xpp, String nodeName)
    {
        try {
            xCoord = new Coordinate(context, null, xpp.getAttributeValue(null, "x"), 0, null, true);
            yCoord = new Coordinate(context, null, xpp.getAttributeValue(null, "y"), 0, null, true);

            while (xpp.next() != XmlPullParser.END_DOCUMENT) {
                if(xpp.getEventType() == XmlPullParser.START_TAG) {
                    // Any Position start tag before the closing node is taken, at whatever nesting
                    // depth.
                    if(xpp.getName().equals("Position")) {

                        Segment seg = new Segment(new Coordinate(context, null, xpp.getAttributeValue(null, "x"), 0, null, true),
                                                  new Coordinate(context, null, xpp.getAttributeValue(null, "y"), 0, null, true));
                        segments.add(seg);
                    }
                }
                else if (xpp.getEventType() == XmlPullParser.END_TAG && xpp.getName().equals(nodeName)) {
                    // The path follows the axis along which its end points differ more.
                    Segment first = segments.get(0);
                    Segment last = segments.get(segments.size() - 1);
                    float xDiff = Math.abs(first.x.getValue() - last.x.getValue());
                    float yDiff = Math.abs(first.y.getValue() - last.y.getValue());
                    if (xDiff < yDiff) isVertical = true;
                    return true;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public float getResultX()
    {
        return resultX;
    }

    public float getResultY()
    {
        return resultY;
    }

    /**
     * Only one of x and y is used, chosen by isVertical. The other axis of the result is derived
     * from the path.
     */
    public void update(float x, float y, boolean isReversePrevious)
    {
        if (!isVertical) {
            computeHorizontal(x, isReversePrevious);
        } else {
            computeVertical(y, isReversePrevious);
        }
    }

    private void computeVertical(float yPos, boolean isReversePrevious)
    {
        // The input is relative to the first point, so 0 maps to that point's y.
        yPos += segments.get(0).y.getValue();

        // Here xMin and xMax hold the y values of the end points; the swap below orders them so
        // xMin is the smaller.
        Segment min = segments.get(0);
        float xMin = min.y.getValue();
        Segment max = segments.get(segments.size() - 1);
        float xMax = max.y.getValue();

        if (xMin > xMax) {
            Segment temp = min;
            min = max;
            max = temp;

            float tempX = xMin;
            xMin = xMax;
            xMax = tempX;
        }

        if (yPos <= xMin && !isReversePrevious) {
            // Clamp to the lower end point.
            resultX = min.x.getValue()+ xCoord.getValue();
            resultY = min.y.getValue()+ yCoord.getValue();
            return;
        }
        else if (yPos >= xMax && !isReversePrevious) {
            // Clamp to the upper end point.
            resultX = max.x.getValue()+ xCoord.getValue();
            resultY = max.y.getValue()+ yCoord.getValue();
            return;
        }
        else if (yPos <= xMin && isReversePrevious) {
            // Beyond the lower end with isReversePrevious set, the end span touching that end
            // point is kept for extrapolation, so proportion goes below 0 and the point continues
            // along that line; this needs at least two points.
            boolean firstIsMin = min == segments.get(0);
            min = firstIsMin ? segments.get(0) : segments.get(segments.size() - 2);
            max = firstIsMin ? segments.get(1) : segments.get(segments.size() - 1);
        }
        else if (yPos >= xMax && isReversePrevious) {
            boolean lastIsMax = max == segments.get(segments.size() - 1);
            min = lastIsMax ? segments.get(segments.size() - 2) : segments.get(0);
            max = lastIsMax ? segments.get(segments.size() - 1) : segments.get(1);
        }
        else {
            min = null;
            max = null;
            for (int i = 0; i < segments.size() - 1; i++) {
                min = segments.get(i);
                max = segments.get(i + 1);
                // A product of zero or less means yPos lies between these two y values, inclusive.
                // The first such pair wins, so on a path that doubles back the earliest span is
                // used.
                if ((yPos - min.y.getValue()) * (yPos - max.y.getValue()) <= 0) {
                    break;
                }
            }
        }

        float span = (max.y.getValue() - min.y.getValue());
        float proportion = 0;

        // Two points with equal y would divide by zero, so proportion stays 0 and the lower
        // point's x is used.
        if (span != 0) {
            proportion = (yPos - min.y.getValue()) / (span);
        }

        float xSpan = (max.x.getValue() - min.x.getValue());
        float xPos = min.x.getValue() + proportion * xSpan;

        resultX = xPos + xCoord.getValue();
        resultY = yPos + yCoord.getValue();
    }

    private void computeHorizontal(float xPos, boolean isReversePrevious)
    {
        // Example with points (0,0), (10,5), (20,20) and offset (0,0): update(15, y, false) gives
        // xPos 15. The span from (10,5) to (20,20) brackets it, giving proportion 0.5 and y 5 +
        // 0.5 * 15 = 12.5, so the result is (15, 12.5).
        xPos += segments.get(0).x.getValue();

        Segment min = segments.get(0);
        float xMin = min.x.getValue();
        Segment max = segments.get(segments.size() - 1);
        float xMax = max.x.getValue();

        if (xMin > xMax) {
            Segment temp = min;
            min = max;
            max = temp;

            float tempX = xMin;
            xMin = xMax;
            xMax = tempX;
        }

        // Without isReversePrevious, any input outside the end points snaps to the nearer end
        // point, so the result never leaves the path.
        if (xPos <= xMin && !isReversePrevious) {
            // Clamp to the lower end point.
            resultX = min.x.getValue()+ xCoord.getValue();
            resultY = min.y.getValue()+ yCoord.getValue();
            return;
        }
        else if (xPos >= xMax && !isReversePrevious) {
            // Clamp to the upper end point.
            resultX = max.x.getValue()+ xCoord.getValue();
            resultY = max.y.getValue()+ yCoord.getValue();
            return;
        }
        else if (xPos <= xMin && isReversePrevious) {
            boolean firstIsMin = min == segments.get(0);
            min = firstIsMin ? segments.get(0) : segments.get(segments.size() - 2);
            max = firstIsMin ? segments.get(1) : segments.get(segments.size() - 1);
        }
        else if (xPos >= xMax && isReversePrevious) {
            boolean lastIsMax = max == segments.get(segments.size() - 1);
            min = lastIsMax ? segments.get(segments.size() - 2) : segments.get(0);
            max = lastIsMax ? segments.get(segments.size() - 1) : segments.get(1);
        }
        else {
            min = null;
            max = null;
            for (int i = 0; i < segments.size() - 1; i++) {
                min = segments.get(i);
                max = segments.get(i + 1);
                // Same bracket test as in computeVertical, applied to x values.
                if ((xPos - min.x.getValue()) * (xPos - max.x.getValue()) <= 0) {
                    break;
                }
            }
        }

        float span = (max.x.getValue() - min.x.getValue());
        float proportion = 0;

        if (span != 0) {
            proportion = (xPos - min.x.getValue()) / (span);
        }

        float ySpan = (max.y.getValue() - min.y.getValue());
        // Interpolates y along the chosen span. In the extrapolation branches, proportion may be
        // negative or above 1.
        float yPos = min.y.getValue() + proportion * ySpan;

        // resultX keeps the input position rather than a point's x, so extrapolated results follow
        // the input exactly.
        resultX = xPos + xCoord.getValue();
        resultY = yPos + yCoord.getValue();
    }
}
