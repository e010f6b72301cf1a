/*
 * Drives a draggable ad element built from XML: parse reads the element's attributes and its
 * StartPoint and EndPoint children into StateButtons, and then observes the visibility and
 * "always" coordinates. Touch callbacks move the start button, hit-test it against each end point
 * and push a shared state code to every button: 0 shown, 1 dragging, 2 over an end point, 3
 * hidden. When the element has a name, position and state are published to "<name>.*" binding
 * entries shared through the AdContext, and visibility to the "<name>.visibility" property.
 * Commands and observed values can show, hide or toggle it.
 */
package app.ads.ui.animation;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.binding.BindingEntry;
import app.ui.text.Coordinate;
import ad.view.fling.AdContext;
import app.ads.ui.view.event.AdReportManager;
import app.ads.ui.view.event.AnimationListener;

/**
 * The constructor registers the instance in adContext.callbacks before parse runs, so the bounce
 * coordinates, hAttr, alwaysCoord and stateButton stay null until parse has succeeded.
 */
public class AdCallback implements Coordinate.Touchable, AdReportManager, AnimationListener {

    public StateButton stateButton;
    public ArrayList<StateButton> buttons;
    public AdContext adContext;

    public BindingEntry moveXEntry;
    public BindingEntry moveYEntry;
    public BindingEntry moveDistEntry;
    public BindingEntry stateEntry;

    public Coordinate bounceAccelCoord;
    public Coordinate bounceInitCoord;
    public Coordinate alwaysCoord;

    public Coordinate hAttr;
    /**
     * Starts at -1, so the first setState call with any real state is never skipped as unchanged.
     */
    public int state;

    public String name;
    public boolean pressed;
    /**
     * Set by onTouchDown and read by onTouchCancel, which only dereferences it when pressed is
     * true.
     */
    public StateButton pressedButton;
    public float[] keyPoints;

    /**
     * Bound to the main looper, so the delayed return animation in onTouchCancel runs on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public AdCallback(AdContext adContext) {
        this.adContext = adContext;
        buttons = new ArrayList<>();
        state = -1;
        adContext.callbacks.add(this);
    }

    private void readAttributes(XmlPullParser parser) {
        // Any failure is printed and passed on, so the parse that called this fails.
        try {
            readBindings(parser);

            bounceInitCoord = new Coordinate(adContext, null, parser.getAttributeValue(null, "bounceInitSpeed"), 0, null, true);
            bounceAccelCoord = new Coordinate(adContext, null, parser.getAttributeValue(null, "bounceAccelation"), 0, null, true);

            hAttr = new Coordinate(adContext, null, parser.getAttributeValue(null, "visibility"), 1, null, false);
            alwaysCoord = new Coordinate(adContext, "always", parser.getAttributeValue(null, "always"), 0, null, false);

            // For keyPoint="0.2,0.5" this yields {0.2f, 0.5f}; a non-numeric item throws
            // NumberFormatException, and without the attribute keyPoints stays as it was.
            String ke = parser.getAttributeValue(null, "keyPoint");
            if (ke != null) {
                String kp[] = ke.split(",");
                keyPoints = new float[kp.length];
                for (int i = 0; i < kp.length; i++)
                    keyPoints[i] = Float.parseFloat(kp[i]);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            throw new RuntimeException(t);
        }
    }

    /**
     * Any value other than exactly 1 hides the element, so 0.5 counts as hidden.
     */
    private void applyVisibility(float visibility) {
        int vis = 3;
        if (visibility == 1) {
            vis = 0;
            // the field is set first, so setState(vis) below does not publish it again
            state = 0;
            stateButton.setState(0);
            for (StateButton btn : buttons)
                btn.setState(0);
            if (name != null)
                adContext.setProperty(name + ".visibility", "1");
        } else {
            state = 3;
            stateButton.setState(3);
            for (StateButton btn : buttons)
                btn.setState(3);
            if (name != null)
                adContext.setProperty(name + ".visibility", "0");
        }
        setState(vis);
    }

