/*
 * Checks DataBaseHelper against a real SQLite file in Robolectric: the first-run copy made by the
 * splash screen, writing and reading wishes, the app config row, adding a column and replacing an
 * outdated copy. Each test drops the static singleton first so it gets a helper bound to the fresh
 * test application.
 */
package com.torriza.snart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;

import com.torriza.snart.bo.ChapterBo;
import com.torriza.snart.utils.DataBaseHelper;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    private Context context;
    private DataBaseHelper helper;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The singleton outlives a single test, so it is cleared or it would keep the previous
        // test's open database.
        DataBaseHelper.dbHelper = null;
        helper = DataBaseHelper.getInstance(context);
    }

    private static ChapterBo wish(int id, String title, int weight) {
        ChapterBo wish = new ChapterBo();
        wish.setId(id);
        wish.setTitle(title);
        wish.setWeight(weight);
        wish.setContent("Best wishes");
        return wish;
    }

    @Test
    public void splashScreenCopiesTheDatabase() {
        DataBaseHelper.dbHelper = null;
        // With no database file and no singleton, the next getInstance has to copy the database.
        context.getDatabasePath("APP_DB").delete();
        // With no network the splash skips its health check, so only the database work and the
        // jump home run.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(context.getDatabasePath("APP_DB").exists());
        // The splash must use the singleton rather than a second helper of its own.
        assertSame(DataBaseHelper.getInstance(context), splash.myDbHelper);
        assertEquals(1, splash.myDbHelper.getDbVersion());
        assertEquals(1, splash.myDbHelper.getDataVersion());
    }

    @Test
    public void wishesAreInsertedListedUpdatedAndDeleted() {
        ChapterBo first = wish(1, "New Year", 3);
        ChapterBo second = wish(2, "Christmas", 1);
        first.setStatus(2);
        // The third wish is written but not listed; the list holds the other two, id 2 with weight
        // 1 before id 1 with weight 3, and the wish sent with status 2 comes back with status 1.
        helper.updateStoriesList(Arrays.asList(first, second, wish(3, "Hidden", 0)));
        List<ChapterBo> list = helper.getStoriesList();
        assertEquals(2, list.size());
        assertEquals(2, list.get(0).getId());
        assertEquals(1, list.get(1).getId());
        assertEquals(1, list.get(1).getStatus());
        assertTrue(helper.isStoryExists(3));

        second.setTitle("Merry Christmas");
        // Sending a wish already in the table returns 1 and overwrites its title.
        assertEquals(1, helper.updateStoriesList(Arrays.asList(second)));
        assertEquals("Merry Christmas", helper.getStoriesList().get(0).getTitle());

        first.setStatus(3);
        // Status 3 removes the wish, leaving one listed.
        helper.updateStoriesList(Arrays.asList(first));
        assertFalse(helper.isStoryExists(1));
        assertEquals(1, helper.getStoriesList().size());
    }

    @Test
    public void appConfigIsReadAndUpdated() {
        helper.updateFootertext("Made with love");
        assertEquals("Made with love", helper.getFootertext());
        ContentValues cv = new ContentValues();
        cv.put(DataBaseHelper.KEY_CURRENT_DATA_VERSION, 7);
        // updateAppConfig writes only the keys present in cv, here the data version 7.
        helper.updateAppConfig(cv);
        assertEquals(7, helper.getDataVersion());
    }

    @Test
    public void alterTableAddsAMissingColumn() {
        // The column is missing from the copied table, so alterTable has something to add.
        assertFalse(helper.checkColumn("likes", DataBaseHelper.TABLE_STORIES));
        assertTrue(helper.alterTable("likes", DataBaseHelper.TABLE_STORIES));
        assertTrue(helper.checkColumn("likes", DataBaseHelper.TABLE_STORIES));
    }

    @Test
    public void outdatedCopyIsReplacedByTheAsset() {
        helper.updateFootertext("old copy");
        ContentValues cv = new ContentValues();
        // A db version of 0 lies below the asset's version 1, so the next getInstance treats the
        // copy as outdated.
        cv.put(DataBaseHelper.KEY_CURRENT_DB_VERSION, 0);
        helper.updateAppConfig(cv);
        // Closing first lets the file be replaced; clearing the singleton makes getInstance check
        // the version again.
        helper.closeDataBase();
        DataBaseHelper.dbHelper = null;

        helper = DataBaseHelper.getInstance(context);
        assertEquals(1, helper.getDbVersion());
        // The footer written before is gone, which shows the file was copied again from the asset.
        assertEquals("", helper.getFootertext());
    }
}
