/*
 * Declares getters for a cipher's provider, transformation, IV, secret and a class-keyed string
 * map.
 */
package app.security.cipher;

import java.util.Map;

public interface CryptoConfig {

    String getProvider();
    String getTransformation();
    String getIv();
    String getSecret();
    Map<Class, String> getTypeMap();

}
