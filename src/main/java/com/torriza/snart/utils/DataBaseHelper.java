package com.torriza.snart.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torriza.snart.bo.ChapterBo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves a prebuilt SQLite file copied from the assets entry "files/APP_DB" into the app's
 * database folder. Tables are never created in code. getInstance hands out one shared instance.
 */
public class DataBaseHelper extends SQLiteOpenHelper{

    // data base informations
    private static final String DATABASE_NAME = "APP_DB";
    public static final int DATABASE_VERSION = 1;
    /**
     * Compared with the version stored in appconfig. A stored value below this number makes
     * createDataBase delete the file and copy it again.
     */
    public static final int DATABASE_VERSION_BASE = 1;

    /**
     * Empty until getInstance sets it, so the constructor must only run through getInstance or
     * file paths become relative.
     */
    public static String DATABASE_PATH = "";
    private SQLiteDatabase myDataBase;
    private final Context myContext;
    String TAG = DataBaseHelper.class.toString();


    // app configuration table columns

    public static final String TABLE_APPCONFIG = "appconfig";
    public static final String KEY_CURRENT_DATA_VERSION = "current_data_version";
    public static final String KEY_CURRENT_DB_VERSION = "current_db_version";
    public static final String KEY_FOOTERTEXT = "footertext";

    // wishes table columns
    public static final String TABLE_STORIES = "wishes";
    public static final String KEY_TITLE_ID = "titleid";
    public static final String KEY_TITLE = "title";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_STATUS = "status";
    public static final String KEY_LANG = "lang";


