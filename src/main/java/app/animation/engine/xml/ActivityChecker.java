/*
 * Builds a group of animation nodes from one XML element and then drives them together.
 * parseUntilEnd reads parser events and passes each start tag to a handler looked up by tag name.
 * Each handler creates a view, lets it parse its own element, and on success attaches it to
 * parentGroup, or to touchLayout when no group is set, then records it in nodes. A Trigger element
 * instead replaces appGlobals. show, applyState and onTouchMove then walk nodes in parse order,
 * and setParentGroup must be called before parsing for children to land in a group.
 */
package app.animation.engine.xml;

import app.animation.engine.group.GroupNode;
import app.animation.engine.trigger.AppGlobals;
import ad.view.fling.AdContext;
import app.image.bitmap.metrics.AnimationNode;
import app.ui.animation.ElementHandler;
import com.zk.adengine.lk_view.ClickableFrameView;
import com.zk.adengine.lk_view.MaskImageView;
import com.zk.adengine.lk_view.NumberView;
import com.zk.adengine.lk_view.TextView;
import com.zk.adengine.lk_view.TouchLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ActivityChecker {
  /**
   * Keyed by exact tag name; start tags with no entry here are passed over without any error.
   */
  public HashMap<String, ElementHandler<XmlPullParser, Void>> handlers;
  public AdContext                                            context;

  public GroupNode                parentGroup;
  public TouchLayout              touchLayout;
  /**
   * Only show sets this to true and only applyState sets it back to false.
   */
  public boolean                  active;
  public ArrayList<AnimationNode> nodes;
  public AppGlobals               appGlobals;

  public ActivityChecker(AdContext c) {
    context = c;
    // The reference is read once here, so replacing c.touchLayout later does not redirect nodes
    // that are added afterwards.
    touchLayout = c.touchLayout;
    nodes = new ArrayList<>();
    initHandlers();
  }

  private void parseImageNumber(XmlPullParser parser) {
    NumberView numberView = new NumberView(context);
    if (numberView.parseXml(parser, "ImageNumber")) {
      // A node whose parse fails is discarded: it is neither attached nor kept in nodes.
      if (parentGroup != null) {
        numberView.setParentGroup(parentGroup);

      } else {
        touchLayout.addNode(numberView);

      }
      nodes.add(numberView);
    }

  }

  private void parseTrigger(XmlPullParser parser) {
    // Each Trigger replaces the previous one, and a failed parse leaves null, so a bad later
    // Trigger also discards an earlier good one and show then skips the reset.
    appGlobals = new AppGlobals(context);
    if (!appGlobals.parseXml(parser, "Trigger")) {
      appGlobals = null;
    }
  }

  private void parseImage(XmlPullParser parser) {
    MaskImageView imageView = new MaskImageView(context);
    if (imageView.parseAttributes(parser, "Image")) {
      if (parentGroup != null) {
        imageView.setParentGroup(parentGroup);

      } else {
        touchLayout.addNode(imageView);

      }
      nodes.add(imageView);
    }

  }

  private void parseText(XmlPullParser parser) {
    TextView textView = new TextView(context);
    if (textView.parseXml(parser, "Text")) {
      if (parentGroup != null) {
        textView.setParentGroup(parentGroup);

      } else {
        touchLayout.addNode(textView);

      }
      nodes.add(textView);
    }

  }

  private void initHandlers() {

    handlers = new HashMap<>();

    handlers.put("Image", new ElementHandler<XmlPullParser, Void>() {
      @Override
      public Void handle(XmlPullParser parser) {
        parseImage(parser);
        return null;
      }
    });

    handlers.put("Frame", new ElementHandler<XmlPullParser, Void>() {
      @Override
      public Void handle(XmlPullParser parser) {
        parseFrame(parser);
        return null;
      }
    });

    handlers.put("Text", new ElementHandler<XmlPullParser, Void>() {
      @Override
      public Void handle(XmlPullParser parser) {
        parseText(parser);
        return null;
      }
    });
    handlers.put("ImageNumber", new ElementHandler<XmlPullParser, Void>() {
      @Override
      public Void handle(XmlPullParser parser) {

        parseImageNumber(parser);

        return null;
      }
    });
    handlers.put("Group", new ElementHandler<XmlPullParser, Void>() {
      @Override
      public Void handle(XmlPullParser parser) {

        parseGroup(parser);

        return null;
      }
    });
    handlers.put("Trigger", new ElementHandler<XmlPullParser, Void>() {
      @Override
      public Void handle(XmlPullParser parser) {

        parseTrigger(parser);

        return null;
      }
    });

  }

  private void parseGroup(XmlPullParser parser) {
    GroupNode groupNode = new GroupNode(context);
    if (groupNode.parseGroupXml(parser, "Group")) {
      if (parentGroup != null) {
        // A nested group is linked with attachTo rather than setParentGroup, but it is still
        // recorded in nodes like the other views.
        groupNode.attachTo(parentGroup);

      } else {
        touchLayout.addNode(groupNode);

      }
      nodes.add(groupNode);
    }
  }

  private void parseFrame(XmlPullParser parser) {
    ClickableFrameView frameView = new ClickableFrameView(context);
    if (frameView.parseFrameXml(parser, "Frame")) {
      if (parentGroup != null) {
        frameView.setParentGroup(parentGroup);

      } else {
        touchLayout.addNode(frameView);

      }
      nodes.add(frameView);
    }
  }

  public boolean isActive() {
    return this.active;
  }

  public void applyState(boolean expanded) {
    for (AnimationNode n : nodes) {
      if (expanded) {
        n.expand();
      } else {
        n.collapse();
      }
      // Whichever branch ran, every node ends up with zero activity and visibility; for example,
      // with expanded true, each node expands and is then set to 0.0 for both.
      n.setActive(0.0f);
      n.setVisibility(0.0f);

    }
    this.active = false;
  }

  public void setParentGroup(GroupNode parent) {
    this.parentGroup = parent;
  }

  /**
   * Dispatches each start tag to its handler until the end tag named endTag is reached.
   */
  public boolean parseUntilEnd(XmlPullParser parser, String endTag) {
    ElementHandler<XmlPullParser, Void> handler;
    int eventType;
    try {

      // Returns true at the first end tag named endTag; end tags with other names, such as those
      // of child elements, are skipped.
      while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
        if (eventType == XmlPullParser.START_TAG) {
          handler = handlers.get(parser.getName());
          if (handler != null) {
            handler.handle(parser);
          }
        } else {
          if (eventType == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
            return true;
          }
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return false;
  }

  public void show() {
    for (AnimationNode n : nodes) {
      n.setActive(1.0f);
      n.setVisibility(1.0f);
      // Refresh runs after both values are set to 1.0, and the trigger reset follows only after
      // every node has been refreshed.
      n.refresh();

    }
    if (appGlobals != null) {
      appGlobals.reset();
    }
    this.active = true;
  }

  public void onTouchMove(float x, float y) {
    for (AnimationNode n : nodes) {
      // Coordinates are forwarded unchanged to every node, whether or not show has been called.
      n.onTouchMove(x, y);
    }
  }
}
