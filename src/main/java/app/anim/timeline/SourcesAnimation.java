/*
 * Switches a view's image source at timed steps without blending. parse reads Source tags into the
 * entry list, keeping the largest time as the duration, and apply picks one entry for a time and
 * calls setSource only when its name differs from the last one set.
 */
package app.anim.timeline;

import com.zk.adengine.lk_view.MaskImageView;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SourcesAnimation extends Keyframe {
	public MaskImageView view;
	public String lastSource;
	public ArrayList<SourceEntry> sources;
	public long duration;

	public SourcesAnimation(MaskImageView v) {
		this.view = v;
		sources = new ArrayList<SourcesAnimation.SourceEntry>();
		lastSource="";
	}

	private void addSource(String ref, long t) {
		SourceEntry s = new SourceEntry(ref, t);
		sources.add(s);
	}

	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public boolean parse(XmlPullParser parser) {
		try {
			int eventType;
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("Source")) {
						String source = parser.getAttributeValue(null, "src");
						long t = Long
								.parseLong(parser.getAttributeValue(null, "time"));
						if (t > duration)
							duration = t;
						addSource(source, t);
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("SourcesAnimation"))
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
		int size = sources.size();
		int index = 0;
		int lastIndex = 0;
		// Stops at the first entry whose time is at or after t, so that upcoming entry is shown:
		// entries at 0, 500, 1000 with t = 600 select the one at 1000, and t = 0 selects the
		// first.
		for(index=0;index<size;index++){
			SourceEntry s = sources.get(index);
			if(t > s.time)
				lastIndex = index;
			else
				break;
		}
		// past the last entry: keep the last passed one
		if (index >= size)
			index = lastIndex;

		// At least one entry is needed here; an empty list makes get throw.
		SourceEntry s = sources.get(index);
		if (!lastSource.equals(s.src)) {
			String name = s.src;
			lastSource = name;
			view.setSource(name);
		}
	}

	public static class SourceEntry {
		public String src;
		public long time;

		public SourceEntry(String src, long time) {
			this.src = src;
			this.time = time;
		}
	}
}
