/*
 * Connects an ad view to the device: it builds an AdViewProxy and an AppGlobals renderer sized to
 * the screen, and hands both this object as the AdConfig2 callback they call back into. Ad, touch
 * and scroll callbacks are passed on to the AdListener2 stored by createView, and are dropped
 * while no listener is stored. Sound goes through a SoundPool keyed by name or through a
 * SoundEngine for effects, each created on first use and governed by the muted and paused flags.
 * Host code calls createView, then pause and resume with its lifecycle, and release at the end;
 * most methods swallow exceptions, so failures there are silent.
 */
package app.ad.sdk.reveal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.ad.sdk.listener.AdConfig2;
import app.ad.sdk.listener.AdEventListener;
import app.ad.sdk.listener.AdListener2;
import app.ad.sdk.bitmap.AppGlobals;
import app.bitmap.BitmapManager;
import app.sensor.listener.SoundEngine;
import ad.view.fling.AdViewProxy;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LayoutContext implements AdConfig2{
    /**
     * Id of the last stream started by playSound; 0 means none is tracked, so a non-cancellable
     * sound has nothing to stop.
     */
    public int streamId;
    public SoundPool soundPool;
    public Context context;
    public int screenHeight;
    public int screenWidth;
    /**
     * Maps a sound name to its SoundPool id; created on the first load and cleared and nulled by
     * release.
     */
    public HashMap<String, Integer> soundIds;
    public AppGlobals renderer;
    /**
     * Set by pause and cleared by resume; passed to the sound engine on each effect and checked by
     * pauseEngine.
     */
    public boolean paused;
    public boolean muted = false;
    public AdViewProxy adViewProxy;
    public View view;
    public SoundEngine soundEngine;
    public AdListener2 listener;

    public LayoutContext(Context context, int placementId, int maxWidth, int maxHeight) {
        this.context = context;
        this.adViewProxy = new AdViewProxy(context, this);
        adViewProxy.setId(placementId);

        renderer = new AppGlobals();
        // A zero in either bound falls back to the screen size, giving portrait bounds: a
        // 1920x1080 display yields screenHeight 1080 and screenWidth 1920, so maxWidth becomes
        // 1080 and maxHeight 1920.
        if (maxWidth == 0 || maxHeight == 0) {
            readScreenSize();
            maxWidth = this.screenHeight;
            maxHeight = this.screenWidth;
        }

        renderer.setSize(maxWidth, maxHeight);
        renderer.setMode(0);
        renderer.setCallback(this);
    }

    // 필요한 경우 화면 사이즈 얻기
    private void readScreenSize(){
        Context context = this.context;
        // With no context both sizes stay 0, and the renderer is then sized 0x0.
        if(context == null)
            return;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display  = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // On API 15 the raw size is read by reflection; if that fails, the values from getMetrics
        // are kept.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1){
            try {
                Method mGetRawH = Display.class.getMethod("getRawWidth");
                Method mGetRawW = Display.class.getMethod("getRawHeight");
                width = (Integer) mGetRawH.invoke(display);
                height =  (Integer) mGetRawW.invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // From API 17 getRealSize gives the full display size, replacing the earlier values; on
        // failure the earlier values stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                width = realSize.x;
                height = realSize.y;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Keeps width as the shorter side, so the result does not depend on the current rotation.
        if(width>height){
            int temp = width;
            width = height;
            height = temp;
        }
        // Stores the shorter side in screenHeight and the longer in screenWidth; the constructor
        // reads them crosswise to get portrait width and height.
        this.screenHeight  = width;
        this.screenWidth = height;
    }

    private void startEngine(){
        if(this.soundEngine != null)
            this.soundEngine.start();
    }

    private void pauseEngine(){
        // Only acts once pause() has set the flag, so calling it from release does not pause an
        // engine that is running unpaused.
        if(this.paused && this.soundEngine != null)
            this.soundEngine.pause();
    }


    @Override
    public void loadSound(String name) {
        try {
            // Pool and map are created on first use; the pool plays up to 10 streams at once on
            // the music stream, and a repeated name replaces its stored id.
            if(this.soundIds == null)
                this.soundIds = new HashMap<>();
            if(this.soundPool == null)
                this.soundPool  = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            int soundId = soundPool.load(name, 1);
            this.soundIds.put(name, soundId);
        }
        catch (Throwable e){
        }
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        AdListener2 l = this.listener;
        if(l != null)
            l.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void playSound(String name, float volume, boolean loop, boolean canCancel) {
        try {
            if(this.muted)
                return;
            // A non-cancellable sound first stops the tracked stream, so two such sounds do not
            // overlap.
            if(!canCancel) {
                if (this.streamId != 0) {
                    this.soundPool.stop(this.streamId);
                    this.streamId = 0;
                }
            }
            // SoundPool treats -1 as loop forever and 0 as play once.
            int loopValue = (loop)?-1:0;
            Integer soundId = (this.soundIds != null) ? this.soundIds.get(name) : null;
            // An unknown name is loaded on demand; if loading failed, the null id fails on
            // unboxing and the catch below drops the play.
            if(soundId == null){
                loadSound(name);
                soundId = this.soundIds.get(name);
            }
            this.streamId = this.soundPool.play(soundId,volume,volume,0,loopValue,1.0f);
        }
        catch (Throwable e){
        }
    }

    @Override
    public void onAdLoad(String url, int instanceId, int index, Map args) {
        AdListener2 l = this.listener;
        if(l != null)
            l.onAdLoad(url, instanceId,index,args);
    }

    @Override
    public void onAdView(View view, Map args) {
        AdListener2 l = this.listener;
        if(l != null)
            l.onAdView(view, args);
    }

    @Override
    public void onTouchDown(MotionEvent e, int x, int y) {
        AdListener2 l = this.listener;
        if(l != null)
            l.onTouchDown(e, x, y);
    }

    @Override
    public void onTouchMove(MotionEvent e, int x, int y) {
    }

    @Override
    public void onTouchUp(MotionEvent e, int x, int y) {
        AdListener2 l = this.listener;
        if(l != null)
            l.onTouchUp(e, x, y);
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onEvent(String action, int messageId, String url) {
        // A null action is dropped before it reaches the listener; exceptions from the listener
        // are swallowed.
        if(action == null)
            return;
        try {
            AdListener2 l = this.listener;
            if (l != null)
                l.onEvent(action, messageId, url);
        }
        catch (Throwable e){

        }
    }

    @Override
    public void onAdStart(String id, String[] urls, String contentType, String[] titles, String viewId, String viewType, String[] ids, String[] positionIds) {

    }

    @Override
    public void onAdFail(String url, int code, int index, int close, Map args) {
        AdListener2 l = this.listener;
        if(l != null)
            l.onAdFail(url,code,index,close, args);
    }

    @Override
    public void onAdClick(String url, int value, int code, int showTime, Map args) {
        AdListener2 l = this.listener;
        if(l != null)
            l.onAdClick(url,value,code,showTime, args);
    }

    @Override
    public void onAdShow(String field, int value, int code, int showTime, Map args) {
        AdListener2 l = this.listener;
        if(l != null)
            l.onAdShow(field,value,code,showTime, args);
    }

    @Override
    public void onReady() {
        AdListener2 l = this.listener;
        if(l != null)
            l.onReady();
    }

    @Override
    public void delay() {
        renderer.delay(300L);
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // Any failure to start the activity, such as no matching activity, is silently
            // ignored.
            this.context.startActivity(intent);
        }
        catch (Throwable e){
        }
    }

    @Override
    public void onLowMemory() {
        // The renderer is nulled by release, so this check skips cancelling loads afterwards.
        BitmapManager v = this.renderer;
        if(v != null)
            v.cancelLoads();
    }

    @Override
    public void vibrate(long period) {
        try {
            // Needs the VIBRATE permission; a failure is only printed.
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(period);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public AdViewProxy getAdViewProxy() {
        return this.adViewProxy;
    }

    @Override
    public void playEffect(String id, String[] args) {
        try {
            // The engine is created on the first effect and is reused afterwards; the paused flag
            // goes with each play.
            if (this.soundEngine == null)
                this.soundEngine = new SoundEngine(this.context, this.adViewProxy);
            this.soundEngine.play(id, args, this.paused);
        } catch (Throwable e) {

        }
    }

    @Override
    public AdEventListener createSound(String id,float volume, int flag) {
        // Returns null once release has cleared the renderer; createBitmap below behaves the same
        // way.
        if(this.renderer != null)
            return this.renderer.createSound(id, volume, flag);
        return null;
    }

    @Override
    public AdEventListener createBitmap(int instanceId, int imageIndex, Bitmap.Config pixelFormat) {
        if(this.renderer != null)
            return this.renderer.createBitmap(instanceId, imageIndex,pixelFormat);
        return null;
    }

    public void setMuted(boolean muted){
        try {
            // The muted flag changes only while a proxy exists; without a proxy the pool is still
            // paused below.
            if(this.adViewProxy != null) {
                this.muted = muted;
                this.adViewProxy.setMuted(muted);
                this.adViewProxy.setParam("mute_external", (muted)?"1":"0");
            }
            // Muting pauses every active pool stream, but unmuting does not resume them here;
            // resume() calls autoResume.
            if(muted){
                if (this.soundPool != null)
                    this.soundPool.autoPause();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The view is built once and cached; later calls return the same view and only replace the
     * listener that the callbacks here forward to.
     */
    public synchronized View createView(String data,AdListener2 l){
        this.listener = l;
        if(this.view == null)
            this.view = this.adViewProxy.createView(data, l);
        return this.view;
    }

    public void release(){
        try {
            // The proxy is destroyed first; any exception stops the remaining steps silently,
            // leaving the later resources unreleased.
            this.adViewProxy.destroy();
            if(this.renderer != null){
                this.renderer.release();
                // Nulling the renderer makes createSound, createBitmap and onLowMemory skip it
                // after release.
                this.renderer = null;
            }
            if(this.soundPool != null){
                this.soundPool.release();
                this.soundPool = null;
            }

            if(this.soundIds != null){
                this.soundIds.clear();
                this.soundIds = null;
            }
            this.pauseEngine();
            if(this.soundEngine != null)
                this.soundEngine.release();
            // Clearing the cached view means a later createView builds a new one from the proxy.
            this.view = null;
        } catch (Throwable e) {
        }
    }

    public void pause() {
        try {
            // The flag is set before the engine call, since pauseEngine only acts while paused is
            // true.
            this.paused = true;
            this.adViewProxy.pause();
            this.pauseEngine();
        } catch (Throwable e) {
        }
    }

    public void resume(){
        try {
            this.paused = false;
            this.adViewProxy.resume();
            // Restarts pool streams paused by pause or by muting, even if the sound is still
            // muted.
            if(this.soundPool != null)
                this.soundPool.autoResume();
            this.startEngine();
        } catch (Throwable e) {
        }
    }
}
