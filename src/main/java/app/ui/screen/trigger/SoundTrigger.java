/*
 * Parses a sound action and plays it when triggered. The name is prefixed with the context's sound
 * directory and preloaded during parsing, so trigger plays that same full path with the parsed
 * volume, loop and keepCur settings.
 */
package app.ui.screen.trigger;

import org.xmlpull.v1.XmlPullParser;

import ad.view.fling.AdContext;

public class SoundTrigger extends TriggerAction {

	public SoundTrigger(AdContext c) {
		super(c);
	}
	
	public String sound;
	public float volume = 1;
	public boolean loop = false, keepCur = false;
	
	@Override
	public boolean parse(XmlPullParser parser, String name) {
		try {
			sound = parser.getAttributeValue(null, "sound");
			if (sound == null) return false;
			
			sound = this.context.soundDir + sound;
			this.context.soundPlayer.load(sound);
			
			String volumeStr = parser.getAttributeValue(null, "volume");
			// A non-numeric volume makes parse fail after the sound was already loaded.
			if (volumeStr != null) volume = Float.parseFloat(volumeStr);
			
			String loopStr = parser.getAttributeValue(null, "loop");
			// Boolean.parseBoolean yields true only for "true" in any letter case; other text
			// means false.
			if (loopStr != null) loop = Boolean.parseBoolean(loopStr);
			
			String kcStr = parser.getAttributeValue(null, "keepCur");
			if (kcStr != null) keepCur = Boolean.parseBoolean(kcStr);
			
			return true;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public void trigger() {
		context.soundPlayer.play(sound, volume, loop, keepCur);
	}
}
