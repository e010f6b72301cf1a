/*
 * Shows an ad view over an activity by attaching it to the window's decor view and playing a
 * circular clip animation on it, then running completion work. showAd picks the path from
 * RevealConfig.type: the close type builds a CloseAdLayout and animates it only after that
 * layout's own animation ends, while other types move the given AdView into the decor view and
 * animate it at once. Both paths go through revealView to startCircularReveal, whose end listener
 * hides the animated view and runs a shared runnable that calls onShown on the FloatingAdLayout
 * and, for the float type, releases the AdView.
 */
package app.ad.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zk.adengine.lk_sdkwrapper.AdView;
import com.zk.adengine.lk_sdkwrapper.CloseAdLayout;
import com.zk.adengine.lk_sdkwrapper.FloatingAdLayout;

public class ActivityChecker {
    public static ActivityChecker sInstance;
    public static int TYPE_FLOAT = 0;
    public static int TYPE_CLOSE = 1;

    /**
     * Lazily creates the shared instance on the first call and returns that same one afterwards.
     */
    public static ActivityChecker getInstance(){
        if(sInstance == null){
            sInstance = new ActivityChecker();
        }
        return sInstance;
    }

    public void showAd(final AdView view, final Context context, final Activity activity, final RevealConfig config){
        try{
            ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
            final FloatingAdLayout floatingAdLayout = new FloatingAdLayout(context,vp,config.title);

            // Runs when the circular animation ends; in the close path the animated view is the
            // CloseAdLayout, and the AdView is neither attached nor released here.
            final Runnable endAnimRunnable = new Runnable() {
                @Override
                public void run() {
                    if (floatingAdLayout != null) {
                        floatingAdLayout.onShown();
                    }

                    if (config.type == TYPE_FLOAT && view != null) {
                        view.release();
                    }
                }
            };
            // The close layout is shown first and the circular animation starts only from its end
            // callback, so the two animations run one after the other.
            if(config.type == TYPE_CLOSE) {
                final CloseAdLayout closeAdLayout= new CloseAdLayout(context,vp,config.title);
                closeAdLayout.setAnimEndRunable(new Runnable() {
                    @Override
                    public void run() {
                        revealView(closeAdLayout, config, endAnimRunnable);
                    }
                });
                closeAdLayout.show();
            }else if(view != null){
                // A view can have only one parent and ViewGroup.addView throws if it already has
                // one, so it is detached first.
                ViewGroup p = (ViewGroup) view.getParent();
                if(p != null) {
                    p.removeView(view);
                }
                vp.addView(view);
                revealView(view, config, endAnimRunnable);
            }


        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void revealView(final View v,final RevealConfig config,final Runnable runnable){
        try{
            startCircularReveal(v,config.params,config.density,runnable);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    // params holds five comma-separated values: center x, center y, two radii and the duration
    private void startCircularReveal(final View v, String params, float density, final Runnable endAction){
        try{
            // Below API 21 ViewAnimationUtils is unavailable, so this returns early and the end
            // action never runs, leaving onShown and the release uncalled.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }

            // Defaults used when params is empty or does not split into exactly five fields: a
            // circle at the view's top-left corner going from 2500 px to 0 over 1000 ms.
            int finalRadius = 2500;
            int startRadius = 0;
            int startX = 0;
            int startY = 0;
            int duration = 1000;

            try {
                if(!TextUtils.isEmpty(params)){
                    String[] centerP = params.split(",");
                    if(centerP != null && centerP.length == 5){
                        // Coordinates and radii are scaled by density and rounded by adding 0.5
                        // before truncation; "100,200,300,0,800" at density 2 gives center
                        // (200,400), radii 600 and 0, and 800 ms, the duration staying unscaled. A
                        // bad number stops parsing there, so fields already assigned keep their
                        // parsed values and the rest keep defaults.
                        startX = (int) (Integer.parseInt(centerP[0])*density +0.5f);
                        startY = (int) (Integer.parseInt(centerP[1])*density + 0.5f);
                        finalRadius = (int) (Integer.parseInt(centerP[2])*density + 0.5f);
                        startRadius = (int) (Integer.parseInt(centerP[3])*density + 0.5f);
                        duration = Integer.parseInt(centerP[4]);
                    }
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }

            // The third field is passed as the starting radius and the fourth as the ending one,
            // so with the defaults the circle shrinks and the view is clipped away rather than
            // uncovered.
            Animator animator = ViewAnimationUtils.createCircularReveal(v,
                    startX, startY, finalRadius, startRadius);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(duration);
            animator.setStartDelay(0);
            // The view is made visible so the clip is drawn while animating; at the end it is set
            // INVISIBLE, matching the shrinking default.
            v.setVisibility(View.VISIBLE);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator it) {
                    try{
                        v.setVisibility(View.INVISIBLE);
                        if (endAction != null) {
                            endAction.run();
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * One ad presentation: params and density drive the animation, title goes to the layouts, and
     * type selects the branch in showAd; a type matching neither constant takes the non-close
     * branch but skips the release.
     */
    public static class RevealConfig{
        public String params;
        public int code;
        /**
         * With the default of 1 the values in params are used as raw pixels.
         */
        public float density  =1;
        public String title;
        public boolean clickable = false;
        public boolean visible = false;
        public boolean autoClose = false;
        public boolean closeOnTap = false;
        public int type;
    }
}
