/*
 * Builds a touchable button from an XML element, with up to three visual states (normal, pressed,
 * reached), optional sounds, a motion path, a trigger and an Intent. parse reads the x, y, w, h
 * and sound attributes, then walks the child elements and dispatches each start tag by name
 * through the handlers map until the matching end tag. At runtime setState switches the visible
 * state, moveTo and animateTo shift the button, and applyOffset pushes the resulting offset to
 * every state view. onClick launches the Intent on the main thread and fires the trigger.
 */
package app.animation.xml;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import ad.view.fling.AdContext;
import app.ui.animation.fling.LayoutContext;
import app.ui.animation.ElementHandler;
import app.ui.text.Coordinate;
import app.trigger.TriggerParser;

public class StateButton implements Coordinate.Listener , LayoutContext.AdCallback {
   public AdContext adContext;
   public ViewTreeParser normalState;
   public ViewTreeParser pressedState;
   public RectF rect;
   /**
    * -1 until the first setState, so that first call always acts; 0 is normal, 1 pressed, 2
    * reached, and any other value reverses all three states.
    */
   public int state;
   public Coordinate yAxis;
   public Coordinate yCoord;
   public Coordinate wCoord;
   public Coordinate hCoord;

   /**
    * Origin set by setStart; moveTo and update(float) measure positions from it.
    */
   public float startX;
   public float startY;

   public PathSpline path;
   public HashMap<String, ElementHandler<XmlPullParser, Void>> handlers;
   public Intent intent;
   public TriggerParser trigger;
   /**
    * Length of the offset vector captured in animateTo; update(float) divides by it.
    */
   public float distance;

   public float dirX;
   public float dirY;
   public AdCallback callback;
  public ViewTreeParser reachedState;
  public String normalSound;
  public String pressedSound;
  public String reachedSound;

  /**
   * Offset from the last moveTo, used by getDx and getDy only when there is no path.
   */
  public float lastDx;
  public float lastDy;

    public StateButton(AdContext ctx)
   {
    adContext=ctx;
    rect=new RectF();
    state=-1;
    initHandlers();
   }

