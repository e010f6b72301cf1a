/*
 * A rounded button preset to one fixed accent color, whichever constructor builds it.
 */
package com.garlaren.dsp.internal.nativead;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AccentView extends RoundedButton {

    public AccentView(@NonNull Context context) {
        super(context);
        setColor("#99FAA810");
    }

    public AccentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Set after super, so it replaces any color the parent constructor set.
        super(context, attrs);
        setColor("#99FAA810");
    }

    public AccentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setColor("#99FAA810");
    }

}
