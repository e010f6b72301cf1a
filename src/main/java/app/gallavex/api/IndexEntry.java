package app.gallavex.api;

/**
 * Holder for four string fields. All start null, and setters store values as given with no checks.
 */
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
}
