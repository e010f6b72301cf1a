/*
 * Models a rectangular touch region built from XML and driven by touch callbacks. parse reads the
 * name, x, y, w, h and visibility attributes into Coordinate objects that report back to this
 * object, sets the bounds, then collects Trigger, Normal and Pressed children until the group's
 * closing tag. Each gesture callback fires only the triggers whose type matches it, then calls
 * start or setActive on the normal and pressed objects. setAnimation must run before parse so that
 * Normal and Pressed receive the animation and attach is reached.
 */
package app.ui.engine.trigger;

import android.graphics.RectF;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.image.bitmap.metrics.AnimationNode;
import ad.view.fling.AdContext;
import app.ui.engine.core.input.Element;
import app.ui.engine.core.input.Touchable;
import app.ui.text.Coordinate;
import app.animation.xml.ViewTreeParser;

public class LayoutContext implements Coordinate.Listener, Touchable, Element {

    /**
     * Triggers are filtered by their type string on every gesture; a trigger with a null type
     * never fires.
     */
    public ArrayList<AppGlobals> triggers;
    public ViewTreeParser normal;
    public ViewTreeParser pressed;
    public AnimationNode animation;
    public AdContext context;
    public boolean hidden;
    public Coordinate xAttr, yAttr, wAttr, hAttr, visibilityAttr;
    public RectF bounds;
    public String name;

    public LayoutContext(AdContext context) {
        this.context = context;
        bounds = new RectF();
        triggers = new ArrayList<>();
    }

    public void setAnimation(AnimationNode animation) {
        this.animation = animation;
    }

    /**
     * Returns the attribute's raw text, or the default before parse has created the attribute.
     */
    public String valueOr(Coordinate attr, String defaultValue) {
        return attr != null ? attr.rawValue : defaultValue;
    }

    @Override
    public void onHover(float x, float y) {}

    @Override
    public boolean contains(float x, float y) {
        // Uses the last rectangle computed; the one set in parse has no animation offset, while
        // updateBounds adds it.
        return bounds.contains(x, y);
    }

    @Override
    public void onDown(float x, float y) {
        // Triggers fire before the pressed and normal objects are updated; onUp and onClick make
        // the opposite calls on the two objects.
        for (AppGlobals trigger: triggers)
            if (trigger.type != null && trigger.type.equals("down"))
                trigger.fire();
        if (pressed != null)
            pressed.start();
        if (normal != null)
            normal.setActive(true);
    }

    @Override
    public void onMove(float x, float y) {}

    @Override
    public void onUp(float x, float y) {
        for (AppGlobals trigger: triggers)
            if (trigger.type != null && trigger.type.equals("up"))
                trigger.fire();
        if (pressed != null)
            pressed.setActive(true);
        if (normal != null)
            normal.start();
    }

    @Override
    public void onClick() {
        for (AppGlobals trigger: triggers)
            if (trigger.type != null && trigger.type.equals("click"))
                trigger.fire();
        if (pressed != null)
            pressed.setActive(true);
        if (normal != null)
            normal.start();
    }

    @Override
    public void onDoubleClick() {
        for (AppGlobals trigger: triggers)
            if (trigger.type != null && trigger.type.equals("double"))
                trigger.fire();
    }

    @Override
    public void onAction(String name) {}

    @Override
    public void setProperty(String name, float value) {
        // A property whose name equals the visibility attribute's raw text toggles hidden: any
        // value above zero shows the region, while 0, negatives and NaN hide it.
        if (name != null && name.equals(valueOr(visibilityAttr, "visibility")))
            hidden = !(value > 0);
        else {
            // Any other property, such as a changed x or w, recomputes the bounds.
            updateBounds();
        }
    }

    @Override
    public void updateHidden(String visibility) {
        setHidden(visibility);
    }

