/*
 * Parses a trigger action that evaluates an expression and reports the result under its name to
 * the ad context. Firing first checks the condition, then either reports at once or posts the
 * report to a Handler after the parsed delay.
 */
package app.ui.screen.trigger;

import android.os.Handler;

import org.xmlpull.v1.XmlPullParser;

import ad.view.fling.AdContext;
import app.ui.text.Coordinate;

public class AdData extends TriggerAction {
	public String name;
	public Coordinate expression;
	public String expressionText;
	
	public AdData(AdContext c) {
		super(c);
	}

	@Override
	public boolean parse(XmlPullParser parser, String name) {
		try {
			this.name = parser.getAttributeValue(null, "name");
			expressionText = parser.getAttributeValue(null, "expression");
			this.expression = new Coordinate(context, null, expressionText, 0.f, null, false);
			this.condition = new Coordinate(context, null, parser.getAttributeValue(null, "condition"), 1.f, null, false);
			String delayStr = parser.getAttributeValue(null, "delay");
			// A non-numeric delay throws here and makes parse return false; when the attribute is
			// absent, the inherited delay keeps its value.
			if (delayStr != null) this.delay = Integer.parseInt(delayStr);
			this.delayCondition = new Coordinate(context, null, parser.getAttributeValue(null, "delayCondition"), 1.f, null, false);
			return true;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}

	// Evaluates the expression and reports its value under this variable's name.
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			expression.evaluate(null, null);
			String val = "" + expression.getValue();
			context.report(AdData.getName(AdData.this), val);
		}
	};
	
	@Override
	public void trigger() {
		condition.evaluate(null, null);
		if (condition.getValue() == 0.f) return;
		
		// delayCondition is evaluated here. The delay path needs its value to be
		// exactly 1 and a non-zero delay.
		delayCondition.evaluate(null, null);
		// For example, delay 500 with delayCondition at 1 reports 500 ms later, while
		// delayCondition at 0.5 or delay 0 reports immediately.
		if (delayCondition.getValue() != 1.f || delay == 0) {
			runnable.run();
		} else { // delay
			// new Handler() binds to the calling thread's Looper, so the delayed run happens on
			// that thread.
			Handler handler = new Handler();
			handler.postDelayed(runnable, delay);
		}
	}
	public static String getName(AdData data) {
		return data.name;
	}
	public static Coordinate getExpression(AdData data) {
		return data.expression;
	}
}
