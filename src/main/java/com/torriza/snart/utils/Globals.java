/*
 * Shared app-wide constants and mutable static settings: fragment and permission codes, thumbnail
 * sizes, a bitmap map keyed by string, and asset path strings. Nothing synchronizes the mutable
 * fields.
 */
package com.torriza.snart.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Globals {

    /**
     * Fragment identifiers 0 to 3. The permission codes below reuse 0 to 2, so a bare int does not
     * show which set it belongs to.
     */
    public static final int MainOptions_Fragment = 0;
    public static final int BackGroundArt_Fragment = 1;
    public static final int StickerArt_Fragment = 2;
    public static final int TextArt_Fragment = 3;

    public static final int Home_Permission = 0;
    public static final int Gallery_Permission = 1;
    public static final int Camera_Permission = 2;

    public static int thumbDimension = 200;
    public static int thumbPadding = 10;
    public static int maskedImageMaxDimension = 200;
    public static HashMap<String, Bitmap> stickersBitmap = new HashMap<>();
    public static int permissionsFlag = 0;
    public static int artStickerCount = 0;
    public static int artStrickerLimit = 3;

    /**
     * The background paths have no leading slash, while both sticker paths begin with one.
     */
    public static String bgThumbPath = "bg/thumb";
    public static String bgPath = "bg";
    public static String stickerThumbPath = "/stickers/thumb";
    public static String stickerPath = "/stickers";
}
