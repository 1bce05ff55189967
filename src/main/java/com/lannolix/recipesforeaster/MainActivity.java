/*
 * Main screen that opens two databases: the favourites file through DbHelper and the recipe
 * database through CopyOfExternalDbOpenHelper, which can replace its file with a copy from assets.
 * It then builds four list pages in a ViewPager with a title indicator: favourites, then recipes
 * from the tables pasha, kulichi and eggs. A row click passes the row's title and its source table
 * name to a recipe view activity. A menu button toggles a panel with about, rating and share
 * items. The favourites list is reloaded on each later resume, and all helpers and handles are
 * closed in onDestroy.
 */
package com.lannolix.recipesforeaster;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity {

	private ViewPager mPager;                                       // Pages Pagination
    private List<View> mPages;                                      // Pages holder.
    private TitlePageIndicator mTitleIndicator;
    private View mFavorite, mPashi, mKulichi, mEggs;
    private CopyOfExternalDbOpenHelper CopyOfdbOpenHelper;
    /**
     * db reads the recipe category tables and dbFavorite reads the favorite table. Both are opened
     * in onCreate and must be set before initUi runs.
     */
    private SQLiteDatabase db, dbFavorite;
    private DbHelper dbHelper;
    /**
     * Each map has the keys text, icon and tableName. getListFavorite replaces the whole list, and
     * the favourites click handler reads this field by row position.
     */
    private ArrayList<Map<String, Object>> dataFavorite;
    private ListView lvFavorite;
    /**
     * Stays 0 until the first onResume ends, then stays 1.
     */
    private int countResumeStart = 0;

    /**
     * Closes both helpers first, then the two handles taken from them in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CopyOfdbOpenHelper != null){ 
        	CopyOfdbOpenHelper.close(); 
        }
		if (dbHelper != null){ 
			dbHelper.close();
		}
		if (db != null){ 
			db.close();
        }
		if (dbFavorite != null){
			dbFavorite.close();
		}
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Favourites are reloaded on every later resume, since the favorite table may have changed
        // while another activity was in front. getListFavorite puts a new list in dataFavorite,
        // and a new adapter shows that list, so rows and the click handler read the same data.
        if(countResumeStart == 1) {           
	    	getListFavorite(null);
	            String[] from = {"text", "icon"};
	            SimpleAdapter sAdapterFavorite = new SimpleAdapter(this, dataFavorite,
	            		R.layout.list_item_text_one, from, new int[] {R.id.tvTextList, R.id.imageView1});
	            lvFavorite.setAdapter(sAdapterFavorite);
        }
        countResumeStart = 1;
    }
    
    
	/**
	 * The order matters. initializeDataBase must run before getReadableDatabase so that any asset
	 * copy has replaced the file before it is read, and initUi comes last because it queries both
	 * db and dbFavorite.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		dbHelper = new DbHelper(this); 
		dbFavorite = dbHelper.getWritableDatabase();
		CopyOfdbOpenHelper = new CopyOfExternalDbOpenHelper(this);
		CopyOfdbOpenHelper.initializeDataBase();
		db = CopyOfdbOpenHelper.getReadableDatabase();
		// The header font is loaded from the asset SegoePrint.ttf and applied only to the title
		// TextView.
		Typeface digitalFont = Typeface.createFromAsset(getAssets(), "SegoePrint.ttf"); 
		TextView titleName = (TextView) findViewById(R.id.textViewHeaderName); 
		titleName.setTypeface(digitalFont);
		initUi();
	}
    
    /**
     * Inflates the same list layout four times and adds the pages in the order favourites, pasha,
     * kulichi, eggs, which gives pager positions 0 to 3. Each page's tag holds its title text, and
     * each list gets its own click listener.
     */
    private void initUi() {
        LayoutInflater inflater = LayoutInflater.from(this);
        mPages = new ArrayList<View>();
        
        //Page Favorite
        mFavorite = inflater.inflate(R.layout.list_view_pagination, null);
        mFavorite.setTag("ИЗБРАННОЕ");
	      lvFavorite = (ListView) mFavorite.findViewById(R.id.listView1);
	      // упаковываем данные в понятную для адаптера структуру
          String[] from = {"text", "icon"};
          int[] to = {R.id.tvTextList, R.id.imageView1};
          // Fills dataFavorite before the adapter is built, so the adapter and the click handler
          // start out on the same list.
          getListFavorite(null);
          // создаем адаптер
          SimpleAdapter sAdapterFavorite = new SimpleAdapter(this, dataFavorite,
          		R.layout.list_item_text_one, from, to);
          // определяем список и присваиваем ему адаптер
          lvFavorite.setAdapter(sAdapterFavorite);
          
          // слушатель выбора в списке
          lvFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
    			// The title comes from the clicked row's TextView, while pos indexes dataFavorite
    			// to find the table the recipe lives in. For example, a favourite saved from the
    			// eggs page carries tableName "eggs".
    			String title = ((TextView) arg1.findViewById(R.id.tvTextList)).getText().toString();
    			Intent intent =new Intent();
    			Bundle b = new Bundle();
    			b.putString("categoryName", title);
    			b.putString("tableName", dataFavorite.get(pos).get("tableName").toString());
    			// Favourites always open ViewActivity, even for rows whose tableName is eggs,
    			// while the eggs page itself opens ViewActivityEggs.
    			intent.setClass(MainActivity.this, ViewActivity.class);
    			intent.putExtras(b);
    			startActivity(intent);
    		}
    	  });
          mPages.add(mFavorite);

        //Page Pashi
        mPashi = inflater.inflate(R.layout.list_view_pagination, null);
        mPashi.setTag("ПАСХИ");
	      ListView lvPashi = (ListView) mPashi.findViewById(R.id.listView1);
	      // The pasha page is the only one built with MyListAdapter, fed with the same row maps
	      // that getListFacts returns.
	      MyListAdapter myAdapter = new MyListAdapter(getApplicationContext(), 
	    		  getListFacts("pasha", null));
	      lvPashi.setAdapter(myAdapter);
	      
          lvPashi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      		@Override
      		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
      			String title = ((TextView) arg1.findViewById(R.id.tvTextList)).getText().toString();
      			// The table name is fixed per page, because every row of this list comes from the
      			// pasha table.
      			String tableName = "pasha";
      			Intent intent =new Intent();
      			Bundle b = new Bundle();
      			b.putString("categoryName", title);
      			b.putString("tableName", tableName);
      			intent.setClass(MainActivity.this, ViewActivity.class);
      			intent.putExtras(b);
      			startActivity(intent);
      		}
      	  });
	      
          mPages.add(mPashi);

        //Page Kulichi
        mKulichi = inflater.inflate(R.layout.list_view_pagination, null);
        mKulichi.setTag("КУЛИЧИ");
	      ListView lvKulichi = (ListView) mKulichi.findViewById(R.id.listView1);
	      String[] from3 = {"text", "icon"};
          int[] to3 = {R.id.tvTextList, R.id.imageView1};
	      // создаем адаптер
	      SimpleAdapter sAdapter3 = new SimpleAdapter(this, getListFacts("kulichi", null),
	      		R.layout.list_item_text_one, from3, to3);
	      // определяем список и присваиваем ему адаптер
	      lvKulichi.setAdapter(sAdapter3);
	      
          lvKulichi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      		@Override
      		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
      			String title = ((TextView) arg1.findViewById(R.id.tvTextList)).getText().toString();
      			String tableName = "kulichi";
      			Intent intent =new Intent();
      			Bundle b = new Bundle();
      			b.putString("categoryName", title);
      			b.putString("tableName", tableName);
      			intent.setClass(MainActivity.this, ViewActivity.class);
      			intent.putExtras(b);
      			startActivity(intent);
      		}
      	  });
          	      
          mPages.add(mKulichi);
          
        //Page Eggs
          mEggs = inflater.inflate(R.layout.list_view_pagination, null);
          mEggs.setTag("ЯЙЦА");
  	      ListView lvEggs = (ListView) mEggs.findViewById(R.id.listView1);
          // Reuses the from and to arrays declared for the favourites page, which match from3 and
          // to3.
          SimpleAdapter sEggs = new SimpleAdapter(this, getListFacts("eggs", null),
          		R.layout.list_item_text_one, from, to);
          // определяем список и присваиваем ему адаптер
          lvEggs.setAdapter(sEggs);
          // слушатель выбора в списке
          lvEggs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
    			String title = ((TextView) arg1.findViewById(R.id.tvTextList)).getText().toString();
    			String tableName = "eggs";
    			Intent intent =new Intent();
    			Bundle b = new Bundle();
    			b.putString("categoryName", title);
    			b.putString("tableName", tableName);
    			// Rows from the eggs table open ViewActivityEggs instead of ViewActivity.
    			intent.setClass(MainActivity.this, ViewActivityEggs.class);
    			intent.putExtras(b);
    			startActivity(intent);
    		}
    	  });
          mPages.add(mEggs);  
        
        
        MainPageAdapter adapter = new MainPageAdapter(mPages);

        mPager = (ViewPager)findViewById(R.id.pager);
        mPager.setAdapter(adapter);
        // Index 1 is the pasha page, so the screen starts there and the favourites page is one
        // swipe to the left.
        mPager.setCurrentItem(1);

        mTitleIndicator = (TitlePageIndicator)findViewById(R.id.titles);
        // The indicator is bound only after the pager has its adapter and starting item.
        mTitleIndicator.setViewPager(mPager);
        
		final LinearLayout mMenu = (LinearLayout) findViewById(R.id.LinearLayoutMenu);
		  Button mButton = (Button) findViewById(R.id.buttonMenu);
		  mButton.setOnClickListener(new Button.OnClickListener(){
		   @Override
		   public void onClick(View arg0) {
		    // GONE, not INVISIBLE, so the hidden panel takes no space in the layout.
		    if (mMenu.getVisibility() == View.VISIBLE){
		     mMenu.setVisibility(View.GONE);
		    }else{
		     mMenu.setVisibility(View.VISIBLE);
		    }
		       
		   }
		  });
		  
		  //Create Layout and link them with onClickListener:  
		  LinearLayout LinearLayoutInformation = (LinearLayout)  
		    findViewById(R.id.LinearLayoutInformation);  
		  
		  LinearLayout LinearLayoutOcenit = (LinearLayout)  
		    findViewById(R.id.LinearLayoutOcenit);  
		  
		  LinearLayout LinearLayoutPodelica = (LinearLayout)  
				    findViewById(R.id.LinearLayoutPodelica);  
		  
		  
	    // One listener serves all three menu items and dispatches on the clicked view's id. Each
	    // case flips the panel's visibility the same way the menu button does.
	    View.OnClickListener onClMenuItem = new View.OnClickListener() {  
	   	   @Override  
	   	   public void onClick(View v) {  
	   		   switch (v.getId()){  
		   		   case R.id.LinearLayoutInformation: 
		   		  		Intent intent = new Intent();
		   				intent.setClass(MainActivity.this, InformationActivity.class);
		   			     if (mMenu.getVisibility() == View.VISIBLE){
		   				     mMenu.setVisibility(View.GONE);
		   				    }else{
		   				     mMenu.setVisibility(View.VISIBLE);
		   				    }
		   			    startActivity(intent);
		   	        break;  
		   		   case R.id.LinearLayoutOcenit:
		   		  		// The rating item opens the address held in the string resource
		   		  		// MyAplication.
		   		  		Uri address = Uri.parse(
		   		  		getResources().getString(R.string.MyAplication));
		   			 	Intent surf = new Intent(Intent.ACTION_VIEW, address);
		   			     if (mMenu.getVisibility() == View.VISIBLE){
		   				     mMenu.setVisibility(View.GONE);
		   				    }else{
		   				     mMenu.setVisibility(View.VISIBLE);
		   				    }
		   				startActivity(surf);
		   	        break; 
		   		   case R.id.LinearLayoutPodelica:
		   		  	// Shares plain text through a chooser, with a fixed subject and the same
		   		  	// MyAplication string as the body. In this case the panel is toggled after
		   		  	// startActivity, not before it.
		   		  	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
		   		     emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Рецепты к пасхе"); 
		   		   String text = getResources().getString(R.string.MyAplication);
		   		   emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,text); 
		   		   emailIntent.setType("text/plain"); 
		   		 startActivity(Intent.createChooser(emailIntent, "Поделиться")); 
		   		     if (mMenu.getVisibility() == View.VISIBLE){
		   				     mMenu.setVisibility(View.GONE);
		   				    }else{
		   				     mMenu.setVisibility(View.VISIBLE);
		   				    }
		   	        break; 
	   	    default:  
	   	     break;  
	   	   }   
	   	   
	   	  }  
	   	 }; 

 		  //Provide Layout with listener:  
 		  LinearLayoutInformation.setOnClickListener(onClMenuItem);  
 		  LinearLayoutOcenit.setOnClickListener(onClMenuItem); 
 		  LinearLayoutPodelica.setOnClickListener(onClMenuItem); 
	  
    }
    
    /**
     * Queries _id, name and ic_list from the given table, ordered by _id, and builds one map per
     * row. A null where returns every row. The icon value is a drawable id looked up by name. For
     * example, an ic_list value "pasha1" becomes "drawable/pasha1", and because the type is given
     * inside the name, the "jpg" default type is not used. getIdentifier returns 0 when no
     * drawable matches.
     */
    private ArrayList<Map<String, Object>> getListFacts(String tableName, String where){
    	  
    	  Cursor ListCursor = db.query(tableName, new String[] { "_id", "name", "ic_list"},
    			  where, null, null, null, "_id");
    	  // With zero rows, moveToFirst leaves the cursor after the last row, so the isAfterLast
    	  // check skips the loop and an empty list is returned.
    	  ListCursor.moveToFirst(); 
    	  // упаковываем данные в понятную для адаптера структуру
          ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(
        		  ListCursor.getCount());
          Map<String, Object> m;                   
          if(!(ListCursor.isAfterLast()) ){
                      do { 
                          m = new HashMap<String, Object>(); 
                          // Indexes 1 and 2 follow the projection order, that is name and then
                          // ic_list.
                          m.put("text", ListCursor.getString(1));
                          m.put("icon", 
                          getResources().getIdentifier("drawable/"+ListCursor.getString(2).toString(), "jpg", "com.lannolix.recipesforeaster"));
                          data.add(m); 
              } while(ListCursor.moveToNext());
              } 
          ListCursor.close();    
          return data;    	
      }
    
    /**
     * Works like getListFacts but reads the favorite table through dbFavorite and also stores the
     * dbtable column. It assigns a new list to dataFavorite instead of returning one, so an
     * adapter built earlier keeps showing the old list and callers must build a new adapter.
     */
    private void getListFavorite(String where){
  	  
    	  Cursor ListCursor = dbFavorite.query("favorite",
    			  new String[] { "_id", "name", "ic_list", "dbtable"},
    			  where, null, null, null, "_id");
    	  
    	  ListCursor.moveToFirst(); 
          dataFavorite = new ArrayList<Map<String, Object>>(ListCursor.getCount());
          Map<String, Object> m;                   
          if(!(ListCursor.isAfterLast())){
                      do { 
                          m = new HashMap<String, Object>(); 
                          m.put("text", ListCursor.getString(1));
                          m.put("icon", 
                          getResources().getIdentifier("drawable/"+ListCursor.getString(2).toString(), "jpg", "com.lannolix.recipesforeaster"));
                          // The tableName key is not in the adapter's from array and is read only
                          // by the favourites click handler.
                          m.put("tableName", ListCursor.getString(3));
                          dataFavorite.add(m); 
              } while(ListCursor.moveToNext());
              } 
          ListCursor.close();
      }
 
}
