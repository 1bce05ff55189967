package com.lannolix.recipesforeaster;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper class for working with external DB: creating, if it doesn't exist and
 * copying from assets, upgrading.
 */

public class CopyOfExternalDbOpenHelper extends SQLiteOpenHelper{

 public static String DB_PATH;
 public static String DB_NAME;
 public SQLiteDatabase database; 
 public Boolean CreateDB = false;

 public final Context mContext;
 
 
 public SQLiteDatabase getDb(){
	 return database;
 }

 /**
  * Database name and version are read from string resources, so the version string must parse as
  * an integer or construction throws. DB_PATH and DB_NAME are static and are overwritten by every
  * new instance.
  */
 public CopyOfExternalDbOpenHelper(Context context) {
	super(context, context.getResources().getString(R.string.dbName), 
			null, Integer.parseInt(context.getResources().getString(R.string.dbVersion)));
	this.mContext = context;
	// The folder of the file that SQLiteOpenHelper opens, so that the copy replaces it.
	DB_PATH = context.getDatabasePath(context.getResources().getString(R.string.dbName)).getParent() + "/";
	DB_NAME = context.getResources().getString(R.string.dbName);
  }

  /**
   * Copy default database from assets to target location,
   * overwriting the existing database file.
   * @throws IOException in case file I\O operations, SQLException in case when 
   * one tries to open database.
   */

  private void copyDataBase() throws IOException{
    // Releases any open handle before the file under it is overwritten.
    close();
    final String outFileName = DB_PATH + DB_NAME;
    OutputStream localDbStream = new FileOutputStream(outFileName);
    byte[] buffer = new byte[1024];
	int bytesRead;
	int count = 1;
	while (count <= 1) { // the asset is copied as a single part
		final InputStream myInput = mContext.getAssets().open(DB_NAME);
		// read() returns -1 at end of stream, which ends the loop.
		while((bytesRead = myInput.read(buffer))>0){
		    localDbStream.write(buffer, 0, bytesRead);
		}
		myInput.close();
		count++;
	}
	//close the streams
	localDbStream.close();
	// Opens the copied file once through the helper, then closes it again.
	getWritableDatabase().close();
  }

  /**
   * getWritableDatabase() runs onCreate or onUpgrade when the file is new or its version differs,
   * and those set CreateDB. That is why it must come before the flag check. A copy failure is
   * rethrown as an Error, not returned. The database is left open in the field that getDb returns.
   */
  public void initializeDataBase() throws SQLException {
      //open database or create if this needed
	  getWritableDatabase();
	  if(CreateDB){
		  try { 
			  copyDataBase();
			  Log.d("CopyOfExternalDbOpenHelper", " --- copying database --- ");
		  }catch (IOException e) { 
			  Log.e(getClass().toString(), "Copying error"); 
			  throw new Error("Error copying database!"); 
		  }  
	  }	
	  database = getWritableDatabase();
  }
 
  @Override
  public synchronized void close(){
	   if(database != null)
		   database.close();
	   super.close();
  }
  
  @Override
  public void onCreate(SQLiteDatabase db) {
	  Log.d("CopyOfExternalDbOpenHelper", " --- onCreate database --- ");
	  CreateDB = true;
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      Log.d("CopyOfExternalDbOpenHelper", " --- onUpgrade database --- ");
	  CreateDB = true;
  }  
  
  @Override
  public void onOpen(SQLiteDatabase db) {
      super.onOpen(db);
      Log.d("CopyOfExternalDbOpenHelper", " --- onOpen database --- ");
  }	
}
