/*
 * Provides the editing panel for one text item: an add/edit label that opens a text dialog, a
 * colour button that opens a flower colour wheel, a font-size seek bar and a row of font
 * thumbnails. Starting values come from a TextBo that newInstance copies into the arguments and
 * onCreate reads back; onCreateView builds the views from those fields, and refreshFragment
 * reloads them later from another TextBo. Each user change is sent at once to a
 * FragmentTextInteractionListener as text, colour, size or font path. The font list in sessionData
 * sets both the grid's column count and the number of thumbnails, and getFontpath turns a font
 * index into a path.
 */
package com.torriza.snart;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.torriza.snart.bo.TextBo;
import com.torriza.snart.utils.Globals;
import com.torriza.snart.utils.Utils;
import com.torriza.snart.utils.sessionData;

/**
 * One onClick handles the label, the colour button and the gallery thumbnails; thumbnails are told
 * apart by their tag, not their id.
 */
public class TextArtFragment extends Fragment implements View.OnClickListener {

    TextView textEditIndicaterLable;
    GridView horizontalGridView;
    LinearLayout horizontal_gridViewLayout;
    SeekBar fontSeekBar;
    GalleryImageAdapter galleryImageAdapter;

    /**
     * Starting colour for the picker; it stays white until a non-zero colour arrives from the
     * arguments or refreshFragment, and it changes when the user confirms a pick.
     */
    private int currentTextColor = Color.WHITE;
    // the fragment initialization parameters
    public static final String ARG_TEXT = "text";
    public static final String ARG_SIZE = "size";
    public static final String ARG_COLOR = "color";
    public static final String ARG_FONT_NAME = "fontname";
    public static final String ARG_FONT_ID = "fontid";
    /**
     * Copies of the TextBo fields. mText stays null while no text has been entered; in that state
     * the label reads add text and the text dialog opens as soon as the view is created.
     */
    private String mText;
    private Float mSize;
    private int mColor;
    private String mFontName;
    private int mFontId;
    /**
     * Text sizes map linearly onto seek bar progress 0 to 100 over start..end. onCreate resets end
     * to 120 on phones and 200 on tablets, and start_pos is the size used to work out
     * start_position.
     */
    float textSize = 40f, start = 20f, end = 120f, start_pos = 70f;
    int start_position = 0;

    private FragmentTextInteractionListener mListener;
    /**
     * Last progress derived from mSize or set by the user, kept in step with the seek bar.
     */
    int fontProgress = 50;

