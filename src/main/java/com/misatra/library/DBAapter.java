/*
 * Stores favourite species common names in a SQLite table that has a single text primary-key
 * column. open() must be called before any query. addCommanName and deleteContact close the
 * database after their write, so the next call needs open() again, while getCommanName and
 * deleteAll leave it open. DataBaseHelper creates the table on first use and drops and recreates
 * it when the version changes.
 */
package com.misatra.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBAapter {
    static final int DATABASE_VERSION = 1;
    static final String DATABASE_NAME = "Favourite_DataBase";
    public static DBAapter instance;

    // Declare the table Name
    static final String COMMAN_SPEICES = "Favourite";

    //  Columns names

    static final String ROW_COMMANNAME = "commanName";
    static final String ROW_APPFLAG = "appFlag";

    /**
     * The primary key makes each common name unique, so adding a name twice fails, and
     * addCommanName then returns false.
     */
    static final String CREATE_STATISTIC = "create table " + COMMAN_SPEICES +
            " (" + ROW_COMMANNAME + " text not null primary key" + ");";


    static final String TAG = "SQL_ERROR";
    private final Context context;
    private DataBaseHelper DBHelper;
    private SQLiteDatabase db;


    public DBAapter(Context ctx) {
        this.context = ctx;
        DBHelper = new DataBaseHelper(context);
    }

    private static class DataBaseHelper extends SQLiteOpenHelper {
        public DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(CREATE_STATISTIC);

            } catch (SQLException e) {
                Log.i(TAG, ":" + e);

            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // A version bump drops the table, so all saved favourites are lost before it is
            // recreated.
            db.execSQL("DROP TABLE IF EXISTS " + COMMAN_SPEICES);
            Log.v("Upgrade", "old" + oldVersion + " new :" + newVersion);
            onCreate(db);

        }
    }


    //   Open the Database

    public DBAapter open() throws SQLException {
        // On the first call, the helper creates the database file and runs onCreate before
        // returning.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        DBHelper.close();
    }


    public boolean addCommanName(String commanName) {
        boolean flag = true;
        ContentValues contentValues = new ContentValues();
        contentValues.put(ROW_COMMANNAME, commanName);
        // insert returns -1 when the row is rejected, for example a duplicate name or a null one
        // that breaks NOT NULL.
        long rowId = db.insert(COMMAN_SPEICES, null, contentValues);
        if (rowId == -1) {
            flag = false;
            Log.v(TAG, "Eorro Occur");
        } else {
            Log.v(TAG, "SccussInsert");
        }
        db.close();
        return flag;
    }


    public List<String> getCommanName() {
        List<String> stringList = new ArrayList<>();
        String SELECT_QUERY = "SELECT  * FROM " + COMMAN_SPEICES;

        Cursor cursor = db.rawQuery(SELECT_QUERY, null);


        if (cursor.moveToFirst()) {
            do {
                // Column 0 is the only column, the common name. Without ORDER BY, rows come back
                // in whatever order SQLite returns them.
                stringList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stringList;
    }


    public boolean deleteContact(String contact_Id) {
        // Deletes by exact name match and returns false when no row matched, for example when the
        // name was never a favourite.
        int nRowsDeleted = db.delete(COMMAN_SPEICES, ROW_COMMANNAME + " = ?",
                new String[]{String.valueOf(contact_Id)});
        if (nRowsDeleted == 0) {
            db.close();
            Log.v(TAG, "not deleted");
            return false;
        } else {
            Log.v(TAG, " deleted");
            db.close();
            return true;
        }
    }

    public void deleteAll() {

        // A null where-clause removes every row, and the database is left open afterwards.
        int nRowsDeleted = db.delete(COMMAN_SPEICES, null, null);

        if (nRowsDeleted == 0) {
            Log.v(TAG, "not deleted");
        } else {
            Log.v(TAG, "deleted");
        }
    }
}
