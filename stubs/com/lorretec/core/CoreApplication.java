// Stand-in for the vendor's ad/config core SDK (not served by any registry): the Application base
// that hands the SDK its context.
package com.lorretec.core;

import android.app.Application;
import android.content.Context;

public class CoreApplication extends Application {
    public static Context mApplicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplicationContext = this;
    }
}
