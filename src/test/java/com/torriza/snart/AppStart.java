/*
 * Runs the app end to end in Robolectric and prints the result as an indented view tree, following
 * each activity the front one starts until none is left.
 */
package com.torriza.snart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import healthcheck.HealthCheckServer;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: the health-check stand-in on localhost (settings from -D properties), then
 * the launcher activity through the manifest's MAIN/LAUNCHER intent, the main looper run until the
 * screen settles, then which activity is in front and what its screen shows. -Dtap=N taps
 * background thumbnail N and prints the screen again. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server answers once constructed; stop in the finally block frees its port even when
        // the app throws.
        HealthCheckServer server = new HealthCheckServer(System.getProperties());
        try {
            // Resolving the launch intent from the manifest means the run starts wherever the
            // launcher entry points.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // setup drives the activity through create, start, resume and visible.
            Activity front = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            while (true) {
                // A no-op task queued on the serial executor finishes only after every AsyncTask
                // queued before it, so its get waits for the background health check; after 30
                // seconds get throws TimeoutException.
                FutureTask<Void> queued = new FutureTask<>(() -> null);
                AsyncTask.SERIAL_EXECUTOR.execute(queued);
                queued.get(30, TimeUnit.SECONDS);
                // Runs onPostExecute and other posted work, which may start the next activity.
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(front).getNextStartedActivity();
                // No new activity, or an implicit intent such as a store link with no component,
                // ends the chain.
                if (next == null || next.getComponent() == null)
                    break;
                front = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            print(front);
            String tap = System.getProperty("tap");
            if (tap != null) {
                System.out.println("-- tap on background thumbnail " + tap);
                // Thumbnail tags follow gallerybg_ plus the list index, the same form
                // Main2ActivityTest taps.
                front.getWindow().getDecorView().findViewWithTag("gallerybg_" + tap).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                print(front);
            }
        } finally {
            server.stop();
        }
    }

    private static void print(Activity front) {
        System.out.println("Activity in front: " + front.getClass().getName());
        // The latest dialog is printed first because it sits above the screen.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        System.out.println("Screen:");
        print(front.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        StringBuilder line = new StringBuilder(view.getClass().getSimpleName());
        // App resource ids carry 0x7f in their top byte, e.g. 0x7f0a0012 >>> 24 is 0x7f, so entry
        // names are looked up only for the app's own ids, never for framework or generated ones.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f)
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            line.append(" \"").append(((TextView) view).getText()).append('"');
        // Transparent colour backgrounds are left out; %08X prints the full ARGB value.
        if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() != 0)
            line.append(String.format(" background #%08X", ((ColorDrawable) view.getBackground()).getColor()));
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable)
            line.append(" image: ").append(shadowOf(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap()).getDescription());
        System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
