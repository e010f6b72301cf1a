/*
 * Events an ad loader reports back. Most events carry the source type and scene id. Success also
 * carries the network ad id, source, cpm, source id and creative data, and reward outcomes have
 * their own methods.
 */
package ads.render.ad.listener;

import com.lorretec.core.entry.CoreEntry;

public interface LuckCallback {

    void onFail(String sourceType, String sceneId, String error);

    void onSuccess(String sourceType, String sceneId,
                   String adId, String source, String cpm, String sourceId, CoreEntry creativeData);

    void onClick(String sourceType, String sceneId);

    void onLoad(String sourceType, String sceneId);

    void onClose(String sourceType, String sceneId);

    void onRewardComplete(int result, String extra);

    void onRewardNoComplete();
}
