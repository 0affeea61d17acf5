/*
 * Launch screen that decides where the app goes first. It goes full screen with no title, keeps
 * the screen on, opens the database and reads an optional tpage extra. When online, HealthCheck
 * downloads a config file in the background, and the file alldata.json is read and parsed with
 * Gson into MainData. That data sets the session's showAds flag and can open an update dialog.
 * Every other path (offline, failed download, missing file, read or parse error, or a status that
 * is not success) goes straight to Main2Activity and finishes the splash.
 */
package com.torriza.snart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torriza.snart.bo.MainData;
import com.torriza.snart.utils.DataBaseHelper;
import com.torriza.snart.utils.Utils;
import com.torriza.snart.utils.sessionData;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class SplashScreen extends AppCompatActivity {

    private Context mContext;
    /**
     * The launch intent's tpage extra, or null when no extras were passed.
     */
    public String tpage = null;
    private View mContentView;
    /**
     * Read once in onCreate and checked again in doInBackground.
     */
    private Boolean network_status;
    private String TAG = SplashScreen.class.toString();
    DataBaseHelper myDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_splash_screen);
        mContext = this;
        // Copies the bundled database on first use and opens it.
        myDbHelper = DataBaseHelper.getInstance(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tpage = extras.getString("tpage");
        }
        mContentView = findViewById(R.id.fullscreen_content);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        network_status = Utils.checkInternetConnection(SplashScreen.this);
        if (network_status) {

            String healthcheckurl = getResources().getString(R.string.healthCheckUrl);
            // Sends the app version to the server as the av query parameter.
            healthcheckurl += "?av=" + Utils.appVersion(mContext);
            // doInBackground runs off the main thread; onPostExecute runs back on the UI thread,
            // where the screen changes happen.
            new HealthCheck(healthcheckurl).execute();
        } else {
            populateData();
        }

    }

    public class HealthCheck extends AsyncTask<String, Void, Boolean> {
        String req_url;

        public HealthCheck(String req_url) {
            this.req_url = req_url;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean doInBackground(final String... args) {
            boolean result = false;
            if (network_status) {
                if (!this.req_url.equals("") || !this.req_url.equals(null)) {
                    // Returns true on success; onPostExecute then expects the result in the files
                    // folder as alldata.json.
                    result = Utils.downloadFile(req_url, mContext, "alldata");
                }
            }
            return result;
        }

        protected void onPostExecute(Boolean response) {
            super.onPostExecute(response);
            // A failed or skipped download goes straight to the home screen.
            if (!response) {
                populateData();
            } else {
                String appDir = getFilesDir().getAbsolutePath();
                String filePath = appDir + "/alldata" + ".json";
                File file = new File(filePath);
                if (file.exists()) {
                    try {
                        InputStream is = new FileInputStream(file);
                        // The buffer is sized by available() and filled by a single read before
                        // being decoded as UTF-8.
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        is.close();
                        String text = new String(buffer, "UTF-8");
                        parseJsonData(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                        populateData();
                    }
                } else {
                    populateData();
                }
            }
        }
    }

    private void parseJsonData(String text) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        final MainData mainData = gson.fromJson(text, MainData.class);
        // Proceeds only when the data parsed and the status starts with success; for example,
        // success and success_ok both pass, while a null status fails.
        if (mainData != null && mainData.getStatus() != null && mainData.getStatus().startsWith("success")) {
            if (mainData.getShowads() != null && mainData.getShowads().equalsIgnoreCase("true")) {
                // Ads turn on only when the server sends true (in any case) and the session is
                // marked as production; every other case sets them off.
                if (sessionData.getInstance().production) {
                    sessionData.getInstance().showAds = true;
                } else {
                    sessionData.getInstance().showAds = false;
                }
            } else {
                sessionData.getInstance().showAds = false;
            }
            // When latestapp is true, leaving the splash waits on the dialog buttons instead of
            // navigating at once.
            if (mainData.getLatestapp() != null && mainData.getLatestapp().equalsIgnoreCase("true")) {
                handleAppForceUpdate(mainData);
            } else {
                populateData();
            }
        } else {
            populateData();
        }
    }

    private void populateData() {
        navigateToHomeScreen();
    }

    /**
     * Opens Main2Activity with a right-to-left slide. finish removes the splash, so Back from home
     * does not return to it.
     */
    private void navigateToHomeScreen() {
        Intent intent = new Intent(SplashScreen.this, Main2Activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    private void handleAppForceUpdate(final MainData data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this)
                .setTitle(getString(R.string.app_title))
                .setMessage(R.string.updatemsg)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Tries the market: scheme. It switches to the web Play Store link when the
                        // store app is not installed. The link always targets this app's own
                        // package name.
                        String storeUrl = "market://details?id=";
                        // Stores true for the rate flag before leaving for the store.
                        Utils.saveRateFlagInSP(getApplicationContext(), true);
                        try {
                            getApplicationContext().getPackageManager().getPackageInfo("com.android.vending", 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            storeUrl = "https://play.google.com/store/apps/details?id=";
                        }
                        // Opens the store page, then finishes the splash and calls Utils.closeApp.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl + getApplicationContext().getPackageName())));
                        finish();
                        Utils.closeApp();
                    }
                });
        // The Later button appears only when forceappupgrade is present and not true. For example,
        // false shows it, while true or null leaves only the Yes button.
        if (data.getForceappupgrade() != null && !data.getForceappupgrade().equalsIgnoreCase("true")) {
            builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    populateData();
                }
            });
        }
        // A non-empty upgrademsg replaces the default message after passing through
        // Utils.doDecrypt.
        if (data.getUpgrademsg() != null && !data.getUpgrademsg().equalsIgnoreCase("")) {
            builder.setMessage(Utils.doDecrypt(data.getUpgrademsg()));
        }

        // The dialog cannot be dismissed with Back or an outside touch, so a button must be
        // pressed.
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * Its only button finishes the splash, and the dialog cannot be cancelled.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
        builder.setTitle(getString(R.string.app_title))
                .setMessage(R.string.exit_emtpy_stories_msg)
                .setPositiveButton(R.string.exit_emtpy_stories_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SplashScreen.this.finish();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }
}