    /**
     * Copies the file when needed, then opens it straight away. An IOException from copying
     * becomes an Error and stops the app. An SQLException from opening is logged and rethrown.
     */
    public DataBaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        try {
            createDataBase();
        } catch (IOException ioe) {
            Log.d(TAG, ioe.getMessage());
            throw new Error("Unable to create database");
        }
        try {
            openDataBase();
        } catch (SQLException sqle) {
            Log.d(TAG, sqle.getMessage());
            throw sqle;
        }
    }

    public static DataBaseHelper dbHelper = null;

    /**
     * The first instance is kept for the process, and the context passed on later calls is
     * ignored.
     */
    public static DataBaseHelper getInstance(Context mContext) {
        if (dbHelper != null) {
            return dbHelper;
        } else {
            String dbpath = mContext.getDatabasePath(DATABASE_NAME).toString();
            // Keeps the trailing slash. Example: ".../databases/APP_DB" gives ".../databases/", so
            // DATABASE_PATH + DATABASE_NAME is the full file path.
            DATABASE_PATH = dbpath.substring(0, dbpath.lastIndexOf("/") + 1);
            dbHelper = new DataBaseHelper(mContext);
            return dbHelper;
        }
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     **/
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (dbExist) {
            // an existing db with an outdated version is deleted so it gets copied again
            // Returns 0 when appconfig or its row is missing. With base 1 such a file always
            // counts as outdated and is deleted.
            int dbvesion = getDbVersion(); //getting db version from config
            // Stored version goes in as oldVersion and the base as newVersion. onUpgrade never
            // reads the db argument, so passing myDataBase before it is opened has no effect.
            onUpgrade(myDataBase,dbvesion,DATABASE_VERSION_BASE);
        }
        // Checked again because the upgrade step may just have deleted the file.
        boolean dbExistAfter = checkDataBase();
        if (!dbExistAfter) {
            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that
            //database with our database.
            this.getReadableDatabase();
            try {
                close();
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    public boolean checkDataBase() {
        // Only tests that the file exists; its contents are not checked.
        boolean checkDB = false;
        try {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            File dbfile = new File(myPath);
            checkDB = dbfile.exists();
        } catch (SQLiteException e) {
        }
        return checkDB;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     */
    public void copyDataBase() throws IOException {
        // Path to the just created empty db
        String outFileName = DATABASE_PATH + DATABASE_NAME;

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open("files/"+DATABASE_NAME);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1 KB chunks until read returns -1 at the end of the asset.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myInput.close();
        myOutput.flush();
        myOutput.close();
    }


    /**
     * delete the current database in the system.
     */
    public void db_delete() {
        File file = new File(DATABASE_PATH + DATABASE_NAME);
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * opens the database
     */
    public void openDataBase() throws SQLException {
        String path = DATABASE_PATH + DATABASE_NAME;
        // Fails with SQLException if the file is absent, which is why createDataBase runs first in
        // the constructor.
        myDataBase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public synchronized void closeDataBase() throws SQLException {
        if (myDataBase != null)
            myDataBase.close();
        // Closes both the handle opened directly and any handle the helper opened through
        // getReadableDatabase or getWritableDatabase.
        super.close();
    }


    /**
     * Nothing to create here; the database is copied from the assets.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {}



    /**
     * deletes the database file when the stored version is older than the bundled one
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
          // Deletes only when the bundled base is newer than the stored version. Equal or higher
          // stored versions keep the file.
          if (newVersion > oldVersion) {
            db_delete();
        }
    }


    /*************************** Table Operation Start ********************************/


    public List<ChapterBo> getStoriesList() {
        List<ChapterBo> list = new ArrayList<>();
        // Rows with weight 0 or below are left out, and the rest come back in ascending weight.
        // Numeric columns are read as strings and parsed, so a null or non-numeric value throws
        // NumberFormatException.
        String selectQuery = "SELECT * FROM " +TABLE_STORIES +" WHERE "+KEY_WEIGHT+" > 0 ORDER BY "+KEY_WEIGHT;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ChapterBo obj = new ChapterBo();
                obj.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_TITLE_ID))));
                obj.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
                obj.setWeight(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_WEIGHT))));
                obj.setContent(cursor.getString(cursor.getColumnIndex(KEY_CONTENT)));
                obj.setStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_STATUS))));
                obj.setLang(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_LANG))));
                list.add(obj);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return list;
    }


    /**
     * Returns the result of the last operation only: rows deleted, rows updated, or the new row id
     * (-1 if the insert failed). It returns 0 for an empty list, an all-null list, or status-3
     * items whose story is absent.
     */
    public long updateStoriesList(List<ChapterBo> list){
        long response = 0;
        for (ChapterBo obj : list) {
            if (obj != null ) {
                ContentValues cv = new ContentValues();
                cv.put(KEY_TITLE, obj.getTitle());
                cv.put(KEY_WEIGHT, obj.getWeight());
                cv.put(KEY_CONTENT, obj.getContent());
                cv.put(KEY_STATUS, obj.getStatus());
                cv.put(KEY_LANG, obj.getLang());

                // status 3 => delete the story if it exists,
                // otherwise update an existing story or insert a new one
                if(obj.getStatus() == 3){
                    if (isStoryExists(obj.getId())){
                        response = deleteStory(obj.getId());
                    }
                } else {
                    if (isStoryExists(obj.getId())) {
                        response = updateStory(obj.getId(),cv);
                    } else {
                        // New rows take titleid from the object, and their status is forced to 1
                        // whatever the object carried. Updated rows keep the object's status.
                        cv.put(KEY_TITLE_ID, obj.getId());
                        cv.put(KEY_STATUS, 1);
                        SQLiteDatabase db = this.getWritableDatabase();
                        response = db.insert(TABLE_STORIES, null, cv);
                    }
                }
            }
        }
        return response;
    }



    /*
    Check the given TitleID is exist in our wishes query
    @param title_id
    @return boolean value
    */
    public boolean isStoryExists(int title_id) {
        boolean response = false;
        // title_id is an int, so only digits are joined into the query. The method also returns
        // false when the query fails.
        String selectQuery = "SELECT "+KEY_TITLE_ID+" FROM " + TABLE_STORIES +" WHERE " + KEY_TITLE_ID +"=" + title_id;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst())
                response = true;
            cursor.close();
        } catch (SQLiteException e) {
            Log.d(TAG, e.getMessage());
        }
        return response;
    }

    /*
    Update data to wishes Table
    @param title_id, ContentValues
    @return long
    */
    public long updateStory(int title_id, ContentValues cv) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows changed, which is 0 when no row has this id.
        long response = db.update(TABLE_STORIES, cv, KEY_TITLE_ID + "= ? ",new String[]{title_id+""});
        return response;
    }


    /*
    Deletes a data from wishes table
    @param title_id
    @return long
    */
    public long deleteStory(int title_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        long response = db.delete(TABLE_STORIES, KEY_TITLE_ID + "= ? ",new String[]{title_id+""});
        return response;
    }


    /*
    Updates App Configuration Details
    @param ContentValues
    */
    public void updateAppConfig(ContentValues cv) {
        SQLiteDatabase db = this.getWritableDatabase();
        // There is no where clause, so every appconfig row gets these values.
        db.update(TABLE_APPCONFIG, cv, null, null);
    }

    /*
    Return app config db version
    @return int
    */
    public int getDbVersion() {
        int response = 0;

        // Table existence is checked first so a file without appconfig yields 0 instead of
        // throwing.
        String tableExists ="SELECT count(*) FROM sqlite_master WHERE type='table' AND name='appconfig'";
        String selectQuery   = "SELECT " +KEY_CURRENT_DB_VERSION+ " FROM " +TABLE_APPCONFIG;

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor tableCursor = db.rawQuery(tableExists, null);
            if (tableCursor.moveToFirst()) {
                int tableRet = Integer.parseInt(tableCursor.getString(0));
                if(tableRet > 0) {
                    Cursor cursor = db.rawQuery(selectQuery, null);
                    if (cursor.moveToFirst()) {
                        response = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_CURRENT_DB_VERSION)));
                    }
                    cursor.close();
                }
            }
            tableCursor.close();
        } catch (SQLiteException e) {
            Log.d(TAG, e.getMessage());
        }
        return response;
    }

    /*
    Return app config data version
    @return int
    */
    public int getDataVersion() {
        // Returns 0 when there is no row. This query is not wrapped in a catch, so a missing
        // appconfig table throws SQLiteException.
        int response = 0;
        String selectQuery   = "SELECT " +KEY_CURRENT_DATA_VERSION+ " FROM " +TABLE_APPCONFIG;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
            response = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_CURRENT_DATA_VERSION)));
        cursor.close();
        return response;
    }

    /**
     * Reads the first appconfig row only. Returns null when there is no row or the query fails.
     */
    public String getFootertext() {
        String response = null;
        String selectQuery   = "SELECT " +KEY_FOOTERTEXT+ " FROM " +TABLE_APPCONFIG;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst())
                response = cursor.getString(cursor.getColumnIndex(KEY_FOOTERTEXT));
            cursor.close();
        } catch (SQLiteException e) {
            Log.d(TAG, e.getMessage());
        }
        return response;
    }


    public void updateFootertext(String jsonstr) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_FOOTERTEXT,jsonstr);
        db.update(TABLE_APPCONFIG, cv, null, null);
    }



    /**
     * Takes a full count query as its argument. Returns 1 when the count is above 0, otherwise 0,
     * including when the query fails.
     */
    private int isTableExists(String tableExists) {
        int response = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor tableCursor = db.rawQuery(tableExists, null);
            if (tableCursor.moveToFirst()) {
                int tableRet = Integer.parseInt(tableCursor.getString(0));
                tableCursor.close();
                if(tableRet > 0)
                    return 1;


            }
        } catch (SQLiteException e) {
            Log.d(TAG, e.getMessage());
        }
        return response;
    }


    /**
     * Probes by selecting the column, and any exception is taken to mean it is absent. col and
     * tablename go into the SQL unquoted, so they must be plain identifiers.
     */
    public boolean checkColumn(String col, String tablename) {
        boolean response = false;
        final String query = "SELECT " + col + " FROM " + tablename;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery(query, null);
            c.close();
        } catch (SQLException SQLe) {
            Log.d(TAG, "checkColumn SQLException:" + SQLe.getMessage());
            return response;
        } catch (Exception E) {
            Log.d(TAG, "checkColumn Exception:" + E.getMessage());
            return response;
        }
        response = true;
        return response;
    }


    public boolean alterTable(String col, String tablename) {
        boolean response = false;
        // Existing rows read 0 in the new column. Returns false if the statement fails, for
        // example when the column already exists.
        String query = "ALTER TABLE " + tablename + " ADD COLUMN " + col + " NUMERIC DEFAULT 0";
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(query);
        } catch (SQLException SQLe) {
            Log.d(TAG, "alterTable  SQLException:" + SQLe.getMessage());
            return response;
        } catch (Exception E) {
            Log.d(TAG, "alterTable  Exception:" + E.getMessage());
            return response;
        }
        try{
            // An exception thrown here is printed and leaves the result true.
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }
        response = true;
        return response;
    }



    /*************************** Table Operation End ********************************/

}
