/*
 * Walks an XML pull parser, handing each ContentProviderBinder or SensorBinder start tag to a
 * matching reader built on the shared AdContext. It stops at the first end tag named endTag and
 * returns true. Reaching the end of the document, or any exception, which is printed, returns
 * false.
 */
package app.binding;

import ad.view.fling.AdContext;
import org.xmlpull.v1.XmlPullParser;

/**
 * 读取ContentProviderBinder和SensorBinder,直到遇到指定的结束标签
 */
public class AdViewListener {
	public AdContext adContext;
	
	public AdViewListener(AdContext adContext){
		this.adContext = adContext;
	}
	
	public boolean parse(XmlPullParser parser, String endTag){
		try{
			int type = 0;
			while((type = parser.next()) != parser.END_DOCUMENT){
				switch (type) {
					case XmlPullParser.START_DOCUMENT:{
						break;
					}
					case XmlPullParser.START_TAG:{
						if(parser.getName().equals("ContentProviderBinder")){
							// A fresh reader gets the same parser object, so this loop resumes
							// from wherever the reader left it.
							new ContentProviderBinderReader(adContext).read(parser, "ContentProviderBinder");
						}else if(parser.getName().equals("SensorBinder")){
							new SensorBinderReader(adContext).parse(parser, "SensorBinder");
						}
						break;
					}
					case XmlPullParser.END_TAG: {
						if(parser.getName().equals(endTag))return true;
						break;
					}
				}
			}
			
		}catch(Exception e){
            e.printStackTrace();
		}

		return false;
	}
}