    /**
     * Without a name the four entries stay null, which is why every write to them is guarded by
     * name != null.
     */
    private void readBindings(XmlPullParser parser) {
        name = parser.getAttributeValue(null, "name");

        if (name == null)
            return;

        // Existing entries are reused, so callbacks that share a name also share the same
        // bindings; missing ones are created and added.
        moveXEntry = adContext.bindings.find(name + ".move_x");
        if (moveXEntry == null) {
            moveXEntry = new BindingEntry(adContext, name + ".move_x");
            adContext.bindings.add(moveXEntry);
        }

        moveYEntry = adContext.bindings.find(name + ".move_y");
        if (moveYEntry == null) {
            moveYEntry = new BindingEntry(adContext, name + ".move_y");
            adContext.bindings.add(moveYEntry);
        }

        moveDistEntry = adContext.bindings.find(name + ".move_dist");
        if (moveDistEntry == null) {
            moveDistEntry = new BindingEntry(adContext, name + ".move_dist");
            adContext.bindings.add(moveDistEntry);
        }

        stateEntry = adContext.bindings.find(name + ".state");
        if (stateEntry == null) {
            stateEntry = new BindingEntry(adContext, name + ".state");
            adContext.bindings.add(stateEntry);
        }
    }

    /**
     * Called each time an observed value's name matches the "always" coordinate's name.
     */
    private void registerWithContext() {
        adContext.addCallback(this);
    }

    @Override
    public void onTouchDown(float x, float y) {
        updatePosition(x, y, false);

        pressed = false;
        pressedButton = null;
        // Each end point is tested against the start button's touch point, not the raw x and y,
        // because updatePosition has just moved it.
        for (StateButton btn : buttons) {
            if (btn.hitTest(stateButton.getTouchX(), stateButton.getTouchY())) {
                pressed = true;
                pressedButton = btn;
                btn.setState(2);
            } else {
                btn.setState(1);
            }
        }

        if (pressed) {
            // The state check stops a state and redraw being pushed again on each move while the
            // button is over the same end point.
            if(stateButton.getState() != 2) {
                stateButton.setState(2);
                setState(2);
                adContext.scheduleRedraw(50);
            }
        } else if(stateButton.getState() != 1) {
            stateButton.setState(1);
            setState(1);
        }

    }

    @Override
    public void onTouchUp(float x, float y) {
        stateButton.setState(1);
        for (StateButton btn : buttons)
            btn.setState(1);
        setState(1);

        stateButton.onTouchUp(x, y);
        adContext.scheduleRedraw(50);
    }

    @Override
    public void onLongPress(float x, float y) {
        // The element itself is passed as the animation listener, along with the parsed key
        // points.
        stateButton.animateTo(bounceInitCoord.getValue(), bounceAccelCoord.getValue(), this, keyPoints);
    }

