/*
 * Sends one image-processing request to a remote visual API, signs it with an HMAC-SHA256 scheme,
 * and reports the outcome to an AdReportManager listener. configure stores the task inputs. It
 * then runs the task at once with an access/secret key pair cached in KeyStore, or first obtains a
 * pair through KeyInfro and caches it. runTask sets the action and version for the task type,
 * URL-encodes the inputs and hashes the body. It then fills the shared ScreenUtils, IndexEntry and
 * RequestParams holders, builds the Authorization header from them and posts asynchronously. The
 * steps pass data only through instance fields, so they must run in runTask's order, and the
 * response handler reads taskType and callback again when the reply arrives.
 */
package app.gallavex.api;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ny.key.AccountCallBack;
import com.ny.key.KeyInfro;
import com.sc.wifi.yaomaster.R;
import com.sc.wifi.yaomaster.app.JZMyApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.system.info.util.KeyStore;

public class ImageTaskClient {
    public static final String LOG_TAG = "123:";
    /**
     * The credential pair goes into the Credential part of the Authorization header, and the
     * secret key seeds the signing key. Both are set from KeyStore or from the account lookup
     * before runTask starts.
     */
    public String accessKey = "";
    public String secretKey = "";

    /**
     * These shared holders are filled by prepareRequest and read back by the signing methods, so
     * their contents belong to the current task only after prepareRequest has run.
     */
    public final ScreenUtils screenUtils = new ScreenUtils();
    public final IndexEntry indexEntry = new IndexEntry();
    public final RequestParams requestParams = new RequestParams();

    /**
     * URL-encoded copies of the inputs, used only to build the body hash string. The request
     * itself passes the raw Base64 to FormBody.
     */
    public String encodedImage = "";
    public String encodedTemplate = "";

    // 1..13, selects the visual API action (see applyTaskConfig)
    public int taskType = 1;

    public String imageBase64 = "";
    public String templateBase64 = "";
    public String styleType = "";
    /**
     * targetAge is read only for type 4. extraParam becomes hair_type for type 8 and type for type
     * 13. styleType becomes cartoon_type for type 1 and type for type 12.
     */
    public int targetAge = 5;
    public String extraParam = "0";
    public AdReportManager callback = null;

    /**
     * The defaults match task type 1. applyTaskConfig overwrites them for each type from 1 to 13,
     * and action and version feed both the request URL and the signed query string.
     */
    public String action = "JPCartoon";
    public String version = "2020-08-26";
    public String contentType = "application/x-www-form-urlencoded";
    /**
     * The JSON payload is built only for type 4, where its text is both the body and the input to
     * bodyHash.
     */
    public String jsonBody = "";
    /**
     * The hex body digest is sent as X-Content-Sha256 and is also the last line of the canonical
     * request, so the header and the signature cover the same value.
     */
    public String bodyHash = "";

    /**
     * Stores every input in fields that later steps and the async response handler read. Calling
     * it again before a reply arrives replaces taskType and callback for that pending reply too.
     */
    public void configure(int type, String image, String template, String style, int age, String extra, AdReportManager listener) {
        this.taskType = type;
        this.imageBase64 = image;
        this.templateBase64 = template;
        this.styleType = style;
        this.targetAge = age;
        this.extraParam = extra;
        this.callback = listener;

        accessKey = KeyStore.getString("ak");
        secretKey = KeyStore.getString("sk");
        // Both keys must be non-empty to skip the lookup; if only one key is cached,
        // fetchCredentials still runs.
        if (!TextUtils.isEmpty(accessKey) && !TextUtils.isEmpty(secretKey)) {
            runTask();
        } else {
            fetchCredentials();
        }
    }

    /**
     * Builds the credential scope as shortDate/region/service/type. With region cn-north-1,
     * service cv and type request it ends in /cn-north-1/cv/request. prepareRequest must set the
     * date, region and service before this call.
     */
    private String buildScope(String requestType) {
        return TextUtils.join("/", new String[]{indexEntry.getShortDate(), screenUtils.getRegion(), screenUtils.getService(), requestType});
    }

