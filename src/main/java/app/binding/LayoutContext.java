/*
 * Keeps binding entries by key for one AdContext, and creates an entry the first time an unknown
 * key is read, set or reported. Every method locks on this instance.
 */
package app.binding;

import ad.view.fling.AdContext;
import java.util.HashMap;

public class LayoutContext{
	public AdContext adContext;
	public HashMap<String, BindingEntry> entries = new HashMap<String, BindingEntry>();
	
	public LayoutContext(AdContext adContext){
		this.adContext = adContext;
	}
	
	public synchronized BindingEntry getEntry(String key){
		return entries.get(key);
	}
	
	public synchronized void setEntryValue(final String key, final String value){
		Runnable r = new Runnable(){
			@Override
			public void run() {
				// When posted, this runs after setEntryValue has released the lock, so it takes
				// the lock again.
				synchronized(LayoutContext.this){
					BindingEntry entry = entries.get(key);
					if(entry==null){
						entry = new BindingEntry(LayoutContext.this.adContext, key);
						addEntry(entry);
					}
					
					entry.set(value);
				}
			}
		};
		
		//note: 不在主线程时交给主线程的handler执行
		if(adContext!=null&&Thread.currentThread()!=adContext.mainThread){
			adContext.handler.post(r);
		}else{
			r.run();
		}
	}
	
	public synchronized void addEntry(BindingEntry entry){
		// If the key is already present, the existing entry is kept and the new one is dropped.
		if(entries.get(entry.getKey())==null){//note: 应不会添加重复entry
			entries.put(entry.getKey(), entry);
		}
	}
	
	public synchronized String getValue(String key){
		// A size of zero falls through to an ordinary entry, so a screen height of 0 makes
		// screen_height come from entries.
		if("screen_height".equals(key)&&adContext.getScreenHeight()!=0){
			return ""+adContext.getScreenHeight();
		}else if("screen_width".equals(key)&&adContext.getScreenWidth()!=0){
			return ""+adContext.getScreenWidth();
		}
		BindingEntry entry = entries.get(key);
		if(entry==null){
			entry = new BindingEntry(adContext, key);
			addEntry(entry);
		}
		return entry.getValue();
	}
	
	/**
	 * 清空binding内容(这些内容可以重新获取)
	 */
	public synchronized void clear(){
		// Later reads, sets or reports recreate entries on demand.
		entries.clear();
	}
	
	public synchronized void report(String key, AdReportManager reportManager){
		BindingEntry entry = entries.get(key);
		if(entry==null){
			entry = new BindingEntry(adContext, key);
			addEntry(entry);
		}
		entry.report(reportManager);
	}
}
