/*
 * Plain holder of string fields with matching getters and setters and no logic. A type, key, value
 * and name make up one entry. A second group holds signing values: a short date, signed headers,
 * scope, date hash and algorithm. The fields are public, so callers may bypass the accessors, and
 * no setter checks or copies what it stores.
 */
package app.gallavex.api;

public class IndexEntry {
    public String type;
    public String key;
    public String value;
    public String name;


    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    // The request's signing values.
    public String shortDate;
    public String signedHeaders;
    public String scope;
    public String dateHash;
    public String algorithm;

    public String getShortDate() { return shortDate; }
    public void setShortDate(String shortDate) { this.shortDate = shortDate; }
    public String getSignedHeaders() { return signedHeaders; }
    public void setSignedHeaders(String signedHeaders) { this.signedHeaders = signedHeaders; }
    public String getScope() { return scope; }
    public void setScope(String scope) { this.scope = scope; }
    /**
     * dateHash has a setter but no getter here, so reading it goes through the public field.
     */
    public void setDateHash(String dateHash) { this.dateHash = dateHash; }
    public String getAlgorithm() { return algorithm; }
    public void setAlgorithm(String algorithm) { this.algorithm = algorithm; }
}
