/*
 * Runs the editing screen: a canvas image and text on top, and two tool fragments that share one
 * container and are swapped by hide and show, so each keeps its views and state. The tools reach
 * the screen only through the two listener interfaces. Each callback writes the change to the
 * canvas view and, for text, to the shared TextBo, so the TextBo matches what is drawn. onCreate
 * must pick up any fragments the system restored before its first onFragmentInteraction, or a
 * second copy of a tool would be added to the container.
 */
package com.torriza.snart;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torriza.snart.bo.TextBo;
import com.torriza.snart.utils.Globals;
import com.torriza.snart.utils.sessionData;

import java.io.FileNotFoundException;

/**
 * Home screen: the canvas (background image and one text) with the background and text tools
 * below it. Each tool fragment is made once and then shown or hidden. Every text change is kept
 * in one TextBo, which the text tool gets back through refreshFragment when it is shown again.
 */
public class Main2Activity extends AppCompatActivity implements FragmentInteractionListener, FragmentTextInteractionListener {

    ImageView canvasImage;
    TextView canvasText;
    /**
     * Created once per activity and handed to the text tool; the callbacks below keep it in step
     * with canvasText.
     */
    TextBo textBo;
    /**
     * Null until the tool is first shown or found among restored fragments; onFragmentInteraction
     * tests for null to choose between add and show.
     */
    BackGroundArtFragment backGroundArtFragment;
    TextArtFragment textArtFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        canvasImage = findViewById(R.id.canvasImage);
        canvasText = findViewById(R.id.canvasText);
        textBo = new TextBo(this);
        canvasText.setTextColor(textBo.getmColor());
        // Pixel units keep the value in TextBo equal to what getTextSize reports, the same unit
        // onFragmentTextSizeChanged uses.
        canvasText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textBo.getmSize());
        // The font id from TextBo is turned into an asset path, so the canvas starts in the font
        // the text tool will highlight.
        canvasText.setTypeface(Typeface.createFromAsset(getAssets(), TextArtFragment.getFontpath(textBo.getmFontId())));

        findViewById(R.id.bgBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFragmentInteraction(Globals.BackGroundArt_Fragment);
            }
        });
        findViewById(R.id.textBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFragmentInteraction(Globals.TextArt_Fragment);
            }
        });
        // After a rotation or a process restore the system brings the tools back; they are reused.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackGroundArtFragment)
                backGroundArtFragment = (BackGroundArtFragment) fragment;
            else if (fragment instanceof TextArtFragment)
                textArtFragment = (TextArtFragment) fragment;
        }
        // Shows the background tool at every start; after a rotation the loop above has found it,
        // so it is shown rather than added again.
        onFragmentInteraction(Globals.BackGroundArt_Fragment);
        // mSelectedPosition is static, so the canvas reopens on the last picked thumbnail;
        // Main2ActivityTest sets it to 1 before the screen is built and expects background 1.
        onFragmentImageSelected(BackGroundArtFragment.mSelectedPosition);
    }

    /**
     * Shows the asked tool below the canvas and hides the other. Other ids change nothing.
     */
    @Override
    public void onFragmentInteraction(int callbackType) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (callbackType) {
            case Globals.BackGroundArt_Fragment:
                if (textArtFragment != null)
                    transaction.hide(textArtFragment);
                if (backGroundArtFragment == null) {
                    backGroundArtFragment = BackGroundArtFragment.newInstance(null, null, this);
                    transaction.add(R.id.toolContainer, backGroundArtFragment);
                } else
                    transaction.show(backGroundArtFragment);
                break;
            case Globals.TextArt_Fragment:
                // Not null here: onCreate always creates or finds the background tool before
                // either button can be tapped.
                transaction.hide(backGroundArtFragment);
                if (textArtFragment == null) {
                    // The first creation gets textBo directly, so no refresh is needed on this
                    // branch.
                    textArtFragment = TextArtFragment.newInstance(null, null, textBo, this);
                    transaction.add(R.id.toolContainer, textArtFragment);
                } else {
                    transaction.show(textArtFragment);
                    // Pushes the current TextBo into the reused tool, because the text may have
                    // changed while it was hidden; Main2ActivityTest sets text, font 4 and size 70
                    // while hidden and expects the tool to show them.
                    textArtFragment.refreshFragment(textBo);
                }
                break;
            default:
                break;
        }
        // commit queues the transaction and the fragment manager runs it later on the main thread,
        // which is why the tests idle the main looper after each tap.
        transaction.commit();
    }

    @Override
    public void onFragmentImageSelected(int position) {
        // position indexes the session's list of background resource ids; a position outside the
        // list throws IndexOutOfBoundsException.
        canvasImage.setImageResource(sessionData.getInstance().bgCourselImagesMain.get(position));
    }

    @Override
    public void onFragmentImageCapture(String path) {
        // BitmapFactory returns null for a file it cannot decode, which leaves the canvas image
        // empty.
        canvasImage.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    public void onFragmentImageGallery(Uri path) {
        try {
            // A URI that cannot be opened raises FileNotFoundException and the canvas keeps its
            // previous image.
            canvasImage.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(path)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentTextColorChanged(int textColor) {
        textBo.setmColor(textColor);
        canvasText.setTextColor(textColor);
    }

    @Override
    public void onFragmentTextSizeChanged(float newSize) {
        textBo.setmSize(newSize);
        canvasText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
    }

    /**
     * An empty entry clears the text; the TextBo then holds null, as before any text was entered.
     */
    @Override
    public void onFragmentTextChanged(String newText) {
        textBo.setmText(newText.length() > 0 ? newText : null);
        // The canvas shows the entry exactly as given, including an empty string, while TextBo
        // holds null for that case.
        canvasText.setText(newText);
    }

    @Override
    public void onFragmentTextFontChanged(String fontName, int fontId) {
        textBo.setmFontName(fontName);
        textBo.setmFontId(fontId);
        // fontName is used as the asset path here, while fontId is only kept in TextBo for the
        // tool's highlight.
        canvasText.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
    }
}
