/*
 * Collects variable names for one sensor from nested Variable elements and registers them with the
 * ad's data when the closing tag named elementName arrives. The sensor type is read from the
 * element the parser is on when parse is called, so the caller must invoke it while positioned on
 * that start tag.
 */
package app.binding;

import ad.view.fling.AdContext;
import org.xmlpull.v1.XmlPullParser;

public class SensorBinderReader {

    public AdContext adContext;
    public String[] variables;

    public SensorBinderReader(AdContext adContext) {
        this.adContext = adContext;
        this.variables = new String[4];
    }

    public boolean parse(XmlPullParser xpp, String elementName) {
        int type;
        String sensor = xpp.getAttributeValue(null, "type");

        try {
            while ((type = xpp.next()) != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if (xpp.getName().equals("Variable")) {
                            int index = Integer.parseInt(xpp.getAttributeValue(null, "index"));
                            String name = xpp.getAttributeValue(null, "name");

                            // Only slots 0 to 3 exist; any other or non-numeric index throws, is
                            // caught below, and parse returns false without registering. The array
                            // is reused across calls and never cleared, so earlier names stay in
                            // slots left unfilled.
                            variables[index] = name;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xpp.getName().equals(elementName)) {
                            adContext.data.setVariables(sensor, variables);

                            return true;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
