/*
 * Creates AdView overlays for an activity and keeps them in a map keyed by each view's id so they
 * can be released together later. A context must be set with setContext before addView or
 * addViewAsync, which otherwise return null; releaseAll releases every registered view, empties
 * the map and clears the context again. The other methods take a plain View, act only when it is
 * an AdView, and print any Throwable instead of throwing, so calls with null or other views do
 * nothing.
 */
package app.ad.reveal;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.wrapper.ZkViewSDK;
import com.zk.adengine.lk_sdkwrapper.AdView;
import com.zk.adengine.lk_sdkwrapper.AdViewImpl;

import java.util.HashMap;
import java.util.Map;

public class OverlayViewManager {

    /**
     * Gate for adding views: null before setContext and again after releaseAll.
     */
    public Context context;

    /**
     * Registered views by getViewId; registering a repeated id replaces the earlier entry, which
     * releaseAll then no longer reaches.
     */
    public HashMap<String,AdView> views = new HashMap<String,AdView>();

    /**
     * Lets the posted runnable in addViewAsync read the context current at run time rather than at
     * call time.
     */
    public static Context getContext(OverlayViewManager manager) {
        return manager.context;
    }

    public void updateParams(View v, HashMap<ZkViewSDK.KEY, Object> params){
        try{
            if (v != null) {
                if(v instanceof AdView){
                    ((AdView)v).updateParams(params);
                }

            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public View findView(View v, String name){
        try{
            if (v != null) {
                if(v instanceof AdView){
                    return ((AdView)v).findViewById(name);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The entry is removed by id, so it goes even if that id now maps to a different view
     * registered later.
     */
    public synchronized void removeView(View v){
        try{
            if (v != null) {
                if(v instanceof AdView){
                    ((AdView)v).destroy();
                    if(views != null && views.containsKey(((AdView)v).getViewId())){
                        views.remove(((AdView)v).getViewId());
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * The countdown time is set before startCountDown is called.
     */
    public void startCountDown(View v,int time){
        try{
            if (v != null) {
                if(v instanceof AdView){
                    ((AdView)v).setCountDownTime(time);
                    ((AdView)v).startCountDown();
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Calls release rather than the destroy used by removeView, then clears the map so no released
     * view stays registered. Nulling the context makes later add calls return null until
     * setContext runs again and makes pending addViewAsync posts skip their views.
     */
    public void releaseAll(){
        try{
            if(views != null){
                for(AdView view:views.values()){
                    view.release();
                }
                views.clear();
            }
            context = null;
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public synchronized void hide(View v){
        try{
            if (v != null) {
                if(v instanceof  AdView){
                    ((AdView)v).hide();
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public synchronized void show(View v){
        try{
            if (v != null) {
                if(v instanceof  AdView){
                    ((AdView)v).show();
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void setVideoMute(View v,boolean mute){
        try{
            if (v != null) {
                if(v instanceof  AdView){
                    ((AdView)v).setVideoMute(mute);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void setSize(View v,int w,int h){
        try{
            if (v != null) {
                if(v instanceof  AdView){
                    ((AdView)v).setSize(w,h);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public synchronized void setContext(Context context) {
        this.context = context;
    }

    /**
     * Builds an AdViewImpl on the calling thread and returns it at once, before it is positioned,
     * registered or shown; those steps are posted to the main looper.
     */
    public View addViewAsync(final Activity activity,String path, final int x, final int y, final boolean autoShow, HashMap<ZkViewSDK.KEY, Object> params, ZkViewSDK.ViewListener root, int zIndex, Map cache, int mode){
        if(context == null){
            return null;
        }
        final AdView view = new AdViewImpl(activity,context,mode,path,params,zIndex,cache,root);
        Handler uiThread = new Handler(Looper.getMainLooper());
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                try{
                    // Rechecks the context when the post runs: if releaseAll ran in between, the
                    // view is never positioned, registered or shown, though the caller already
                    // holds it.
                    if(view != null && getContext(OverlayViewManager.this) != null){
                        view.setPosition(x,y);
                        if(views != null){
                            views.put(view.getViewId(),view);
                        }
                        if(autoShow){
                            view.show();
                        }
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

            }
        });
        return view;
    }

    /**
     * Synchronous variant: builds a plain AdView and positions, registers and optionally shows it
     * on the calling thread before returning it.
     */
    public View addView(final Activity activity, String path, final int x, final int y, final boolean autoShow, HashMap<ZkViewSDK.KEY, Object> params, ZkViewSDK.ViewListener root, int zIndex, Map cache, int mode){
        if(context == null){
            return null;
        }
        final AdView view = new AdView(activity, context, mode, path,params, zIndex, cache,root);
        view.setPosition(x,y);
        if(views != null){
            views.put(view.getViewId(),view);
        }
        if(autoShow){
            view.show();
        }
        return view;
    }
}
