/*
 * Reads size keyframes from XML and, on each apply call, sends the engine a width and height
 * interpolated linearly between the surrounding keyframes. parse consumes Size elements up to the
 * closing SizeAnimation tag, appends each as a LayoutContext in document order, and records the
 * largest time as the duration. apply walks frames in that stored order, so it relies on times
 * being ascending. lastWidth and lastHeight remember the last size sent, so the engine is only
 * called when the size changes.
 */
package app.anim.timeline;

import app.engine.anim.context.render.AnimationEngine;
import app.ui.text.Coordinate;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SizeAnimation extends Keyframe {

    public long duration;
    public ArrayList<LayoutContext> frames;
    public float lastWidth, lastHeight;
    public AnimationEngine engine;

    public SizeAnimation(AnimationEngine engine) {
        this.engine = engine;
        this.frames = new ArrayList<LayoutContext>();

        // Starting at -1 makes the first apply send its size, unless that size is itself exactly
        // -1 by -1.
        lastWidth = -1f;
        lastHeight = -1f;
    }

    private void addFrame(Coordinate width, Coordinate height, long time) {
        LayoutContext LayoutContext = new LayoutContext(width, height, time);
        frames.add(LayoutContext);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean parse(XmlPullParser xpp) {
        int type;

        try {
            while ((type = xpp.next()) != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if (xpp.getName().equals("Size")) {
                            Coordinate cwidth = new Coordinate(engine.getEngineUtil(), null, xpp.getAttributeValue(null, "w"), 0, null, true);
                            Coordinate cheight = new Coordinate(engine.getEngineUtil(), null, xpp.getAttributeValue(null, "h"), 0, null, true);
                            // A missing or non-numeric time throws NumberFormatException, which
                            // neither catch block handles, so it leaves parse.
                            long ctime = Long.parseLong(xpp.getAttributeValue(null, "time"));

                            // Duration is the largest time seen, not the last one: times 0, 500,
                            // 300 give 500.
                            if (ctime > duration)
                                duration = ctime;

                            addFrame(cwidth, cheight, ctime);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xpp.getName().equals("SizeAnimation")) {
                            // Returns true only when the closing SizeAnimation tag is reached;
                            // hitting the end of the document first returns false.
                            return true;
                        }

                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void apply(long time) {
        int count = frames.size();
        float pWidth = 0f, cWidth;
        float pHeight = 0f, cHeight;
        long pTime = 0;
        LayoutContext LayoutContext;

        // Interpolates linearly between the last passed frame and the next one
        for(int i = 0; i < count; i++) {
            LayoutContext = frames.get(i);
            cWidth = LayoutContext.width.getValue();
            cHeight = LayoutContext.height.getValue();

            // Frames already passed become the start point; before any frame has passed, the start
            // is size 0 at time 0.
            if(time > LayoutContext.time) {
                pWidth = cWidth;
                pHeight = cHeight;
                pTime = LayoutContext.time;
            } else {
                if(time == LayoutContext.time) {
                    // Boxed equals compares exact float values, so the engine is only called when
                    // either dimension differs from what was last sent.
                    if(!((Float)cWidth).equals(lastWidth) || !((Float)cHeight).equals(lastHeight)) {
                        engine.setValue(LayoutContext.width.getValue(), LayoutContext.height.getValue());
                        lastWidth = LayoutContext.width.getValue();
                        lastHeight = LayoutContext.height.getValue();
                    }
                } else {
                    // Example: previous frame 100x50 at 0, next 200x150 at 1000, time 250 gives
                    // factor 0.25 and size 125x75.
                    float factor = (float)(time - pTime) / (float)(LayoutContext.time - pTime);
                    float width = pWidth + (cWidth - pWidth) * factor;
                    float height = pHeight + (cHeight - pHeight) * factor;

                    if(!((Float)(width)).equals(lastWidth) || !((Float)(height)).equals(lastHeight)) {
                        engine.setValue(width, height);
                        lastWidth = width;
                        lastHeight = height;
                    }
                }

                // Stops at the first frame not yet passed; if time is past every frame, nothing is
                // sent and the last size stays.
                break;
            }
        }
    }

    /**
     * One keyframe; its Coordinates are evaluated by getValue on each apply rather than at parse
     * time.
     */
    public static class LayoutContext {
        public Coordinate width, height;
        public long time;

        public LayoutContext(Coordinate width, Coordinate height, long time) {
            this.width = width;
            this.height = height;
            this.time = time;
        }
    }
}