    @Override
    public void setHidden(String visibility) {
        // Strings other than these three leave hidden unchanged; a null argument throws.
        if (visibility.equals("toggle"))
            hidden = !hidden;
        else if (visibility.equals("false"))
            hidden = true;
        else if (visibility.equals("true"))
            hidden = false;
    }

    @Override
    public boolean isBusy() {
        // A hidden region reports busy, and a visible one stays busy until its animation progress
        // is exactly 1f.
        if (hidden) return true;
        if (animation != null)
            return animation.getProgress() != 1f;
        return false;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Tags other than these three are ignored; a Trigger that fails to parse is dropped, and a
     * failed Normal or Pressed is reset to null so later null checks skip it. A repeated Normal or
     * Pressed replaces the earlier one.
     */
    private void parseElement(XmlPullParser parser) {
        if ("Trigger".equals(parser.getName())) {
            AppGlobals trigger = new AppGlobals(context);
            if (trigger.parse(parser, "Trigger"))
                triggers.add(trigger);
        }
        else if (parser.getName().equals("Normal")) {
            normal = new ViewTreeParser(context);
            normal.setAnimation(animation);
            if (!normal.parse(parser, "Normal")) {
                normal = null;
            }
        } else if (parser.getName().equals("Pressed")) {
            pressed = new ViewTreeParser(context);
            pressed.setAnimation(animation);
            if (!pressed.parse(parser, "Pressed")) {
                pressed = null;
            }
        }
    }

    public boolean parse(XmlPullParser parser, String group) {
        try {
            name = parser.getAttributeValue(null, "name");
            xAttr = new Coordinate(context, null, parser.getAttributeValue(null, "x"), 0, this, true);
            yAttr = new Coordinate(context, null, parser.getAttributeValue(null, "y"), 0, this, true);
            wAttr = new Coordinate(context, null, parser.getAttributeValue(null, "w"), 0, this, true);
            hAttr = new Coordinate(context, null, parser.getAttributeValue(null, "h"), 0, this, true);
            // Geometry attributes default to 0 and visibility to 1f.
            visibilityAttr = new Coordinate(context, "visibility", parser.getAttributeValue(null, "visibility"), 1f, this, false);
            // For x=10, y=20, w=30, h=40 the bounds become left 10, top 20, right 40, bottom 60.
            bounds.set(xAttr.getValue(), yAttr.getValue(), xAttr.getValue() + wAttr.getValue(), yAttr.getValue() + hAttr.getValue());

            // Read child elements until the closing tag of this group
            while (true) {
                int eventType = parser.next();
                // Reaching the end of the document before the group's closing tag counts as
                // failure.
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    return false;
                } else if (eventType != XmlPullParser.START_TAG) {
                    if (eventType == XmlPullParser.END_TAG) {
                        // Only the closing tag whose name equals group ends parsing; other end
                        // tags and text are skipped.
                        if (parser.getName().equals(group)) {
                            if (normal != null)
                                normal.start();
                            if (pressed != null)
                                pressed.setActive(true);
                            if (animation != null)
                                animation.attach(this);
                            return true;
                        }
                    }
                    continue;
                }
                parseElement(parser);
            }
        }
        catch (Throwable t) {
            // Any exception, including parser errors, is printed and yields false, leaving the
            // fields assigned so far in place.
            t.printStackTrace();
        }
        return false;
    }

    public void updateBounds() {
        // setProperty can run before parse has assigned all four coordinates, so the update is
        // skipped until they exist.
        if (xAttr != null && yAttr != null && wAttr != null && hAttr != null) {
            bounds.set(xAttr.getValue(), yAttr.getValue(), xAttr.getValue() + wAttr.getValue(), yAttr.getValue() + hAttr.getValue());
            // The animation offset shifts the whole rectangle, so an offset of (5, -5) moves the
            // example bounds to 15, 15, 45, 55.
            if (animation != null)
                bounds.offset(animation.getOffsetX(), animation.getOffsetY());
        }
    }
}
