package mediation.sdk.ad.core.loader;

/**
 * 组合 AdViewListener 与 AdCallback
 *
 */
@Deprecated
public interface ActivityChecker extends AdViewListener, AdCallback {
}
