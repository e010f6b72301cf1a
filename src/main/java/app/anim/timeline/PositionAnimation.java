/*
 * Moves a target along a path of timed x/y points. parse collects Position tags into the point
 * list and tracks the largest time as the duration; apply then finds the two points surrounding a
 * time, interpolates both coordinates linearly and calls setPosition only when either coordinate
 * differs from the last position sent.
 */
package app.anim.timeline;

import app.ui.animation.AdCallback;
import app.ui.text.Coordinate;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PositionAnimation extends Keyframe {
	public AdCallback target;
	public ArrayList<PositionPoint> points;
	public long duration;

	/**
	 * lastX and lastY start at -1, so the first apply sends any position other than (-1, -1).
	 */
	public float lastX;
	public float lastY;

	public PositionAnimation(AdCallback t) {
		this.target = t;
		points = new ArrayList<PositionPoint>();
		lastX = -1;
		lastY = -1;
	}

	private void addPoint(Coordinate x, Coordinate y, long t) {
		PositionPoint p = new PositionPoint(x, y, t);
		points.add(p);
	}

	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public boolean parse(XmlPullParser parser) {
		try {
			int eventType;
			// Stops with true at the closing PositionAnimation tag; other tags are ignored, and
			// document end or a parser error yields false.
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("Position")) {
						Coordinate x = new Coordinate(target.getEngineUtil(),
								null, parser.getAttributeValue(null, "x"),0,null,true);
						Coordinate y = new Coordinate(target.getEngineUtil(),
								null, parser.getAttributeValue(null, "y"),0,null,true);

						long t = Long
								.parseLong(parser.getAttributeValue(null, "time"));
						if (t > duration)
							duration = t;
						addPoint(x, y, t);
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("PositionAnimation"))
						return true;
					break;
				default:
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
	public void apply(long t) {
		int size = points.size();
		int index = 0;
		float x1 = 0;
		float y1 = 0;
		float x2 = 0;
		float y2 = 0;
		long t1 = 0;
		long t2 = 0;

		// Points must be in ascending time order; before the first point the segment starts at (0,
		// 0) at time 0, and after the last one nothing is sent.
		while (index < size) {
			PositionPoint p = points.get(index);
			t2 = p.time;
			x2 = p.x.getValue();
			y2 = p.y.getValue();
			if (t > t2) {
				t1 = t2;
				x1 = x2;
				y1 = y2;
			} else if (t == t2) {
				// set the value of the last entry
				if (!Float.valueOf(x2).equals(lastX)
						|| !Float.valueOf(y2).equals(lastY)) {
					target.setPosition(x2, y2);
					lastX=x2;
					lastY=y2;
				}
				return;
			} else {
				// t lies between t1 and t2. Do interpolation
				float percentage = (float) (t - t1) / (float) (t2 - t1);
				// The start values are overwritten with the result: points (0: 0, 0) and (100: 50,
				// 200) at t = 40 give percentage 0.4 and position (20, 80).
				x1 = x1 + ((x2 - x1) * percentage);
				y1 = y1 + ((y2 - y1) * percentage);

				if (!Float.valueOf(x1).equals(lastX)
						|| !Float.valueOf(y1).equals(lastY)) {
					target.setPosition(x1, y1);
					lastX=x1;
					lastY=y1;
				}
				return;
			}
			index++;
		}
	}

	public static class PositionPoint {
		public Coordinate x;
		public Coordinate y;
		public long time;

		public PositionPoint(Coordinate x, Coordinate y, long time) {
			this.x = x;
			this.y = y;
			this.time = time;
		}
	}
}