    /**
     * UTF-8 is always supported in Java, so the catch is not reached in practice.
     */
    private void encodeImage() {
        try {
            encodedImage = URLEncoder.encode(imageBase64, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The image and template arrive as raw Base64, because FormBody applies its own form encoding.
     * The body, URL and headers all come from fields set earlier in runTask.
     */
    private void postRequest(String image, String template, String authorization) throws JSONException {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = null;
        // Each branch must add the same fields, in the same order, as the matching branch in
        // computeBodyHash, because the server checks the sent bytes against X-Content-Sha256.
        if (taskType == 1) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("cartoon_type", styleType)
                    .build();
        } else if (taskType == 2) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .build();
        } else if (taskType == 3) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("do_risk", "false")
                    .build();
        } else if (taskType == 4) {
            // Type 4 is the only JSON request. It sends the jsonBody from applyTaskConfig instead
            // of the image argument.
            body = RequestBody.create(MediaType.parse("application/json"), jsonBody.getBytes());
        } else if (taskType == 5) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .build();
        } else if (taskType == 6) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("refine", "0")
                    .add("return_foreground_image", "1")
                    .build();
        } else if (taskType == 7) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("template_base64", template)
                    .add("action_id", "faceswap")
                    .add("version", "2.0")
                    .add("do_risk", "false")
                    .build();
        } else if (taskType == 8) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("hair_type", extraParam)
                    .add("do_risk", "false")
                    .build();
        } else if (taskType == 9) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .build();
        } else if (taskType == 10) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .build();
        } else if (taskType == 11) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .build();
        } else if (taskType == 12) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("type", styleType)
                    .build();
        } else if (taskType == 13) {
            body = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("type", extraParam)
                    .build();
        }

        // Host, Content-Type, X-Date and X-Content-Sha256 are the signed headers, so their values
        // here must equal those placed in buildHeaders. The query string must equal the one set in
        // prepareRequest.
        Request okRequest = new Request.Builder()
                .url(JZMyApplication.getAppContext().getString(R.string.visual_api_host) + "?Action=" + action + "&Version=" + version)
                .addHeader("Host", "visual.volcengineapi.com")
                .addHeader("User-Agent", "volc-sdk-android/v1.0.0")
                .addHeader("Content-Type", contentType)
                .addHeader("X-Date", screenUtils.getDate())
                .addHeader("X-Content-Sha256", bodyHash)
                .addHeader("Authorization", authorization)
                .post(body)
                .build();

        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks run off the main
        // thread. Any UI work in the listener must switch threads itself.
        client.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    callback.error();
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    String charString = response.body().string();
                    try {
                        JSONObject jsonObj = new JSONObject(charString);
                        // A missing code or data field falls back to the text error. That value
                        // fails the 10000 check or makes the later JSON parse throw.
                        String code = jsonObj.optString("code", "error");
                        String strData = jsonObj.optString("data", "error");
                        // Only a body code of 10000 counts as success; any other code reports
                        // error even when HTTP returned 200.
                        if (code.equals("10000")) {
                            if (callback != null) {
                                // Types that return one picture read data.image. If that field is
                                // missing, the literal string error is passed to onSuccess rather
                                // than calling error().
                                if (taskType == 1 ||
                                        taskType == 2 ||
                                        taskType == 3 ||
                                        taskType == 7 ||
                                        taskType == 8 ||
                                        taskType == 12 ||
                                        taskType == 13 ||
                                        taskType == 11) {
                                    JSONObject dataObj = new JSONObject(strData);
                                    String img = dataObj.optString("image", "error");
                                    callback.onSuccess(img);
                                } else if (taskType == 4) {
                                    // Type 4 returns an array, and only its first element is
                                    // delivered; an empty or absent array reports error instead.
                                    JSONObject dataObj = new JSONObject(strData);
                                    JSONArray img = dataObj.optJSONArray("binary_data_base64");
                                    if (img != null && img.length() > 0) {
                                        callback.onSuccess(img.get(0).toString());
                                    } else {
                                        callback.error();
                                    }
                                } else if (taskType == 5 ||
                                        taskType == 10 ||
                                        taskType == 9) {
                                    // Types 5, 9 and 10 deliver data.video instead of an image.
                                    JSONObject dataObj = new JSONObject(strData);
                                    String img = dataObj.optString("video", "error");
                                    callback.onSuccess(img);
                                } else if (taskType == 6) {
                                    // Type 6 reads foreground_image, which the request asked for
                                    // with return_foreground_image=1.
                                    JSONObject dataObj = new JSONObject(strData);
                                    callback.onSuccess(dataObj.optString("foreground_image", "error"));
                                }
                            }

                        } else {
                            if (callback != null) {
                                callback.error();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        if (callback != null) {
                            callback.error();
                        }
                    }
                    // The raw body is logged after the listener has been called, whether parsing
                    // succeeded or not.
                    Log.e(LOG_TAG, "onResponse1: " + charString);
                } else {
                    // The response is closed here because this branch never reads the body; on the
                    // success path, string() consumes and closes it.
                    Log.e(LOG_TAG, "onResponse2: " + response.toString());
                    response.close();

                    if (callback != null) {
                        callback.error();
                    }
                }
            }
        });
    }

    /**
     * Produces the lowercase signed-header names, sorted and joined with semicolons:
     * content-type;host;x-content-sha256;x-date. buildCanonicalRequest walks the headers in this
     * same order, so any added name must be in this list and in buildHeaders.
     */
    private String buildSignedHeaders() {
        List<String> headers = new ArrayList<>();
        headers.add("content-type");
        headers.add("host");
        headers.add("x-content-sha256");
        headers.add("x-date");
        Collections.sort(headers);
        return TextUtils.join(";", headers);
    }

    /**
     * Each branch hashes the form text the server receives for that type, built from the
     * URL-encoded image and template. Types 2, 5, 9, 10 and 11 share the image-only form. For a
     * taskType outside 1..13, bodyHash keeps its previous value.
     */
    private void computeBodyHash() {
        if (taskType == 1) {
            bodyHash = TextParser.sha256Hex("image_base64=" + encodedImage + "&cartoon_type=" + styleType);
        } else if (taskType == 2) {
            bodyHash = TextParser.sha256Hex("image_base64=" + encodedImage);
        } else if (taskType == 3) {
            bodyHash = TextParser.sha256Hex("image_base64=" + encodedImage + "&do_risk=false");
        } else if (taskType == 4) {
            // Type 4 hashes the JSON text itself, matching the bytes sent as the JSON body.
            bodyHash = TextParser.sha256Hex(jsonBody);
        } else if (taskType == 5) {
            bodyHash = TextParser.sha256Hex("image_base64=" + encodedImage);
        } else if (taskType == 6) {
            bodyHash = TextParser.sha256Hex("image_base64=" + encodedImage + "&refine=0&return_foreground_image=1");
        } else if (taskType == 7) {
            // Only type 7 includes the encoded template, placed second just as in the form body.
            bodyHash = TextParser.sha256Hex("image_base64=" + encodedImage + "&template_base64=" + encodedTemplate + "&action_id=faceswap&version=2.0&do_risk=false");
        } else if (taskType == 8) {
            bodyHash = TextParser.sha256Hex("image_base64=" + encodedImage + "&hair_type=" + extraParam + "&do_risk=false");
        } else if (taskType == 9) {
            bodyHash = TextParser.sha256Hex("image_base64=" + encodedImage);
        } else if (taskType == 10) {
            bodyHash = TextParser.sha256Hex("image_base64=" + encodedImage);
        } else if (taskType == 11) {
            bodyHash = TextParser.sha256Hex("image_base64=" + encodedImage);
        } else if (taskType == 12) {
            bodyHash = TextParser.sha256Hex("image_base64=" + encodedImage + "&type=" + styleType);
        } else if (taskType == 13) {
            bodyHash = TextParser.sha256Hex("image_base64=" + encodedImage + "&type=" + extraParam);
        }
    }

    /**
     * Runs for every type, although only type 7 uses encodedTemplate in the hash.
     */
    private void encodeTemplate() {
        try {
            encodedTemplate = URLEncoder.encode(templateBase64, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The string to sign has four lines: algorithm, request date, scope, and the hex hash of the
     * canonical request. The date here must be the same one sent in X-Date.
     */
    private String buildStringToSign(String canonicalRequest) {
        return TextUtils.join("\n", new String[]{indexEntry.getAlgorithm(), screenUtils.getDate(), indexEntry.getScope(), TextParser.sha256Hex(canonicalRequest)});
    }

    /**
     * Requests a key pair asynchronously. A failure reports error to the listener; a success
     * caches the pair and continues with runTask from the lookup's callback.
     */
    private void fetchCredentials() {
        KeyInfro.getAcccount("YOUR_ACCOUNT_ID", false, "YOUR_ACCOUNT_TOKEN", new AccountCallBack() {
            @Override
            public void error() {
                if (callback != null) {
                    callback.error();
                }
            }

            @Override
            public void zijieInfro(String ak, String sk) {
                accessKey = ak;
                secretKey = sk;

                // Caching the pair lets later configure calls skip the lookup.
                KeyStore.put("ak", accessKey);
                KeyStore.put("sk", secretKey);

                runTask();
            }
        });
    }

    /**
     * Derives the signing key by chaining HMACs. The secret key bytes are keyed with the short
     * date, that result with the region (cn-north-1), then the service (cv), then the word
     * request. The final HMAC of the string to sign becomes the hex signature.
     */
    private String computeSignature(String stringToSign) {
        // Signing key derived from the secret key, date, region, service and "request"
        byte[] signKey;
        try {
            signKey = TextParser.hmacSha256(
                    TextParser.hmacSha256(
                            TextParser.hmacSha256(
                                    TextParser.hmacSha256(secretKey.getBytes(StandardCharsets.UTF_8), indexEntry.getShortDate()),
                                    screenUtils.getRegion()
                            ),
                            screenUtils.getService()
                    ),
                    "request"
            );
        } catch (Exception e) {
            e.printStackTrace();
            signKey = null;
        }

        String strSignature = null;
        try {
            strSignature = TextParser.toHex(TextParser.hmacSha256(signKey, stringToSign));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strSignature;
    }

    /**
     * The order matters. applyTaskConfig sets action, version, contentType and jsonBody; encoding
     * must precede hashing; the hash must exist before prepareRequest copies it into headers; and
     * prepareRequest must fill the holders before the signature is built.
     */
    private void runTask() {
        String strAuthorization = "";
        try {
            applyTaskConfig();
            encodeImage();
            encodeTemplate();
            computeBodyHash();
            prepareRequest();
            strAuthorization = buildAuthorization();
            // The raw Base64 values are passed, not the encoded copies used for hashing.
            postRequest(imageBase64, templateBase64, strAuthorization);
        } catch (Exception ex) {
            // Any exception thrown while preparing or signing ends as one error() call. Network
            // and parse failures are reported later from the async callback.
            if (callback != null)
                callback.error();
        }
    }

    /**
     * Builds the value as: algorithm Credential=accessKey/scope, SignedHeaders=list,
     * Signature=hex. The signature is computed over the canonical request, so the headers actually
     * sent must match what was signed.
     */
    private String buildAuthorization() {
        String strCanonicalRequest = buildCanonicalRequest();
        String strStringToSign = buildStringToSign(strCanonicalRequest);
        String strSignature = computeSignature(strStringToSign);
        String strScope = indexEntry.getScope();
        Log.d(LOG_TAG, "strCanonicalRequest : " + strCanonicalRequest);
        Log.d(LOG_TAG, "strStringToSign : " + strStringToSign);
        Log.d(LOG_TAG, "strSignature : " + strSignature);
        return indexEntry.getAlgorithm() + " Credential=" + accessKey + "/" + strScope + ", SignedHeaders=" + indexEntry.getSignedHeaders() + ", Signature=" + strSignature;
    }

    /**
     * The canonical request joins six parts with newlines: method, path, query, header block,
     * signed-header list and body hash. Each header line is written as name:value followed by a
     * newline.
     */
    private String buildCanonicalRequest() {
        String[] arrSignHeader = indexEntry.getSignedHeaders().split(";");
        StringBuilder sbSignHeaders = new StringBuilder();
        Map<String, String> headerMap = requestParams.getHeaders();
        for (String header : arrSignHeader) {
            // Names missing from the header map are skipped rather than signed with an empty
            // value.
            if (headerMap.containsKey(header)) {
                sbSignHeaders.append(header);
                sbSignHeaders.append(":");
                sbSignHeaders.append(headerMap.get(header));
                sbSignHeaders.append("\n");
            }
        }

        // Each header line already ends in a newline and join adds another, so a blank line
        // separates the header block from the signed-header list.
        return TextUtils.join("\n", new String[]{requestParams.getMethod(), requestParams.getPath(), requestParams.getQuery(), sbSignHeaders.toString(), indexEntry.getSignedHeaders(), headerMap.get("x-content-sha256")});
    }

    /**
     * Maps taskType to the API action, version and content type. Every type uses form encoding and
     * version 2020-08-26 except type 4, which uses JSON and 2022-08-31. For a value outside 1..13,
     * the previous settings remain.
     */
    private void applyTaskConfig() {
        if (taskType == 1) {
            action = "JPCartoon";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (taskType == 2) {
            action = "ConvertPhoto";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (taskType == 3) {
            action = "FacePretty";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (taskType == 4) {
            action = "AllAgeGeneration";
            version = "2022-08-31";
            contentType = "application/json";

            // With the default targetAge of 5, the JSON is
            // {"req_key":"all_age_generation","binary_data_base64":[<image>],"target_age":5}. A
            // JSONException is only logged, leaving jsonBody at its previous value.
            List<String> imgList = new ArrayList<>();
            imgList.add(imageBase64);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("req_key", "all_age_generation");
                jsonObj.put("binary_data_base64", new JSONArray(imgList));
                jsonObj.put("target_age", targetAge);
                jsonBody = jsonObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (taskType == 5) {
            action = "ImageAnimation";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (taskType == 6) {
            action = "HumanSegment";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (taskType == 7) {
            action = "FaceSwap";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (taskType == 8) {
            action = "HairStyle";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (taskType == 9) {
            action = "DollyZoom";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (taskType == 10) {
            action = "ImageFlow";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (taskType == 11) {
            action = "StretchRecovery";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (taskType == 12) {
            action = "ImageStyleConversion";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (taskType == 13) {
            action = "PotraitEffect";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        }
    }

    /**
     * The keys are lowercase because buildCanonicalRequest looks them up by the names from
     * buildSignedHeaders. Each value must equal the header sent in postRequest.
     */
    private Map<String, String> buildHeaders(String bodyHash) {
        Map<String, String> headers = new HashMap<>();
        headers.put("content-type", contentType);
        headers.put("host", "visual.volcengineapi.com");
        headers.put("x-content-sha256", bodyHash);
        headers.put("x-date", screenUtils.getDate());
        return headers;
    }

    /**
     * Fills the three shared holders from the current fields and must run after computeBodyHash,
     * because the headers carry bodyHash.
     */
    private void prepareRequest() {
        screenUtils.setAccessKey(accessKey);
        screenUtils.setSecretKey(secretKey);
        screenUtils.setRegion("cn-north-1");
        screenUtils.setService("cv");
        screenUtils.setBodyHash(TextParser.emptyHash());
        // The short date is the first eight characters of getDate(). A shorter value makes
        // substring throw, which runTask turns into error().
        indexEntry.setShortDate(screenUtils.getDate().substring(0, 8));
        indexEntry.setAlgorithm("HMAC-SHA256");
        indexEntry.setSignedHeaders(buildSignedHeaders());
        indexEntry.setDateHash(TextParser.sha256Of(screenUtils.getDate()));
        // Here the scope ends in /cn-north-1/cv/request, using the region and service set just
        // above.
        indexEntry.setScope(buildScope("request"));
        requestParams.setMethod("POST");
        requestParams.setPath("/");
        // The signed query must equal the URL suffix in postRequest; for type 2 it is
        // Action=ConvertPhoto&Version=2020-08-26.
        requestParams.setQuery("Action=" + action + "&Version=" + version);
        Map<String, String> headers = buildHeaders(bodyHash);
        requestParams.setHeaders(headers);
    }
}