    @Override
    public void onTouchCancel(float x, float y) {
        if (pressed) {
            pressedButton.release();
        } else {
            adContext.scheduleRedraw(50);
        }

        // Over an end point, the button waits 100 ms and then animates with -1 and 0 instead of
        // the bounce values.
        if (state == 2) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stateButton.animateTo(-1, 0, AdCallback.this, keyPoints);
                }

            }, 100);
        } else {
            stateButton.animateTo(bounceInitCoord.getValue(), bounceAccelCoord.getValue(), this, keyPoints);
        }
    }

    @Override
    public boolean canTouch(float x, float y) {
        // A hidden element never accepts touches, whatever the hit test would say.
        if (state == 3) return false;

        return stateButton.hitTest(x, y);
    }

    @Override
    public void onEvent(String eventName) {
    }

    @Override
    public void onValue(String name, float value) {
        // A null name marks a visibility change from hAttr, so the value goes to applyVisibility.
        if (name == null)
            applyVisibility(value);
        else if (valueOr(alwaysCoord, "always").equals(name))
            registerWithContext();
    }

    @Override
    public void onCommand(String command) {
        applyCommand(command);
    }

    @Override
    public void applyCommand(String command) {
        if (command.equals("true")) {
            stateButton.setState(0);
            for (StateButton btn : buttons)
                btn.setState(0);
            if (name != null)
                adContext.setProperty(name + ".visibility", "1");
            setState(0);
        } else if (command.equals("false")) {
            stateButton.setState(3);
            for (StateButton btn : buttons)
                btn.setState(3);
            if (name != null)
                adContext.setProperty(name + ".visibility", "0");
            setState(3);
        } else if (command.equals("toggle")) {
            // Toggle goes through applyVisibility: in state 0 it passes 0 and hides; in any other
            // state (1, 2 or 3) it passes 1 and shows.
            onValue(null, state == 0 ? 0 : 1);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    public void updatePosition(float x, float y, boolean bFlip) {
        stateButton.setPosition(x, y, bFlip);
        stateButton.updateBounds();

        // With getX 30, getY 40 and density 2 this publishes 15, 20 and the distance sqrt(900 +
        // 1600) / 2 = 25 as strings.
        if(name != null) {
            moveXEntry.setValue("" + stateButton.getX() / adContext.density);
            moveYEntry.setValue("" + stateButton.getY() / adContext.density);
            moveDistEntry.setValue("" + Math.sqrt(stateButton.getX() * stateButton.getX() + stateButton.getY() * stateButton.getY()) / adContext.density);
        }
    }

    @Override
    public boolean isHidden() {
        return state == 3;
    }

    public boolean isAlwaysVisible() {
        // Only an exact 1.0f counts, so 0.99 is not always-visible.
        return alwaysCoord.getValue() == 1.0f;
    }

    /**
     * Returns the coordinate's name, or def when the coordinate is null; onValue uses it to
     * recognise the "always" value.
     */
    public String valueOr(Coordinate coord, String def) {
        return coord != null ? coord.name : def;
    }

    @Override
    public void onLoad() {
    }

    /**
     * Clears the context's dirty flag and returns every button to state 0, unless the element is
     * hidden.
     */
    public void resetState() {
        adContext.dirty = false;
        if (state != 3) {
            stateButton.setState(0);
            for (StateButton btn : buttons)
                btn.setState(0);
            setState(0);
        }
    }

    @Override
    public void onClose() {
    }

    public void setState(int iNewState) {
        if(state == iNewState)
            return;

        state = iNewState;
        // the hidden state (3) is not published to the binding
        if(name != null && state < 3) {
            stateEntry.setValue("" + state);
        }
    }

    public boolean parse(XmlPullParser parser, String tag) {
        try {
            readAttributes(parser);
            // Events are read until the closing tag named by tag; any other child elements are
            // skipped.
            int evtType = parser.next();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                if (evtType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("StartPoint")) {
                        stateButton = new StateButton(adContext);
                        // A later StartPoint replaces the earlier stateButton, while each EndPoint
                        // is appended to buttons.
                        if (!stateButton.parse(parser, "StartPoint"))
                            return false;
                    } else if (parser.getName().equals("EndPoint")) {
                        StateButton ep = new StateButton(adContext);
                        if (!ep.parse(parser, "EndPoint"))
                            return false;
                        buttons.add(ep);
                    }

                } else if (evtType == XmlPullParser.END_TAG && parser.getName().equals(tag)) {
                    // With exactly one end point, the start button takes that end point's name.
                    if (buttons.size() == 1)
                        stateButton.name = buttons.get(0).name;
                    // Observers are added only after parsing finishes, so value callbacks never
                    // reach a null stateButton.
                    hAttr.addObserver(this);
                    alwaysCoord.addObserver(this);
                    return true;
                }

                evtType = parser.next();
            }
        } catch (Throwable t) {
            // Errors, including those rethrown by readAttributes, are printed and reported as
            // false; reaching the end of the document without the closing tag also returns false.
            t.printStackTrace();
        }

        return false;
    }
}
