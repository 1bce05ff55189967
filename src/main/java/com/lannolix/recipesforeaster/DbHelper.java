/*
 * Opens or creates a local SQLite file that holds a single "favorite" table, one row per saved
 * recipe with its name, list icon name and the recipe table it came from.
 */
package com.lannolix.recipesforeaster;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {

     final String TABLE_NAME1 = "favorite";
     /**
      * The table is created only in onCreate, which SQLiteOpenHelper calls once, when the database
      * file does not exist yet.
      */
     final String CREATE_TABLE1 = "CREATE TABLE " 
			+ TABLE_NAME1 + "( " + "_id INTEGER PRIMARY KEY , name TEXT, ic_list TEXT, dbtable TEXT)";

     final static String DB_NAME = "favorite.db";
     final static int DB_VER = 1;
     public static String DATA;
     Context mContext;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VER);
        Log.d("DbHelper", "constructor called");
        mContext = context;       
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
         Log.d("DbHelper", "onCreate() called");
         db.execSQL(CREATE_TABLE1);
    }

    /**
     * Nothing happens here, so raising DB_VER leaves the existing table and its rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         // do nothing
    }
}
