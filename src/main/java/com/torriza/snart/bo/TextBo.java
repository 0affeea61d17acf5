/*
 * Describes one piece of styled text: its content, font file name, font id, size and color. The
 * constructor reads the context's resources to pick a default color and a size scaled for tablets.
 * After construction the fields change only through the setters.
 */
package com.torriza.snart.bo;

import android.content.Context;

import com.torriza.snart.R;
import com.torriza.snart.utils.Utils;

public class TextBo {
    private String mText;
    private String mFontName;
    private int mFontId;
    private Float mSize;
    private int mColor;

    /**
     * Needs a non-null context, because it is read for resources and also passed to
     * Utils.isTablet.
     */
    public TextBo(Context mContext){
        mText = null;
        mFontName = "Razing.ttf";
        mFontId = 0;
        mSize = 50f;
        mColor = 0;
        // Replaces the 0 assigned just above with the text_default_color resource.
        mColor = mContext.getResources().getColor(R.color.text_default_color);
        // The ternary is typed float, so the 50 becomes 50.0f before boxing into Float. This also
        // replaces the 50f set a few lines earlier.
        mSize = Utils.isTablet(mContext)?80f:50;
    }

    public String getmText() {
        return mText;
    }

    public void setmText(String mText) {
        this.mText = mText;
    }

    public String getmFontName() {
        return mFontName;
    }

    public void setmFontName(String mFontName) {
        this.mFontName = mFontName;
    }

    public int getmFontId() {
        return mFontId;
    }

    public void setmFontId(int mFontId) {
        this.mFontId = mFontId;
    }

    public Float getmSize() {
        return mSize;
    }

    public void setmSize(Float mSize) {
        this.mSize = mSize;
    }

    public int getmColor() {
        return mColor;
    }

    public void setmColor(int mColor) {
        this.mColor = mColor;
    }

    @Override
    public String toString() {
        return "TextBo{" +
                "mText='" + mText + '\'' +
                ", mFontName='" + mFontName + '\'' +
                ", mFontId=" + mFontId +
                ", mSize=" + mSize +
                ", mColor=" + mColor +
                '}';
    }
}
