/*
 * Turns a text expression into a live string value. The constructor picks a kind, builds any
 * nested NumericExpression or ActivityChecker parts, then computes the value once and hands it to
 * the listener. Nested string parts get getName as their listener, so a change in any child
 * recomputes this parent. Numeric parts and context bindings reach update through the two change
 * callbacks. Recomputation is held back until ready is set at the end of the constructor.
 */
package app.ad.view.text;

import java.util.ArrayList;

import app.ad.view.binding.Bindable;
import ad.view.fling.AdContext;

public class ActivityChecker implements Bindable, NumericExpression.Listener {

	public interface ValueListener {
		public void onChanged(String name);
	}
	/**
	 * Stays false while the constructor builds children, so their change notifications return
	 * early instead of recomputing a half-built object.
	 */
	public boolean ready;
	public String expression;
	// 0: variable reference, 1: literal, 2: ifelse, 3: numeric expression, 4: concatenation
	public int hAttr;
	public String value;
	public AdContext context;
	public NumericExpression layout;
	public ArrayList<NumericExpression> conditions;
	public ArrayList<Object> results;
	public ArrayList<ActivityChecker> pressed;
	public ValueListener listener;

	public ActivityChecker(AdContext engine, String s, ValueListener render) {
		this.context = engine;
		this.expression = s;
		this.listener = render;
		if (s.isEmpty()) {
			value = "";
		} else {
			char first = s.charAt(0);
			if (s.startsWith("ifelse")) {
				int position = s.indexOf('(');
				String function = s.substring(0, position);
				// Drops the function name and the first and last characters, assuming the call
				// ends with ')': for ifelse(#a,'x','y') the text #a,'x','y' is handed to split.
				String attrs = s.substring(position + 1, s.length() - 1);
				ArrayList<String> el = NumericExpression.split(attrs);
				if (function.equals("ifelse")) {
					hAttr = 2;
					conditions = new ArrayList();
					results = new ArrayList();
					// arguments come in (condition, result) pairs followed by a default result
					for (int i = 0; i < el.size() - 1; i += 2) {
						conditions.add(new NumericExpression(context, null, el.get(i), 0.0F, this, false));
						String e = el.get(i + 1);
						// A quoted argument becomes a fixed string with its outer quotes removed;
						// anything else is parsed recursively as its own expression.
						if (e.contains("'")) {
							results.add(e.substring(1, e.length() - 1));
						} else {
							results.add(new ActivityChecker(context, e, getName));
						}
					}
					String e = el.get(el.size() - 1);
					if (e.contains("'")) {
						results.add(e.substring(1, e.length() - 1));
					} else {
						results.add(new ActivityChecker(context, e, getName));
					}
				}
			} else if (s.contains("+") && outerTerms(s) != null) {
				hAttr = 4;
				pressed = parseTerms(outerTerms(s));
			} else if (first == '\'') {
				hAttr = 1;
				this.value = s.substring(1, s.length() - 1);
			} else if (first == '#' || first == '@') {
				hAttr = 0;
				// The leading marker is removed before registering, so the context binds the bare
				// name.
				expression = s.substring(1);
				this.context.register(expression, this);
			} else if (s.contains("#")) {
				hAttr = 3;
				layout = new NumericExpression(context, null, s, 0.0F, this, false);
			} else {
				this.hAttr = 1;
				this.value = s;
			}

		}
		this.ready = true;
		update();

	}

	private void update() {
		if (!ready) {
			return;
		}


		switch (hAttr) {
			case 1:
				break;
			case 2:
				pickConditional();
				break;
			case 3:
				// The cast truncates toward zero, so 3.7 shows as 3.
				value = "" + (int) layout.getValue();
				break;
			case 4:
				value = "";
				for (ActivityChecker engineStringExpression : pressed) {
					value += engineStringExpression.getValue();
				}
				break;
			case 0:
				value = context.evaluator.evaluate(expression);
				break;
		}
		if (value == null) {
			value = "";
		}
		if (listener != null) {
			listener.onChanged(value);
		}
	}

	public static void refresh(ActivityChecker checker) {
		checker.update();
	}

	// passed to nested expressions so that their changes recompute this one
	public ValueListener getName = new ValueListener() {

		@Override
		public void onChanged(String name) {
			// Field initializers run before the constructor body, so this listener already exists
			// when children are created and passed it.
			ActivityChecker.refresh(ActivityChecker.this);
		}
	};

	@Override
	public void onFloatChanged(String name, float value) {
		update();
	}

	@Override
	public void onStringChanged(String name, String value) {
		update();
	}

	public String getValue() {
		return value == null ? "" : value;
	}

	private void pickConditional() {
		int size = conditions.size();
		// The last result is the default; the loop then takes the result of the first condition
		// whose value is nonzero, so conditions evaluating to 0 and 2 select the second result.
		Object valueObj = results.get(size - 1);
		value = valueObj instanceof String ? (String) valueObj : ((ActivityChecker) valueObj).getValue();
		for (int i = 0; i < size; i++) {
			if (conditions.get(i).getValue() != 0.0F) {
				valueObj = results.get(i);
				value = valueObj instanceof String ? (String) valueObj : ((ActivityChecker) valueObj).getValue();
				break;
			}
		}
	}

	// Drops spaces and turns '+' into '~' outside quotes; null if no '+' lies outside quotes.
	private static String outerTerms(String s) {
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		boolean split = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'') {
				// The quote is toggled before the space and '+' checks and is still appended, so
				// quoted terms keep their quotes for the nested parse.
				quoted = !quoted;
			}
			if (!quoted && c == ' ') {
				continue;
			}
			if (!quoted && c == '+') {
				split = true;
				c = '~';
			}
			sb.append(c);
		}
		return split ? sb.toString() : null;
	}

	private ArrayList<ActivityChecker> parseTerms(String expressions) {
		ArrayList<ActivityChecker> exprs = new ArrayList();
		String[] terms = expressions.split("~");
		for (int i = 0; i < terms.length; i++) {
			exprs.add(new ActivityChecker(context, terms[i], getName));
		}
		return exprs;
	}

}
