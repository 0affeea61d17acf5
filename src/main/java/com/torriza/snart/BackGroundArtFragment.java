/*
 * Shows a row of background thumbnails from the session's bgCourselImages list and reports the
 * chosen index to a FragmentInteractionListener. The row is drawn twice: once as a GridView backed
 * by BackgroundImageAdapter, and once as a LinearLayout that populateGallery rebuilds by hand on
 * every resume. Both read and write the static mSelectedPosition, so the selection is shared by
 * every instance and survives re-creation. Index 0 is the picker entry: it also opens a
 * take-or-choose dialog, and the photo or Uri comes back through onActivityResult to the listener.
 */
package com.torriza.snart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torriza.snart.utils.Globals;
import com.torriza.snart.utils.Utils;
import com.torriza.snart.utils.sessionData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BackGroundArtFragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the camera result from the gallery result,
     * so the two values must stay different.
     */
    int REQUEST_CAMERA = 10;
    int SELECT_FILE = 11;
    private static final int PERMISSION_REQUEST_CAMERA = 1001;
    private static final int PERMISSION_REQUEST_MEDIA = 1002;
    String TAG = BackGroundArtFragment.class.toString();
    GridView horizontalGridView;
    LinearLayout horizontal_gridViewLayout;
    BackgroundImageAdapter galleryImageAdapter;
    /**
     * Static, so every instance and every re-created fragment starts from the last choice. The
     * default 1 highlights the first real background rather than the picker entry at 0.
     */
    public static int mSelectedPosition = 1;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Receives every selection, capture and gallery callback. It must be set by newInstance or
     * onAttach before any tap or activity result arrives, because the calls below use it without
     * checking.
     */
    private FragmentInteractionListener mListener;

    public BackGroundArtFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BackGroundArtFragment.
     */
    public static BackGroundArtFragment newInstance(String param1, String param2, FragmentInteractionListener listener) {
        BackGroundArtFragment fragment = new BackGroundArtFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The listener is set by this factory and not through the arguments. An instance that the
        // system re-creates through the empty constructor takes its host in onAttach.
        fragment.mListener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without the factory; the two strings
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_back_ground_art, container, false);
        horizontal_gridViewLayout = v.findViewById(R.id.horizontal_gridViewLayoutBg);
        horizontalGridView = v.findViewById(R.id.horizontal_gridViewBg);
        // One column per image keeps every thumbnail in a single row; gridViewSetting sets the
        // count again together with the widths.
        horizontalGridView.setNumColumns(sessionData.getInstance().bgCourselImages.size());
        gridViewSetting(horizontalGridView);
        galleryImageAdapter = new BackgroundImageAdapter(getActivity(), sessionData.getInstance().bgCourselImages);
        // Copies the shared selection so the restored thumbnail is highlighted when the grid first
        // draws.
        galleryImageAdapter.selectedItemPosition = mSelectedPosition;
        horizontalGridView.setAdapter(galleryImageAdapter);
        horizontalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                v.setSelected(true);
                // Clears the highlight of the previous choice before marking the new one. The old
                // cell is looked up by its index among the grid's current children, and -1 means
                // nothing was selected yet.
                if (galleryImageAdapter.selectedItemPosition > -1) {
                    parent.getChildAt(galleryImageAdapter.selectedItemPosition).setBackgroundColor(Color.TRANSPARENT);
                }
                v.setBackgroundColor(getResources().getColor(R.color.thumbSelected));
                galleryImageAdapter.selectedItemPosition = position;
                mSelectedPosition = position;
                // The listener hears every index, including 0, before the picker dialog opens for
                // that entry.
                mListener.onFragmentImageSelected(position);
                if (position == 0)
                    selectImage();
            }
        });
        return v;
    }

    public void onResume() {
        super.onResume();
        populateGallery();
    }

    /**
     * Removing the old children first keeps repeated onResume calls from stacking duplicate rows.
     */
    public void populateGallery() {
        if (horizontal_gridViewLayout != null && horizontal_gridViewLayout.getChildCount() > 0) {
            horizontal_gridViewLayout.removeAllViews();
        }
        for (int i = 0; i < sessionData.getInstance().bgCourselImages.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.sticker_item, null);
            LinearLayout llayout = rowView.findViewById(R.id.layoutItem);
            ImageView imageView = rowView.findViewById(R.id.imgItem);
            // Each tag carries the image index so onClick and refreshGallery can recover it. For
            // example, the third image gets gallerybg_2 on its image and gallerylayout_2 on its
            // container.
            imageView.setTag("gallerybg_" + i);
            llayout.setTag("gallerylayout_" + i);
            imageView.setImageBitmap(Utils.getUniversalBitmap(1, sessionData.getInstance().bgCourselImages.get(i), Globals.thumbDimension));
            if (mSelectedPosition == i) {
                llayout.setBackgroundColor(getActivity().getResources().getColor(R.color.thumbSelected));
            } else {
                llayout.setBackgroundColor(Color.TRANSPARENT);
            }
            imageView.setOnClickListener(this);
            horizontal_gridViewLayout.addView(rowView);
        }
    }

    public void refreshGallery() {
        // Only recolours, without rebuilding, so it is cheap to call after each tap. Only direct
        // children that are LinearLayouts are checked.
        for (int i = 0; i < horizontal_gridViewLayout.getChildCount(); i++) {
            View v = horizontal_gridViewLayout.getChildAt(i);
            if (v instanceof LinearLayout) {
                // With mSelectedPosition 3, only the child tagged gallerylayout_3 turns
                // thumbSelected and all others turn transparent; case is ignored.
                if (v.getTag().toString().equalsIgnoreCase("gallerylayout_" + mSelectedPosition)) {
                    v.setBackgroundColor(getActivity().getResources().getColor(R.color.thumbSelected));
                } else {
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on views without a gallerybg_ tag are ignored.
        if (v.getTag() != null && v.getTag().toString().startsWith("gallerybg_")) {
            // The index is the text after the underscore: gallerybg_4 splits into gallerybg and 4,
            // giving 4.
            mSelectedPosition = Integer.parseInt(v.getTag().toString().split("_")[1]);
            refreshGallery();
            mListener.onFragmentImageSelected(mSelectedPosition);
            if (mSelectedPosition == 0)
                selectImage();
        }

    }

    /**
     * Thumbnail 0 (pickimg) lets the user take a photo or choose one from the gallery.
     */
    private void selectImage() {
        new AlertDialog.Builder(getActivity())
                .setItems(R.array.pick_image, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(intent, SELECT_FILE);
                        }
                    }
                }).show();
    }

    /**
     * The camera's photo is saved in the files folder and its path handed on; the gallery's Uri
     * is handed on as it came. A cancelled result changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == REQUEST_CAMERA) {
            // The capture intent sets no output Uri, so the camera returns only a small Bitmap
            // under the data extra.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            // A fixed name, so each capture overwrites the previous camera.jpg in the app's files
            // folder.
            File file = new File(getActivity().getFilesDir(), "camera.jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                // JPEG at quality 90 of 100. If writing fails, the stack trace is printed and the
                // listener is not told.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                mListener.onFragmentImageCapture(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == SELECT_FILE) {
            // The picked image's content Uri is handed on without being read or copied here.
            mListener.onFragmentImageGallery(data.getData());
        }
    }

    /**
     * Sizes the grid so all columns fit in one row. The thumb size is treated as dp and scaled by
     * the screen density; for example, 5 images of size 80 at density 2.0 give 160 px columns and
     * an 800 px grid.
     */
    private void gridViewSetting(GridView gridview) {
        int totalItems = sessionData.getInstance().bgCourselImages.size();
        int thumbSize = Globals.thumbDimension;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int totalWidth = (int) (totalItems * thumbSize * density);
        int singleItemWidth = (int) (thumbSize * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        gridview.setLayoutParams(params);
        gridview.setColumnWidth(singleItemWidth);
        gridview.setHorizontalSpacing(2);
        // STRETCH_SPACING spreads any extra width into the gaps, so the columns keep their
        // computed width.
        gridview.setStretchMode(GridView.STRETCH_SPACING);
        gridview.setNumColumns(totalItems);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given to the factory wins. The host is used only when none was given and it
        // implements the interface.
        if (mListener == null && context instanceof FragmentInteractionListener)
            mListener = (FragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
