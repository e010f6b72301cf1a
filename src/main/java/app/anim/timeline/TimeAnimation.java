/*
 * Keyframe whose apply ignores its time argument and writes the wall clock's position within the
 * hour, as a string, to the animation's "time" value; duration comes from adContext and parse
 * reads nothing, returning false.
 */
package app.anim.timeline;

import ad.view.fling.AdContext;
import org.xmlpull.v1.XmlPullParser;

public class TimeAnimation extends Keyframe {

    public AdContext adContext;

    public TimeAnimation(AdContext adContext) {
        this.adContext = adContext;

        init();
    }
    @Override
    public long getDuration() {
        return adContext.duration;
    }

    @Override
    public boolean parse(XmlPullParser xpp) {
        return false;
    }

    @Override
    public void apply(long time) {
        // Milliseconds elapsed within the current hour
        adContext.animation.setValue("time", System.currentTimeMillis() % 3600000L + "");
    }
}
