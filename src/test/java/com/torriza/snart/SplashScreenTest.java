/*
 * Checks the splash screen's start-up flow against a local HTTP server built from a Properties
 * object: status, showads, newest, forceappupgrade and upgrademsg shape its answer. Each start
 * waits for the background check and then idles the main looper, so the dialog or jump home it
 * causes has already happened when the assertions run.
 */
package com.torriza.snart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.torriza.snart.utils.sessionData;
import com.sun.net.httpserver.HttpServer;
import healthcheck.HealthCheckServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * The server gets this same object, and onlineStartSetsShowAdsAndOpensHome changes a key after
     * the server is up and expects the next start to see it.
     */
    private final Properties settings = new Properties();
    private HealthCheckServer server;

    @After
    public void tearDown() {
        // Stopping frees the port for the next test.
        if (server != null)
            server.stop();
    }

    private void serve(String status, String showads) throws Exception {
        settings.setProperty("status", status);
        settings.setProperty("showads", showads);
        server = new HealthCheckServer(settings);
    }

    /** Starts with the app's version 1 below the newest, 2, so the update prompt shows. */
    private SplashScreen startWithUpdate(String forceappupgrade) throws Exception {
        settings.setProperty("newest", "2");
        settings.setProperty("forceappupgrade", forceappupgrade);
        serve("success", "true");
        return start();
    }

    /** Starts the launcher, waits for its health check and runs the result on the main looper. */
    private SplashScreen start() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // A no-op task on the serial executor completes only after the health-check task queued
        // before it; get fails with TimeoutException after 30 seconds.
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static boolean wentHome(SplashScreen splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Going home means Main2Activity was started and the splash is finishing.
        return next != null && next.getComponent().getClassName().equals(Main2Activity.class.getName())
                && splash.isFinishing();
    }

    @Test
    public void onlineStartSetsShowAdsAndOpensHome() throws Exception {
        serve("success", "true");
        // showAds is static, so it is reset to make the server's value the only way it can become
        // true.
        sessionData.showAds = false;
        assertTrue(wentHome(start()));
        assertTrue(sessionData.showAds);

        // No new server: the running one reads the changed setting.
        settings.setProperty("showads", "false");
        assertTrue(wentHome(start()));
        assertFalse(sessionData.showAds);
    }

    @Test
    public void updatePromptShowsServerMessageAndLaterOpensHome() throws Exception {
        settings.setProperty("upgrademsg", "Version 2 is out");
        SplashScreen splash = startWithUpdate("false");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so the prompt cannot be dismissed with back.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Version 2 is out", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Nothing starts while the prompt waits for an answer.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The negative button is Later and leads home.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wentHome(splash));
    }

    @Test
    public void forcedUpdateHasNoLaterAndYesOpensStore() throws Exception {
        SplashScreen splash = startWithUpdate("true");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A forced update hides Later.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rate flag is saved before the store opens.
        assertTrue(splash.getSharedPreferences(sessionData.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getBoolean("rateFlag", false));
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names this app's package in its id parameter.
        assertEquals("com.torriza.snart", store.getData().getQueryParameter("id"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineStartSkipsTheCheck() throws Exception {
        serve("success", "true");
        sessionData.showAds = false;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the server would answer showads true, yet showAds stays false, which
        // proves no request was made.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(wentHome(start()));
        assertFalse(sessionData.showAds);
    }

    @Test
    public void failedCheckGoesHomeLeavingShowAds() throws Exception {
        sessionData.showAds = false;
        // No server is running yet, so the request fails and the splash still goes home.
        assertTrue(wentHome(start()));

        serve("error", "true");
        assertTrue(wentHome(start()));
        // A status of error leaves showAds false even though the answer carries showads true.
        assertFalse(sessionData.showAds);
        server.stop();
        // Cleared so tearDown does not stop it a second time.
        server = null;

        // A page that is not JSON, such as a proxy's error page, also leads home.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18089), 0);
        page.createContext("/", exchange -> {
            // A length of 0 sends a chunked body of any length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html>Service Unavailable</html>".getBytes());
            exchange.close();
        });
        page.start();
        try {
            assertTrue(wentHome(start()));
        } finally {
            // stop(0) closes at once without waiting for open exchanges.
            page.stop(0);
        }
    }

    @Test
    public void exitDialogHasOneButtonThatFinishes() throws Exception {
        // The forced update prompt keeps the splash open.
        SplashScreen splash = startWithUpdate("true");
        // Shown over the forced prompt, which keeps the splash open so finishing can be seen as
        // the button's effect alone.
        splash.showExitDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // Nothing finishes until the one remaining button is pressed.
        assertFalse(splash.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
