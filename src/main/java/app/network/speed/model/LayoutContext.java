/*
 * Holds nine independent string properties, such as name, tag, title, summary, hint and value, as
 * a plain mutable object. Every field is public, so callers may bypass the getters and setters,
 * which only read or write the matching field. Nothing is validated or defaulted, so each field is
 * null until set, and setting one never affects another.
 */
package app.network.speed.model;

public class LayoutContext {
    public String name;
    public String tag;
    public String title;
    public String summary;
    public String hint;
    public String value;
    public String content;
    public String style;
    public String label;


    public String getTag() {
        return tag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStyle() {
        return style;
    }

    public String getLabel() {
        return label;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getHint() {
        return hint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }


}
