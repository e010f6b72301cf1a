/*
 * Animates a target's extra alpha over time. parse fills the keyframe list and duration from Alpha
 * tags, and each later apply call linearly interpolates between the keyframes around a given time,
 * calling setExtraAlpha only when the value differs from the last one sent.
 */
package app.anim.timeline;

import app.ui.animation.AdCallback;
import app.ui.text.Coordinate;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AlphaAnimation extends Keyframe {
	public AdCallback target;
	public ArrayList<AlphaKeyframe> alphas;
	public long duration;
	/**
	 * Starts at -1 so the first apply sends any other alpha.
	 */
	public float lastAlpha;

	public AlphaAnimation(AdCallback t) {
		this.target = t;
		alphas = new ArrayList<AlphaAnimation.AlphaKeyframe>();
		lastAlpha = -1;
	}

	private void addKeyframe(Coordinate a, long t) {
		AlphaKeyframe kf = new AlphaKeyframe(a, t);
		alphas.add(kf);
	}

	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public boolean parse(XmlPullParser parser) {
		try {
			int eventType;
			// Returns true at the closing AlphaAnimation tag and false at document end or on a
			// parser error; duration becomes the largest time seen.
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("Alpha")) {
						Coordinate a = new Coordinate(target.getEngineUtil(),
								null, parser.getAttributeValue(null, "a"),0,null,false);
						long t = Long
								.parseLong(parser.getAttributeValue(null, "time"));
						if (t > duration)
							duration = t;
						addKeyframe(a, t);
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("AlphaAnimation"))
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
		int size = alphas.size();
		int index = 0;
		float a1 = 0;
		float a2 = 0;
		long t1 = 0;
		long t2 = 0;

		// Keyframes must be in ascending time order; before the first one the start point is time
		// 0, alpha 0, and past the last one nothing is sent.
		while (index < size) {
			AlphaKeyframe k = alphas.get(index);
			t2 = k.time;
			a2 = k.value.getValue();
			if (t > t2) {
				t1 = t2;
				a1 = a2;
			} else if (t == t2) {
				if (!Float.valueOf(a2).equals(lastAlpha)) {
					target.setExtraAlpha(a2);
					lastAlpha = a2;
				}
				return;
			} else {
				// t lies between t1 and t2. Do interpolation
				float percentage = (float) (t - t1) / (float) (t2 - t1);
				// Keyframes (0, 0.2) and (1000, 1.0) at t = 250 give percentage 0.25 and alpha
				// 0.4.
				float result = a1 + ((a2 - a1) * percentage);
				if (!Float.valueOf(result).equals(lastAlpha)) {
					target.setExtraAlpha(result);
					lastAlpha = result;
				}
				return;
			}
			index++;
		}

	}

	public static class AlphaKeyframe {
		public Coordinate value;
		public long time;

		public AlphaKeyframe(Coordinate value, long t) {
			this.value = value;
			this.time = t;
		}
	}
}
