/*
 * Declares the remote calls, each returning an RxJava Observable of a NetResult wrapper.
 * RestClient generates the implementation in createService, and the request goes to the host
 * selected by the type used there.
 */
package app.net.client.api;

import com.lorretec.core.entry.CoreBJEntry;
import com.lorretec.core.entry.CoreCertEntry;
import com.lorretec.core.entry.CoreFingerprintEntry;
import com.lorretec.core.net.NetResult;

import io.reactivex.Observable;

import java.util.Map;

import rest.annotation.Endpoint;
import rest.annotation.FieldMap;
import rest.annotation.Params;

public interface ScreenUtils {
    /**
     * Only this call sends its map with FieldMap. Every other call uses Params.
     */
    @Endpoint("app-config/getCertData.json")
    Observable<NetResult<CoreCertEntry>> getCertData(@FieldMap Map<String, Object> map);
    @Endpoint("device/active")
    Observable<NetResult<Object>> activeDevice(@Params Map<String, Object> map);
    @Endpoint("device/saveTreatyClickLog")
    Observable<NetResult<Object>> saveTreatyClickLog(@Params Map<String, Object> map);
    @Endpoint("s.gif")
    Observable<NetResult<Object>> sendPixel(@Params Map<String, Object> map);
    @Endpoint("device/manageActive")
    Observable<NetResult<Object>> manageActive(@Params Map<String, Object> map);
    @Endpoint("device/fingerprint")
    Observable<NetResult<CoreFingerprintEntry>> fingerprint(@Params Map<String, Object> map);
    @Endpoint("hlAdLog/report")
    Observable<NetResult<Object>> reportAdLog(@Params Map<String, Object> map);
    /**
     * Each endpoint path is relative and is appended to the service's base URL. With TYPE_APP_API,
     * that base URL includes its fixed path prefix.
     */
    @Endpoint("v1/luck/load")
    Observable<NetResult<String>> loadLuck(@Params Map<String, Object> map);
    @Endpoint("launch/channelV1")
    Observable<NetResult<CoreBJEntry>> loadChannel(@Params Map<String, Object> map);
}
