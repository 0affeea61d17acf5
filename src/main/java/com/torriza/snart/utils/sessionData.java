/*
 * Holds app-wide flags and four static lists of drawable resource ids, which the lazily created
 * singleton fills. All data lives in public static fields and the instance itself carries no
 * state, so getInstance matters only for the fill it triggers. Code that reads the lists before
 * that first call sees them empty.
 */
package com.torriza.snart.utils;

import com.torriza.snart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Calling getInstance fills the static lists as a side effect on the first call.
 */
public class sessionData {
  /**
   * DEBUG and decrypt are compile-time constants, so changing them needs a rebuild; showAds,
   * production and the refresh count below can be changed at run time.
   */
  public static final boolean DEBUG = false;
  /**
   * The single instance, null until getInstance first runs. It is public and writable, so setting
   * it back to null would make the next getInstance call append every id again, doubling each
   * list.
   */
  public static sessionData request;
  public static final boolean decrypt  = true;
  public static final String SHARED_PREFERENCES_NAME = "EGREET_PREFERENCES";
  public static boolean showAds = true;
  public static boolean production = true;
  public static int mInterstitialAdCountRefresh = 1;

  /**
   * The lists are public and mutable, so any caller can reorder or extend them. Their starting
   * positions come from the add order in getInstance.
   */
  public static List<Integer> mFonts = new ArrayList<Integer>();
  public static List<Integer> stickerImages = new ArrayList<Integer>();
  public static ArrayList<Integer> bgCourselImages = new ArrayList<>();
  public static ArrayList<Integer> bgCourselImagesMain = new ArrayList<>();

  /**
   * Synchronized on the class, so two threads racing on the first call cannot both see null and
   * fill the lists twice. request is assigned before the lists are filled, and every later call
   * goes straight to the return.
   */
  public static synchronized sessionData getInstance(){
    if(request==null){
      request = new sessionData();
      // Fifteen font entries, with razing at index 0 and essence_sans last at index 14.
      mFonts.add(R.drawable.razing);
      mFonts.add(R.drawable.trebuchet);
      mFonts.add(R.drawable.earwigfactory);
      mFonts.add(R.drawable.lobstar);
      mFonts.add(R.drawable.yippy);
      mFonts.add(R.drawable.freedomfont);
      mFonts.add(R.drawable.impactlabel);
      mFonts.add(R.drawable.transformers);
      mFonts.add(R.drawable.singermears);
      mFonts.add(R.drawable.viafont);
      mFonts.add(R.drawable.damion);
      mFonts.add(R.drawable.goodtimes);
      mFonts.add(R.drawable.graffonti);
      mFonts.add(R.drawable.steelfish);
      mFonts.add(R.drawable.essence_sans);

      // Thirteen sticker shapes, from circle1 at index 0 through rectanglev at index 12.
      stickerImages.add(R.drawable.circle1);
      stickerImages.add(R.drawable.star);
      stickerImages.add(R.drawable.heart);
      stickerImages.add(R.drawable.square1);
      stickerImages.add(R.drawable.roundedrectangleh);
      stickerImages.add(R.drawable.diamond1);
      stickerImages.add(R.drawable.diamond2);
      stickerImages.add(R.drawable.roundedrectanglev);
      stickerImages.add(R.drawable.circle2);
      stickerImages.add(R.drawable.star2);
      stickerImages.add(R.drawable.square2);
      stickerImages.add(R.drawable.rectangleh);
      stickerImages.add(R.drawable.rectanglev);

      // Thirty thumbnail ids. pickimg takes index 0, so the first themed entry, christmas1thumb,
      // sits at index 1.
      bgCourselImages.add(R.drawable.pickimg);
      bgCourselImages.add(R.drawable.christmas1thumb);
      bgCourselImages.add(R.drawable.christmas2thumb);
      bgCourselImages.add(R.drawable.christmas3thumb);
      bgCourselImages.add(R.drawable.christmas4thumb);
      bgCourselImages.add(R.drawable.newyear1thumb);
      bgCourselImages.add(R.drawable.newyear2thumb);
      bgCourselImages.add(R.drawable.newyear3thumb);
      bgCourselImages.add(R.drawable.newyear4thumb);
      bgCourselImages.add(R.drawable.pink1thumb);
      bgCourselImages.add(R.drawable.pink2thumb);
      bgCourselImages.add(R.drawable.pink3thumb);
      bgCourselImages.add(R.drawable.blue1thumb);
      bgCourselImages.add(R.drawable.blue2thumb);
      bgCourselImages.add(R.drawable.blue3thumb);
      bgCourselImages.add(R.drawable.blue4thumb);
      bgCourselImages.add(R.drawable.blue5thumb);
      bgCourselImages.add(R.drawable.yellow1thumb);
      bgCourselImages.add(R.drawable.yellow2thumb);
      bgCourselImages.add(R.drawable.green1thumb);
      bgCourselImages.add(R.drawable.green2thumb);
      bgCourselImages.add(R.drawable.green3thumb);
      bgCourselImages.add(R.drawable.orange1thumb);
      bgCourselImages.add(R.drawable.orange2thumb);
      bgCourselImages.add(R.drawable.orange3thumb);
      bgCourselImages.add(R.drawable.ash1thumb);
      bgCourselImages.add(R.drawable.ash2thumb);
      bgCourselImages.add(R.drawable.ash3thumb);
      bgCourselImages.add(R.drawable.brown1thumb);
      bgCourselImages.add(R.drawable.brown2thumb);


      // Mirrors the thumbnail list entry for entry: it is also 30 long with pickimg at index 0, so
      // one index picks a matching pair. For example, index 5 is newyear1thumb there and
      // newyear1main here.
      bgCourselImagesMain.add(R.drawable.pickimg);
      bgCourselImagesMain.add(R.drawable.christmas1main);
      bgCourselImagesMain.add(R.drawable.christmas2main);
      bgCourselImagesMain.add(R.drawable.christmas3main);
      bgCourselImagesMain.add(R.drawable.christmas4main);
      bgCourselImagesMain.add(R.drawable.newyear1main);
      bgCourselImagesMain.add(R.drawable.newyear2main);
      bgCourselImagesMain.add(R.drawable.newyear3main);
      bgCourselImagesMain.add(R.drawable.newyear4main);
      bgCourselImagesMain.add(R.drawable.pink1main);
      bgCourselImagesMain.add(R.drawable.pink2main);
      bgCourselImagesMain.add(R.drawable.pink3main);
      bgCourselImagesMain.add(R.drawable.blue1main);
      bgCourselImagesMain.add(R.drawable.blue2main);
      bgCourselImagesMain.add(R.drawable.blue3main);
      bgCourselImagesMain.add(R.drawable.blue4main);
      bgCourselImagesMain.add(R.drawable.blue5main);
      bgCourselImagesMain.add(R.drawable.yellow1main);
      bgCourselImagesMain.add(R.drawable.yellow2main);
      bgCourselImagesMain.add(R.drawable.green1main);
      bgCourselImagesMain.add(R.drawable.green2main);
      bgCourselImagesMain.add(R.drawable.green3main);
      bgCourselImagesMain.add(R.drawable.orange1main);
      bgCourselImagesMain.add(R.drawable.orange2main);
      bgCourselImagesMain.add(R.drawable.orange3main);
      bgCourselImagesMain.add(R.drawable.ash1main);
      bgCourselImagesMain.add(R.drawable.ash2main);
      bgCourselImagesMain.add(R.drawable.ash3main);
      bgCourselImagesMain.add(R.drawable.brown1main);
      bgCourselImagesMain.add(R.drawable.brown2main);

    }
    return request;
  }




}
