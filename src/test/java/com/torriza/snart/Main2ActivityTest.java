/*
 * Drives the editing screen through real clicks, dialogs and activity results in Robolectric and
 * checks what the canvas shows and what the shared TextBo holds. Bitmaps are identified through
 * Robolectric's shadows, which record the resource id, stream or path each bitmap was made from.
 * Each helper idles the main looper after acting, because fragment transactions and dialog clicks
 * run as posted work.
 */
package com.torriza.snart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torriza.snart.utils.sessionData;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    private ActivityController<Main2Activity> controller;
    private Main2Activity activity;
    private ImageView canvasImage;
    private TextView canvasText;
    /**
     * The thumbnail highlight colour, read once so highlighted can compare backgrounds against it.
     */
    private int selected;

    @Before
    public void setUp() {
        // mSelectedPosition is static and survives between tests, so it is fixed before onCreate
        // reads it.
        BackGroundArtFragment.mSelectedPosition = 1;
        controller = Robolectric.buildActivity(Main2Activity.class).setup();
        activity = controller.get();
        canvasImage = activity.findViewById(R.id.canvasImage);
        canvasText = activity.findViewById(R.id.canvasText);
        selected = activity.getResources().getColor(R.color.thumbSelected);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void tapTag(String tag) {
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
        idle();
    }

    private Bitmap canvasBitmap() {
        return ((BitmapDrawable) canvasImage.getDrawable()).getBitmap();
    }

    private boolean highlighted(int layoutId, int index) {
        Drawable background = ((ViewGroup) activity.findViewById(layoutId)).getChildAt(index).getBackground();
        // Thumbnail backgrounds are expected to be plain colours; any other drawable makes this
        // cast throw.
        return ((ColorDrawable) background).getColor() == selected;
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Shows the text tool and enters text in the dialog that it opens. */
    private void enterText(String text) {
        // The caller must already have opened the text dialog, with the text button or greetTxt,
        // since this takes the latest dialog.
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.wishText)).setText(text);
        dialog.findViewById(R.id.okBtn).performClick();
        idle();
    }

    @Test
    public void chooseBackground() {
        // Thirty thumbnails; index 1 is lit because setUp chose it, and the canvas bitmap comes
        // from that list entry's resource.
        assertEquals(30, ((ViewGroup) activity.findViewById(R.id.horizontal_gridViewLayoutBg)).getChildCount());
        assertTrue(highlighted(R.id.horizontal_gridViewLayoutBg, 1));
        assertEquals((int) sessionData.bgCourselImagesMain.get(1), shadowOf(canvasBitmap()).getCreatedFromResId());

        // Tapping moves the highlight and swaps the canvas to entry N of the same list.
        tapTag("gallerybg_5");
        assertTrue(highlighted(R.id.horizontal_gridViewLayoutBg, 5));
        assertTrue(!highlighted(R.id.horizontal_gridViewLayoutBg, 1));
        assertEquals((int) sessionData.bgCourselImagesMain.get(5), shadowOf(canvasBitmap()).getCreatedFromResId());
        tapTag("gallerybg_12");
        assertTrue(highlighted(R.id.horizontal_gridViewLayoutBg, 12));
        assertEquals((int) sessionData.bgCourselImagesMain.get(12), shadowOf(canvasBitmap()).getCreatedFromResId());
    }

    /** Taps thumbnail 0, chooses Camera (0) or Gallery (1) and returns the request it starts. */
    private ShadowActivity.IntentForResult pick(int choice) {
        // Thumbnail 0 opens the source chooser instead of setting a background.
        tapTag("gallerybg_0");
        latestDialog().getListView().performItemClick(null, choice, choice);
        idle();
        // The chooser starts an activity for a result rather than changing the canvas directly.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void ownPictureFromGalleryOrCamera() {
        ShadowActivity.IntentForResult gallery = pick(1);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        // Requests started from a fragment carry the fragment's index in the upper 16 bits, so
        // only the lower 16 bits are the fragment's own code; 0x00010002 & 0xffff is 2.
        assertEquals(activity.backGroundArtFragment.SELECT_FILE, gallery.requestCode & 0xffff);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // An empty stream is enough, since assertSame only checks that this exact stream was the
        // one decoded.
        InputStream picture = new ByteArrayInputStream(new byte[0]);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, picture);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertSame(picture, shadowOf(canvasBitmap()).getCreatedFromStream());

        ShadowActivity.IntentForResult camera = pick(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(activity.backGroundArtFragment.REQUEST_CAMERA, camera.requestCode & 0xffff);
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The camera result carries its picture in the data extra; the screen writes it to a file
        // and the canvas is decoded from that path.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        String path = shadowOf(canvasBitmap()).getCreatedFromPath();
        assertEquals(activity.getFilesDir(), new File(path).getParentFile());
        assertTrue(new File(path).exists());

        Intent cancelled = pick(0).intent;
        Drawable before = canvasImage.getDrawable();
        // A cancelled result leaves the very same drawable in place.
        shadowOf(activity).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        assertSame(before, canvasImage.getDrawable());
    }

    @Test
    public void textIsAddedAndCleared() {
        tap(R.id.textBtn);
        // The first show of the text tool opens the text dialog by itself.
        assertTrue(latestDialog().isShowing());
        enterText("Happy New Year");
        assertEquals("Happy New Year", canvasText.getText().toString());
        assertEquals("Happy New Year", activity.textBo.getmText());
        // The label reads Edit text once text exists and Add text when it is empty.
        assertEquals("Edit text", ((TextView) activity.findViewById(R.id.greetTxt)).getText().toString());

        tap(R.id.greetTxt);
        enterText("");
        assertEquals("", canvasText.getText().toString());
        // An empty entry leaves null in TextBo, not an empty string.
        assertEquals(null, activity.textBo.getmText());
        assertEquals("Add text", ((TextView) activity.findViewById(R.id.greetTxt)).getText().toString());
    }

    @Test
    public void seekBarSetsTextSize() {
        tap(R.id.textBtn);
        latestDialog().dismiss();
        SeekBar seekBar = activity.findViewById(R.id.fontSeekBar);
        // The bar starts at 30.
        assertEquals(30, seekBar.getProgress());
        // A user's move: the right arrow key steps the bar by its key increment.
        seekBar.setKeyProgressIncrement(20);
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(70f, canvasText.getTextSize(), 0.01f);
        assertEquals(70f, activity.textBo.getmSize(), 0.01f);
    }

    /** Opens the colour picker, taps colour 3 and presses the given button; returns colour 3. */
    private int pickColour(int button) {
        tap(R.id.colorBtn);
        AlertDialog picker = latestDialog();
        ListView colours = picker.getListView();
        // Entry 0 is the default text colour.
        assertEquals(activity.getResources().getColor(R.color.text_default_color), colours.getAdapter().getItem(0));
        colours.performItemClick(null, 3, 3);
        // BUTTON_NEGATIVE is expected to drop the choice and BUTTON_POSITIVE to apply it.
        picker.getButton(button).performClick();
        idle();
        return (Integer) colours.getAdapter().getItem(3);
    }

    @Test
    public void colourPickerColoursTextOnOkOnly() {
        tap(R.id.textBtn);
        latestDialog().dismiss();
        int before = canvasText.getCurrentTextColor();
        pickColour(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(before, canvasText.getCurrentTextColor());

        int colour = pickColour(DialogInterface.BUTTON_POSITIVE);
        // The colour must differ from the start, or the checks after OK would prove nothing.
        assertTrue(colour != before);
        assertEquals(colour, canvasText.getCurrentTextColor());
        assertEquals(colour, activity.textBo.getmColor());
    }

    @Test
    public void fontThumbnailSetsTypeface() {
        tap(R.id.textBtn);
        latestDialog().dismiss();
        // Fifteen font thumbnails, with font 0 lit at the start.
        assertEquals(15, ((ViewGroup) activity.findViewById(R.id.horizontal_gridViewLayoutTxt)).getChildCount());
        assertTrue(highlighted(R.id.horizontal_gridViewLayoutTxt, 0));
        tapTag("gallerytext_3");
        assertTrue(highlighted(R.id.horizontal_gridViewLayoutTxt, 3));
        assertTrue(!highlighted(R.id.horizontal_gridViewLayoutTxt, 0));
        Typeface expected = Typeface.createFromAsset(activity.getAssets(), TextArtFragment.getFontpath(3));
        // createFromAsset makes a new object each time, so the family names are compared instead.
        assertEquals(shadowOf(expected).getFontDescription().getFamilyName(),
                shadowOf(canvasText.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(3, activity.textBo.getmFontId());
    }

    @Test
    public void textToolShownAgainShowsHostTextBo() {
        tap(R.id.textBtn);
        latestDialog().dismiss();
        tap(R.id.bgBtn);
        // These writes go straight to the host's TextBo while the text tool is hidden, with no
        // callback involved.
        activity.textBo.setmText("Hi");
        activity.textBo.setmFontId(4);
        activity.textBo.setmSize(70f);
        tap(R.id.textBtn);
        assertEquals("Edit text", ((TextView) activity.findViewById(R.id.greetTxt)).getText().toString());
        assertTrue(highlighted(R.id.horizontal_gridViewLayoutTxt, 4));
        // Font 4 is lit and 70 px shows as progress 50, so the refresh on show took all three
        // values.
        assertEquals(50, ((SeekBar) activity.findViewById(R.id.fontSeekBar)).getProgress());
    }

    /** A rotation re-creates the tools through their empty constructors; they still reach the host. */
    @Test
    public void toolsWorkAfterRecreate() {
        tap(R.id.textBtn);
        latestDialog().dismiss();
        activity = controller.recreate().get();
        canvasImage = activity.findViewById(R.id.canvasImage);
        // Two fragments, not four: onCreate reused the restored tools instead of adding new ones.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        tapTag("gallerybg_5");
        assertEquals((int) sessionData.bgCourselImagesMain.get(5), shadowOf(canvasBitmap()).getCreatedFromResId());
        tap(R.id.textBtn);
        tapTag("gallerytext_3");
        assertEquals(3, activity.textBo.getmFontId());
    }
}
