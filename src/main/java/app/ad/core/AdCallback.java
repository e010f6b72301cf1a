/*
 * Turns an ad-server JSON response into two lists of ad objects, split by whether each advert has
 * a non-empty "source" value. Every object gets the response's trade_id and the caller's app id,
 * placement and visible value. An empty app id is replaced by Dsp.getAppId(). The response's sign
 * is set only on the unsourced objects. A SignatureException on an unsourced advert, or any
 * Throwable on a sourced one, skips just that advert.
 */
package app.ad.core;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.internal.d1.d;
import com.garlaren.dsp.internal.d1.i;

import java.security.SignatureException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.activity.ErrorLogger;
import mediation.sdk.internal.core.report.EventReporter;

public class AdCallback {

    public static Pair<List<d>, List<i>> parseAds(
            String response, String appId, String placement, String visible) {
        List<d> ads = new LinkedList<>();
        List<i> sourceAds = new LinkedList<>();

        JSONArray adverts;
        i sourceAd;

        d ad;

        String tradeId;
        String sign;

        try {
            JSONObject object = new JSONObject(response);
            tradeId = object.optString("trade_id");
            sign = object.optString("sign");
            adverts = object.optJSONArray("adverts");

            // A missing or empty adverts array leaves both lists empty; entries that are not
            // objects are skipped by the null check below.
            if (adverts != null && adverts.length() > 0) {
                for (int i = 0; i < adverts.length(); i++) {
                    JSONObject advert = adverts.optJSONObject(i);
                    if (advert == null) {
                        continue;
                    }

                    // The empty default sends both a missing and an empty source down the first
                    // branch.
                    String source = advert.optString("source", "");
                    if (TextUtils.isEmpty(source)) {
                        try {
                            ad = new d();
                            ad.b = TextUtils.isEmpty(appId) ? Dsp.getAppId() : appId;
                            ad.e = tradeId;
                            ad.c = placement;
                            ad.d = visible;
                            ad.s = sign;

                            ad.a(advert);
                            ads.add(ad);

                            // Reached only after the advert was added, so an advert that fails its
                            // signature produces no load event.
                            EventReporter.report(ad, "EVENT_LOAD", "success");

                        } catch (SignatureException e) {
                            // skip adverts whose signature does not verify
                        }
                    } else {
                        try {
                            sourceAd = new i(advert);
                            sourceAd.b = TextUtils.isEmpty(appId) ? Dsp.getAppId() : appId;
                            sourceAd.e = tradeId;
                            sourceAd.c = placement;
                            sourceAd.d = visible;

                            sourceAds.add(sourceAd);
                        } catch (IllegalStateException e) {
                            // This catch must precede the Throwable one. It logs a warning tagged
                            // with the Dsp class name, while other failures are dropped silently.
                            Log.w(Dsp.class.getSimpleName(), e.getMessage());
                        } catch (Throwable e) {
                            // skip adverts that cannot be parsed
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // The error is logged and the lists built so far are still returned.
            ErrorLogger.log(e);
        }

        // The first list holds the unsourced objects and the second the sourced ones; neither list
        // is null.
        return new Pair<>(ads, sourceAds);
    }

}
