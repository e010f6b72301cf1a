/*
 * List row model holding display text, a row type and a checked flag. getItemType and getType both
 * return the same type field, so setType changes how adapters see the row.
 */
package app.wifi.module.module.ui.base.listitem;

import app.lib.module.base.module.entity.动网后台执行器;

public class LayoutContext implements 动网后台执行器 {
    /**
     * Values 1, 2 and 4 are distinct powers of two; type holds whichever one is given, with no
     * check.
     */
    public static final int TYPE_ITEM=1;
    public static final int TYPE_HEADER=2;
    public static final int TYPE_FOOTER=4;
    public String text;
    public int type;
    public boolean checked=false;

    public LayoutContext(String text, int type) {
        this.text = text;
        this.type = type;
    }



    @Override
    public int getItemType() {
        return type;

    }
    public int getType() { return   type; }

    public void setText(String text) {
        this.text = text;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getText() {
        return text;
    }


    /**
     * Leaves text null and checked false, for rows such as headers or footers that need only a
     * type.
     */
    public LayoutContext(int itemType) {
        this.type = itemType;
    }


}
