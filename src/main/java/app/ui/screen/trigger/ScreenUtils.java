/*
 * Collects trigger parsers read from XML and fires them by name. parseTriggers must run first to
 * fill the list; fire then calls every parser whose name equals the given string, so several may
 * fire for one name.
 */
package app.ui.screen.trigger;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ad.view.fling.AdContext;

public class ScreenUtils {

	public ArrayList<TriggerParser> parsers;
	public AdContext context;
	
	public ScreenUtils(AdContext context) {
		super();
		this.context = context;
		parsers = new ArrayList<TriggerParser>();
	}

	public void fire(String str) {
		for(TriggerParser parser : parsers) {
			if (parser.name != null && parser.name.equals(str)) {
				parser.fire();
			}
		}
	}

	// Reads Trigger elements until the closing endTag is reached.
	public boolean parseTriggers(XmlPullParser parser, String endTag) {
		try {
			while (true) {
				int eventType = parser.next();
				// Running out of input before endTag counts as failure, as does any exception
				// caught below.
				if (eventType == XmlPullParser.END_DOCUMENT) {
					return false;
				}
				
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("Trigger")) {
						final TriggerParser triggerParser = new TriggerParser(context);
						// A trigger that fails to parse is dropped without stopping the loop.
						if (triggerParser.parse(parser, "Trigger")) {
							parsers.add(triggerParser);
						}
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals(endTag))
						return true;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}
}