    String TAG=TextArtFragment.class.toString();
    public TextArtFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TextArtFragment.
     */
    public static TextArtFragment newInstance(String param1, String param2, TextBo textBo, FragmentTextInteractionListener mListener) {
        TextArtFragment fragment = new TextArtFragment();
        // The fragment framework keeps the arguments Bundle across re-creation, so onCreate reads
        // the TextBo values back from it.
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, textBo.getmText());
        args.putFloat(ARG_SIZE, textBo.getmSize());
        args.putInt(ARG_COLOR, textBo.getmColor());
        args.putString(ARG_FONT_NAME, textBo.getmFontName());
        args.putInt(ARG_FONT_ID, textBo.getmFontId());
        fragment.setArguments(args);
        // The listener is kept outside the arguments Bundle. An instance that the system re-creates
        // through the empty constructor takes its host in onAttach.
        fragment.mListener=mListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mText = getArguments().getString(ARG_TEXT);
            mSize = getArguments().getFloat(ARG_SIZE);
            mColor = getArguments().getInt(ARG_COLOR);
            mFontName = getArguments().getString(ARG_FONT_NAME);
            mFontId = getArguments().getInt(ARG_FONT_ID);
            // A colour of 0 counts as not set and leaves the text white, so a fully transparent
            // black cannot be passed in this way.
            if (mColor != 0)
                currentTextColor = mColor;
        }
        // end must be set here, before onCreateView uses it to turn mSize into progress.
        end = (Utils.isTablet(getActivity()) ? 200f : 120f);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_text_art, container, false);
        textEditIndicaterLable = fragmentView.findViewById(R.id.greetTxt);
        ImageView colorBtn = fragmentView.findViewById(R.id.colorBtn);
        horizontal_gridViewLayout = fragmentView.findViewById(R.id.horizontal_gridViewLayoutTxt);
        horizontalGridView = fragmentView.findViewById(R.id.horizontal_gridView);
        fontSeekBar = fragmentView.findViewById(R.id.fontSeekBar);
        horizontalGridView.setNumColumns(sessionData.getInstance().mFonts.size());
        // Widens the grid to one column per font, so all fonts sit in a single row.
        gridViewSetting(horizontalGridView);

        galleryImageAdapter = new GalleryImageAdapter(getActivity(), sessionData.getInstance().mFonts
        );
        //Setting for pressed view in gallery
        galleryImageAdapter.selectedItemPosition = mFontId;
        horizontalGridView.setAdapter(galleryImageAdapter);

        colorBtn.setOnClickListener(this);
        textEditIndicaterLable.setOnClickListener(this);

        horizontalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String fontPath=getFontpath(position);

                view.setSelected(true);
                // The previous selection is found by child index and cleared, and the tapped view
                // is highlighted. selectedItemPosition then moves to the new index, so the next
                // tap clears this one.
                parent.getChildAt(galleryImageAdapter.selectedItemPosition).setBackgroundColor(Color.TRANSPARENT);
                view.setBackgroundColor(getResources().getColor(R.color.thumbSelected));
                galleryImageAdapter.selectedItemPosition = position;
                // getFontpath returns null for positions outside 0 to 14, and that null is passed
                // on unchanged.
                mListener.onFragmentTextFontChanged(fontPath,position);

            }
        });
        refreshAddTextLable();
       // With no text yet, the text dialog opens as soon as the view is built, so a new item asks
       // for its words first.
       if (mText==null)
            showTextDialog(mText);
        // With end 120, start_position is (70 - 20) / 100 * 100 = 50. On a tablet, with end 200,
        // it is 50 / 180 * 100, truncated to 27.
        start_position = (int) ((start_pos - start) / (end - start) * 100);
        textSize = start_pos;


        // This reverses the listener's formula below: a size of 70 on a phone gives (70 - 20) /
        // 100 * 100 = 50, and a size of 110 on a tablet gives 90 / 180 * 100 = 50. A size outside
        // start..end gives progress outside 0 to 100.
        fontProgress = (int) ((mSize - start) / (end - start) * 100);
        fontSeekBar.setProgress(fontProgress);
        fontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Progress 50 gives 20 + 0.5 * 100 = 70 on a phone and 20 + 0.5 * 180 = 110 on a
                // tablet. Dividing by 100f keeps the division in floating point.
                textSize = start + (i / 100f) * (end - start);
                fontProgress = i;
                // Only the user's moves are reported, so refreshFragment keeps the item's size.
                if (b)
                    mListener.onFragmentTextSizeChanged(textSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The thumbnail row is rebuilt on each resume, so it follows the current font list and
        // mFontId.
        populateGallery();
    }

    public void populateGallery() {

        // Clearing first stops repeated resumes from adding a second set of thumbnails.
        if (horizontal_gridViewLayout != null && horizontal_gridViewLayout.getChildCount() > 0) {
            horizontal_gridViewLayout.removeAllViews();
        }
        for (int i = 0; i < sessionData.getInstance().mFonts.size(); i++) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.sticker_item, null);
            LinearLayout llayout = view.findViewById(R.id.layoutItem);
            final ImageView imageView = view.findViewById(R.id.imgItem);
            // The index in these tags links a thumbnail back to its font: onClick reads it from
            // the image tag, and refreshGallery matches the layout tag against mFontId.
            imageView.setTag("gallerytext_" + i);

            llayout.setTag("gallerylayout_" + i);
            Bitmap bitmap = Utils.getUniversalBitmap(1, sessionData.getInstance().mFonts.get(i), Globals.thumbDimension);
            imageView.setImageBitmap(bitmap);
            if (mFontId == i)
                llayout.setBackgroundColor(getActivity().getResources().getColor(R.color.thumbSelected));
            else
                llayout.setBackgroundColor(Color.TRANSPARENT);
            // Thumbnail taps go to this fragment's onClick, which tells them apart from the label
            // and the colour button by their tag prefix.
            imageView.setOnClickListener(this);
            horizontal_gridViewLayout.addView(view);
        }

    }

    /**
     * Moves the highlight in the thumbnail row to mFontId without rebuilding the row. Only
     * LinearLayout children are checked, and the tag comparison ignores case.
     */
    public void refreshGallery() {
        for (int i = 0; i < horizontal_gridViewLayout.getChildCount(); i++) {
            View v = horizontal_gridViewLayout.getChildAt(i);

            if (v instanceof LinearLayout) {
                if (v.getTag().toString().equalsIgnoreCase("gallerylayout_" + mFontId)) {
                    v.setBackgroundColor(getActivity().getResources().getColor(R.color.thumbSelected));
                } else
                    v.setBackgroundColor(Color.TRANSPARENT);
            }

        }

    }


    private void refreshAddTextLable(){
        // Once any text exists the label offers edit text; with none it offers add text.
        if(mText!=null)
            textEditIndicaterLable.setText(getActivity().getResources().getString(R.string.edit_text));
            else
            textEditIndicaterLable.setText(getActivity().getResources().getString(R.string.add_text));

    }

    /**
     * Loads another TextBo into views that already exist, so it must run after onCreateView; a
     * null TextBo leaves everything unchanged. Unlike onCreateView, it does not update the grid
     * adapter's selected position.
     */
    public void refreshFragment(TextBo textBo){

        if (textBo!=null)
        {
            this.mText = textBo.getmText();
            this.mSize = textBo.getmSize();
            this.mColor =textBo.getmColor();
            this. mFontName =textBo.getmFontName();
            this. mFontId =textBo.getmFontId();
            refreshGallery();
            if (mColor != 0)
                currentTextColor = mColor;

            refreshAddTextLable();

            fontProgress = (int) ((mSize - start) / (end - start) * 100);

            // The seek bar listener is attached at this point, but it reports only the user's
            // moves, so the item's size is not changed here.
            fontSeekBar.setProgress(fontProgress);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.greetTxt:
                showTextDialog(mText);
                break;

            case R.id.colorBtn:
                showColorPallet();
                break;
            default:
                break;
        }
        // Thumbnails carry tags such as gallerytext_3. Splitting on the underscore gives index 3,
        // which becomes mFontId, moves the highlight and is reported together with its font path.
        if (view.getTag()!=null && view.getTag().toString().startsWith("gallerytext_")){
            mFontId = Integer.parseInt(view.getTag().toString().split("_")[1]);
            refreshGallery();
            String fontPath=getFontpath(mFontId);

            mListener.onFragmentTextFontChanged(fontPath,mFontId);
        }
    }

    private void showColorPallet() {
        // Only the OK button commits a colour. The live selection listener and cancel do nothing,
        // so browsing the wheel changes neither currentTextColor nor the item.
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Choose color")
                .initialColor(currentTextColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                      }})


                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        currentTextColor = selectedColor;

                        mListener.onFragmentTextColorChanged(currentTextColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                .build()
                .show();

    }

    /**
     * The dialog uses a custom layout with its own OK button instead of builder buttons, so the OK
     * handler must close the dialog itself.
     */
    private void showTextDialog(final String text) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View subView = LayoutInflater.from(getActivity()).inflate(R.layout.wish_text, null);
        builder.setView(subView);

        final EditText dialogEditText = subView.findViewById(R.id.wishText);
        final Button okBtn = subView.findViewById(R.id.okBtn);

        // The existing text is copied in with the cursor at its end, so typing adds to it.
        if (mText!=null)
        {
            dialogEditText.setText(text);
            dialogEditText.setSelection(text.length());
        }

        // show() returns the dialog that the OK handler later dismisses, so it is called before
        // that handler is attached.
        final AlertDialog dialog = builder.show();

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Empty input is stored as null, which switches the label back to add text,
                    // but the listener still receives the empty string.
                    if (dialogEditText.getText().toString().length() > 0)
                    { mText= dialogEditText.getText().toString();
                    }
                    else
                    { mText= null;
                    }
                    refreshAddTextLable();
                    mListener.onFragmentTextChanged( dialogEditText.getText().toString());

                dialog.dismiss();
            }
        });
        // Keeps the keyboard open while the dialog is shown.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to newInstance is kept. The host is used only when no listener was
        // given and the host implements the interface.
        if (mListener == null && context instanceof FragmentTextInteractionListener)
            mListener = (FragmentTextInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Lays the grid out as one row. Each column is thumbDimension scaled by screen density, and
     * the grid's width is that column width times the font count. With thumbDimension 50, 15 fonts
     * and density 2, each column is 100 px and the grid is 1500 px wide.
     */
    private void gridViewSetting(GridView gridview) {
        int size = sessionData.getInstance().mFonts.size();
        int width = Globals.thumbDimension;

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;

        int totalWidth = (int) (width * size * density);
        int singleItemWidth = (int) (width * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                totalWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridview.setLayoutParams(params);
        gridview.setColumnWidth(singleItemWidth);
        gridview.setHorizontalSpacing(2);
        gridview.setStretchMode(GridView.STRETCH_SPACING);
        gridview.setNumColumns(size);
        
    }

    /**
     * Static lookup from a font index to its font file path, used for both grid taps and thumbnail
     * taps. Indexes outside 0 to 14 return null.
     */
    public static String  getFontpath(int id)
    {
        String fontPath =null;

        switch (id)
        {
            case 0:
                fontPath = "fonts/Razing.ttf";

                break;
            case 1:
                fontPath = "fonts/TrebuchetMS.ttf";

                break;
            case 2:
                fontPath = "fonts/earwig_factory_rg.ttf";

                break;
            case 3:
                fontPath = "fonts/Lobster_1_3.otf";

                break;
            case 4:
                fontPath = "fonts/Yippy.ttf";

                break;
            case 5:
                fontPath = "fonts/FREEDOM.ttf";

                break;
            case 6:
                fontPath = "fonts/Impact_Label.ttf";

                break;
            case 7:
                fontPath = "fonts/transformers_movie.ttf";


                break;
            case 8:
                fontPath = "fonts/Singer_Mears.ttf";


                break;
            case 9:
                fontPath = "fonts/Viafont.ttf";


                break;
            case 10:
                fontPath = "fonts/Damion-Regular.ttf";


                break;
            case 11:
                fontPath = "fonts/goodtimes_rg.ttf";


                break;
            case 12:
                fontPath = "fonts/graffonti.3d.drop.ttf";


                break;
            case 13:
                fontPath = "fonts/steelfish_rg.ttf";


                break;
            case 14:
                fontPath = "fonts/Essence Sans.ttf";
                break;

        }
        return fontPath;
    }
      }
