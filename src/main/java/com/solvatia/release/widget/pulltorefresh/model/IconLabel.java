/*
 * Pairs a drawable resource id with a text label. Both are set once in the constructor and read
 * only through getters.
 */
package com.solvatia.release.widget.pulltorefresh.model;

import android.support.annotation.DrawableRes;

public class IconLabel {

    @DrawableRes
    private int iconRes;
    private String label;

    public IconLabel(int iconRes,String label){
        this.iconRes= iconRes;
        this.label=label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

}
