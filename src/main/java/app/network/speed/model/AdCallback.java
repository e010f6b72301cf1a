/*
 * Holds four strings: code, message, url and text. Each one is a public field with a getter and
 * setter that read or write it directly, without checks, so any value, null included, is stored as
 * given.
 */
package app.network.speed.model;

public class AdCallback {
    public String code;

    public String message;

    public String url;

    public String text;


    public void setUrl(String url) {
        this.url = url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getText() {
        return text;
    }

    public String getMessage() {
        return message;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode() {
        return code;
    }
}