 private void initHandlers()
 {
  // Keys are child element names; each handler replaces its field, so a repeated element keeps
  // only the last one, and a failed parse leaves that field null.
  handlers = new HashMap();

  handlers.put("NormalState", new ElementHandler<XmlPullParser, Void>() {
   @Override
   public Void handle(XmlPullParser parser) {
    parseNormalState(parser);

    return null;
   }
  });
  handlers.put("PressedState", new ElementHandler<XmlPullParser, Void>() {
   @Override
   public Void handle(XmlPullParser parser) {
    parsePressedState(parser);

    return null;
   }
  });

  handlers.put("ReachedState", new ElementHandler<XmlPullParser, Void>() {
   @Override
   public Void handle(XmlPullParser parser) {
    parseReachedState(parser);

    return null;
   }
  });

  handlers.put("Path", new ElementHandler<XmlPullParser, Void>() {
   @Override
   public Void handle(XmlPullParser parser) {
    parsePath(parser);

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

  handlers.put("Intent", new ElementHandler<XmlPullParser, Void>() {
   @Override
   public Void handle(XmlPullParser parser) {
    parseIntent(parser);

    return null;
   }
  });
 }

 private void parsePath(XmlPullParser parser)
 {
  path=new PathSpline(adContext);
  if (!path.parse(parser, "Path"))
   path=null;
 }

 private void parseNormalState(XmlPullParser parser)
 {
  normalState=new ViewTreeParser(adContext);
  if (!normalState.parse(parser, "NormalState"))
   normalState=null;
 }
 private void parsePressedState(XmlPullParser parser)
 {
  pressedState=new ViewTreeParser(adContext);
  if (!pressedState.parse(parser, "PressedState"))
   pressedState=null;
 }

 private void parseReachedState(XmlPullParser parser)
 {
  reachedState=new ViewTreeParser(adContext);
  if (!reachedState.parse(parser, "ReachedState"))
   reachedState=null;
 }

 private void parseIntent(XmlPullParser parser)
 {
  // The URI step may replace this Intent, so it must run before the attributes are applied on top
  // of it.
  intent=new Intent();
  parseIntentUri(parser);
  parseIntentAttributes(parser);
 }

 private void parseIntentAttributes(XmlPullParser parser)
 {
  // These flags are added to whatever Intent the URI step produced, including one parsed from
  // "name".
  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

  // action
  String action = parser.getAttributeValue(null, "action");
  if (action != null)
  {
   intent.setAction(action);
  }

  // data
  String data = parser.getAttributeValue(null, "uri");
  if (data != null)
  {
   intent.setData(Uri.parse(data));
  }

  // type
  String type = parser.getAttributeValue(null, "type");
  if (type != null)
  {
   intent.setType(type);
  }

  // category
  String category = parser.getAttributeValue(null, "category");
  if (category != null)
  {
   intent.addCategory(category);
  }

  // package
  String packgeStr = parser.getAttributeValue(null, "package");
  String classStr = parser.getAttributeValue(null, "class");
  // A component is set only when both package and class are given; either one alone is ignored.
  if ((packgeStr != null) && (classStr != null))
  {
   intent.setClassName(packgeStr, classStr);
  }
 }

 private void parseIntentUri(XmlPullParser parser)
 {
    // first get intent as an uri, see if we have a name (not required)
   String intentUriString = parser.getAttributeValue(null, "name");
   // "name" takes priority, and "selectIntent" is then not read; on a bad URI the blank Intent
   // from parseIntent is kept.
   if (intentUriString != null)
   {
    // has a name, ignore selectIntent value
    try
    {
     intent = ((Intent)Intent.parseUri(intentUriString, 0).clone());
    }
    catch (URISyntaxException e)
    {
     e.printStackTrace();
    }
   }
   else
   {
    // no name, check if we have a uri to help select the intent
    intentUriString = parser.getAttributeValue(null, "selectIntent");
    if (intentUriString == null)
    {
     return;
    }

    try
    {
     // selectIntent holds two URIs with the second beginning at "#Intent"; a result below 1
     // (marker absent or at index 0) means the whole string is parsed as one URI.
     int startPos = intentUriString.lastIndexOf("#Intent");
     if (startPos < 1)
     {
      intent = Intent.parseUri(intentUriString, 0);
      return;
     }
     // startPos - 1 also drops the character just before the marker; for "A|#Intent;end" the first
     // URI is "A" and the second is "#Intent;end".
     Intent selectIntent=Intent.parseUri(intentUriString.substring(0,startPos - 1), 0);

     // fall back to the second uri when nothing handles the first one
     Intent uriIntent = selectIntent;
     PackageManager pm = adContext.context.getPackageManager();
     List<ResolveInfo> list = pm.queryIntentActivities(uriIntent, 0);
     // The second URI is used only when no activity resolves the first.
     if (list.isEmpty())
     {
      uriIntent = Intent.parseUri(intentUriString.substring(startPos), 0);
     }

     intent = ((Intent)uriIntent.clone());
    }
    catch (URISyntaxException e)
    {
     e.printStackTrace();
    }
   }
 }

 private void parseTrigger(XmlPullParser parser)
 {
  trigger=new TriggerParser(adContext);
   if (!trigger.parse(parser, "Trigger"))
    trigger=null;
 }



  /**
   * Returns true only when the end tag with this name is reached; end of document or any Throwable
   * returns false.
   */
  public boolean parse(XmlPullParser parser, String name)
  {
   try
   {
    // Each Coordinate gets this object as its listener, so update(String, float) can rebuild rect
    // when a value changes.
    yAxis=new Coordinate(adContext, null, parser.getAttributeValue(null, "x"), 0,this,true);
    yCoord=new Coordinate(adContext, null, parser.getAttributeValue(null, "y"), 0,this,true);
    wCoord=new Coordinate(adContext, null, parser.getAttributeValue(null, "w"), 0,this,true);
    hCoord=new Coordinate(adContext, null, parser.getAttributeValue(null, "h"), 0,this,true);
    // rect spans x to x+w and y to y+h; x=10, y=20, w=30, h=40 gives left 10, top 20, right 40,
    // bottom 60.
    this.rect.set(yAxis.getValue(), yCoord.getValue(), yAxis.getValue()+wCoord.getValue(), yCoord.getValue()+hCoord.getValue());
    normalSound=parser.getAttributeValue(null, "normalSound");
    if(normalSound!=null)
    {
     // Sound names are prefixed with soundPath and loaded now, so later play calls use the same
     // full path.
     normalSound=adContext.soundPath+normalSound;
     adContext.helper.load(normalSound);
    }
    pressedSound=parser.getAttributeValue(null, "pressedSound");
    if(pressedSound!=null)
    {
     pressedSound=adContext.soundPath+pressedSound;
     adContext.helper.load(pressedSound);
    }
    reachedSound=parser.getAttributeValue(null, "reachedSound");
    if(reachedSound!=null)
    {
     reachedSound=adContext.soundPath+reachedSound;
     adContext.helper.load(reachedSound);
    }

    while (true)
    {
     int event = parser.next();

     if (event == XmlPullParser.END_DOCUMENT) {
      return false;
     } else if (event == XmlPullParser.START_TAG) {
      // Unknown tags have no handler and are skipped, but the loop keeps reading their children.
      ElementHandler<XmlPullParser, Void> handler = (ElementHandler) this.handlers.get(parser.getName());

      if (handler != null) {
       handler.handle(parser);
      }
     }
     else if (event == XmlPullParser.END_TAG) {
      if (parser.getName().equals(name)) {
       break;
      }
     }
    }
   }catch(Throwable ex)
   {
    ex.printStackTrace();
    return false;
   }

   return true;

  }

  public void onClick()
  {
   if(intent!=null)
   {
    // startActivity runs on the main looper, and any exception it throws is only printed; the
    // trigger below fires right away on the calling thread.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
     @Override
     public void run() {
      try
      {
       adContext.helper.startActivity(intent);
      } catch (Exception e) {
       e.printStackTrace();
      }

     }
    });
   }
   if(trigger!=null)
    trigger.fire();

  }



 public float getDx()
 {
  // With a path, the offset is the path position minus the button's own coordinate; without one it
  // is the last moveTo offset.
  if(path!=null)
   return path.getX()-yAxis.getValue();
  else
   return lastDx;
 }

 public float getDy()
 {
  if(path!=null)
   return path.getY()-yCoord.getValue();
  else
   return lastDy;
 }

  public void animateTo(float length, float time, AdCallback cb, float from[])
 {
  adContext.busy=true;
  // A length of -1 snaps straight back to the start and finishes without animating.
  if(length==-1)
  {
   cb.setPosition(startX, startY, true);
   cb.finish();
  }
  else {
   // length is clamped to at least 100 and time to at least 10.
   if (length < 100)
    length = 100;
   if (time < 10)
    time = 10;
   callback = cb;
   // For an offset of (3, 4), distance is 5; a zero distance finishes at once, so update(float)
   // never divides by zero.
   distance = (float) (Math.sqrt(getDx() * getDx() + getDy() * getDy()));
   if (distance != 0)
   {
    dirX = getDx();
    dirY = getDy();

    LayoutContext animator = new LayoutContext();
    animator.animate(length, time, distance, this, from);

   } else
    callback.finish();
  }

 }

 public float getLeft()
 {
  return yAxis.getValue()+getDx();
 }

 public float getTop()
 {
  return yCoord.getValue()+getDy();
 }


 private void showNormal()
{
 if(normalState!=null&&!normalState.isAnimating())
  normalState.startAnimation();

 if(pressedState!=null)
  pressedState.setReversed(true);

 if(reachedState!=null)
  reachedState.setReversed(true);

 if(normalSound!=null)
  adContext.helper.play(normalSound, 1.0F, false, false);

}
 private void showPressed()
 {
// The other states are reversed only when the pressed animation actually starts, but the sound
// plays either way.
if(pressedState!=null&&!pressedState.isAnimating())
{
 pressedState.startAnimation();

  if(normalState!=null)
   normalState.setReversed(true);

  if(reachedState!=null)
   reachedState.setReversed(true);
}

  if(pressedSound!=null)
   adContext.helper.play(pressedSound, 1.0F, false, false);
 }

  private void showReached()
 {
  if(reachedState!=null&&!reachedState.isAnimating())
  {
   reachedState.startAnimation();
   if(normalState!=null)
    normalState.setReversed(true);

   if(pressedState!=null)
    pressedState.setReversed(state!=1);
  }
  if(reachedSound!=null)
   adContext.helper.play(reachedSound, 1.0F, false, false);
 }

 public void setState(int s)
 {

  // Setting the same state again does nothing, so sounds are not replayed.
  if(this.state==s)
   return;
  switch(s)
  {
   case 0:
    showNormal();
    break;
   case 1:
   showPressed();
    break;
    case 2:
     showReached();
     break;
    default:
    resetAll();
  }

  this.state=s;
 }

 public int getState()
 {
  return state;
 }

 public void setStart(float x, float y)
 {
  startX=x;
  startY=y;
 }

 public void moveTo(float x, float y, boolean limit)
 {
  // Offsets are relative to the start point; the path receives them together with the limit flag.
  lastDx=(x-startX);
  lastDy=(y-startY);
  if(path!=null)
   path.setOffset(lastDx, lastDy, limit);
 }

 public void applyOffset()
 {
  if(normalState!=null)
   normalState.setOffset(getDx(), getDy());
  if(pressedState!=null)
   pressedState.setOffset(getDx(), getDy());
  if(reachedState!=null)
   reachedState.setOffset(getDx(), getDy());

 }

  @Override
  public void update() {

   // Called when the animation ends; it only notifies the callback stored in animateTo.
   callback.finish();

  }

  @Override
  public void update(float x)
  {
   float ddx, ddy;
   // x is the progress along distance; with distance 5, direction (3, 4), start (100, 200) and x
   // 2.5, the position is (101.5, 202).
   float factor=x/distance;

   ddx=factor*dirX+startX;
   ddy=factor*dirY+startY;

   callback.setPosition(ddx, ddy, true);

  }

  @Override
  public void update(String key, float newValue) {
   // Guards against a change arriving before all four coordinates have been created in parse.
   if(yAxis!=null&&yCoord!=null&&wCoord!=null&&hCoord!=null)
   {
    rect.set(yAxis.getValue(), yCoord.getValue(), yAxis.getValue() + wCoord.getValue(), yCoord.getValue() + hCoord.getValue());
   }
 }

  private void resetAll()
 {
  if(normalState!=null)
   normalState.setReversed(true);
  if(pressedState!=null)
   pressedState.setReversed(true);
  if(reachedState!=null)
   reachedState.setReversed(true);
 }

    public boolean hitTest(float x, float y) {
      // Point and edges are rounded by adding 0.5 and truncating; edges are inclusive, so x 40.4
      // rounds to 40 and hits a right edge of 40.
      int cx=(int)(x+0.5F), cy=(int)(y+0.5F);
      int left=(int)(rect.left+0.5F), right=(int)(rect.right+0.5F);
      int top=(int)(rect.top+0.5F), bottom=(int)(rect.bottom+0.5F);
      if(cx>=left&&cx<=right&&cy>=top&&cy<=bottom)
       return true;
      return false;
    }
}
