// Stand-in for the vendor's core SDK activity stack.
package com.lorretec.utilcode;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class CoreAppActivityUtil {
    private static final CoreAppActivityUtil INSTANCE = new CoreAppActivityUtil();
    private final List<Activity> activities = new ArrayList<>();

    public static CoreAppActivityUtil getInstance() { return INSTANCE; }

    public void addActivity(Activity activity) { activities.add(activity); }
}
