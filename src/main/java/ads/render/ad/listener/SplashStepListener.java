package ads.render.ad.listener;

/** Told the running count of finished preloads, once per finished load. */
public interface SplashStepListener {
    void onStep(int step);
}
