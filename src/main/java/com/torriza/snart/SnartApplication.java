package com.torriza.snart;

import android.app.Application;

import com.torriza.snart.utils.Utils;

/**
 * Hands Utils the application context before any screen starts.
 */
public class SnartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Needed before any call to Utils.getUniversalBitmap, which decodes through the stored
        // context.
        Utils.setAppContext(this);
    }
}
