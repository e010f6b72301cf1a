package app.gallavex.api;

/**
 * Holder for five text fields. Each field starts null and setters store values unchecked, so
 * readers must handle null.
 */
public class ScreenUtils {
    public String title;
    public String subtitle;
    public String body;
    public String label;
    public String footer;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getFooter() {
        return footer;
    }
}
