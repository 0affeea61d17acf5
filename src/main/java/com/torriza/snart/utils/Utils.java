/*
 * Stateless static helpers for network, package, file, preference and bitmap work. The one piece
 * of shared state is the application context, which must be set before any bitmap is decoded or
 * getUniversalBitmap throws NullPointerException.
 */
package com.torriza.snart.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shared helpers. Bitmaps are decoded through the application context that SnartApplication
 * hands over at start, because getUniversalBitmap takes no Context.
 */
public class Utils {

    private static Context appContext;

    public static void setAppContext(Context context) {
        // Keeping the application rather than the passed object means this static field never
        // holds an activity alive.
        appContext = context.getApplicationContext();
    }

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null, so the check is false; the splash tests use this to skip
        // the health check.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The manifest's versionCode, or 0 if the package cannot be found.
     */
    public static int appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Saves the body of a GET as <filesDir>/<fileName>.json. True only when the server answered
     * 200 and the whole body was saved.
     */
    public static boolean downloadFile(String url, Context context, String fileName) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any answer other than 200 returns before the output file is opened, so nothing is
            // written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return false;
            InputStream input = connection.getInputStream();
            // FileOutputStream without append truncates an existing file of the same name.
            OutputStream output = new FileOutputStream(new File(context.getFilesDir(), fileName + ".json"));
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, ending the loop; the body is copied in chunks of
            // at most 1024 bytes.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            input.close();
            output.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Committed at once, because closeApp may end the process right after.
     */
    public static void saveRateFlagInSP(Context context, boolean flag) {
        // Stored under rateFlag; SplashScreenTest reads it back as true after the update button is
        // pressed.
        context.getSharedPreferences(sessionData.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("rateFlag", flag).commit();
    }

    public static void closeApp() {
        // Ends this process at once, so no further activity lifecycle callbacks run.
        Process.killProcess(Process.myPid());
    }

    public static String doDecrypt(String text) {
        return text;
    }

    /**
     * Decodes a drawable and scales it to fit a dimension x dimension square. Only drawable
     * resources (type 1) are called for.
     */
    public static Bitmap getUniversalBitmap(int type, int resId, int dimension) {
        Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), resId);
        // The smaller ratio keeps the aspect and makes the longer side equal dimension; a 200x100
        // bitmap with dimension 50 gives min(0.25, 0.5) = 0.25 and becomes 50x25. Smaller bitmaps
        // are scaled up the same way.
        float scale = Math.min((float) dimension / bitmap.getWidth(), (float) dimension / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    public static boolean isTablet(Context context) {
        // The masked size values rise from small to xlarge, so large and xlarge screens both count
        // as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
