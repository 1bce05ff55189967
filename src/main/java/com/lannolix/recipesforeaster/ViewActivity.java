/*
 * Shows one recipe. onCreate reads the row whose name matches the "categoryName" extra from the
 * table named by the "tableName" extra, using the database from CopyOfExternalDbOpenHelper, and
 * fills the text fields and picture from it. It then points the shared db field at the DbHelper
 * database to read and toggle this recipe's row in the "favorite" table. The star's look is set
 * from that table at start and flips on each click as a row is inserted or deleted. A tapped
 * picture opens larger in a dialog, and a menu button shows or hides a panel whose three cells
 * share the recipe, open a link, or start InformationActivity. onDestroy closes both helpers.
 */
package com.lannolix.recipesforeaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewActivity extends Activity {
 
    // Ïåðåìåííàÿ äëÿ ðàáîòû ñ áàçîé äàííûõ
	private CopyOfExternalDbOpenHelper CopyOfdbOpenHelper; 
	private DbHelper dbHelper; 
	/**
	 * Holds the recipe database only for the first query, then the DbHelper database; the favorite
	 * listener reads this field after onCreate returns, so it must end up as the DbHelper one.
	 */
	private SQLiteDatabase db;
	/**
	 * Icon names from columns 2 and 7 of the recipe row; icon_list is copied into the favorite row
	 * and stays null when no recipe row matched.
	 */
	private String iconName, icon_list;
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
        // The helpers stay open while the screen lives because the click listeners use db; each is
        // null-checked since onCreate may not have reached its construction.
        if (CopyOfdbOpenHelper != null) { CopyOfdbOpenHelper.close(); }
        if (dbHelper != null) {dbHelper.close();}
    }

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        
        final TextView txIngredients = (TextView)findViewById(R.id.textIngredients);
        final TextView txPreparation = (TextView)findViewById(R.id.textPreparation); 
        final TextView txNameRecept = (TextView)findViewById(R.id.TextName);
        final TextView txCountPorc = (TextView)findViewById(R.id.TextPorcii);
        final TextView txTime = (TextView)findViewById(R.id.TextTime);
        final Button btFavorite = (Button)findViewById(R.id.buttonFavorite);
        final ImageView imgRecept = (ImageView)findViewById(R.id.imageRecept);	
        
		// ñîçäàåì îáúåêò äëÿ äàííûõ
		 CopyOfdbOpenHelper = new CopyOfExternalDbOpenHelper(this);
		 db = CopyOfdbOpenHelper.getReadableDatabase();
		 Typeface digitalFont = Typeface.createFromAsset(getAssets(),"SegoePrint.ttf"); 
	     
		 final TextView titleName = (TextView)findViewById(R.id.textViewHeaderName);
		 titleName.setTypeface(digitalFont);
		 
    	// Ïðèíèìàåì äàííûå èç ïðåäèäóùèõ àêòèâèíîñòåé
    	Bundle bundle = getIntent().getExtras();
    	// Both extras are required: categoryName is the recipe name searched for and the header
    	// text, and tableName picks the table queried.
    	final String categoryName = bundle.getString("categoryName");
    	final String tableName = bundle.getString("tableName");
    	txNameRecept.setText(categoryName);
        // äåëàåì âûáîðêó èç áàçû äàííûõ 
        final Cursor ListCursor = db.query(tableName,
                new String[]{"_id","name","ic_recept","ingredients","preparation","time","count","ic_list"},
                "name LIKE ?", new String[]{String.valueOf(categoryName)}, null,null, "_id");        
       
        // LIKE with no wildcard in the name compares it case-insensitively for ASCII letters; if
        // several rows match, ordering by _id puts the lowest _id first, and only that row is
        // shown.
        ListCursor.moveToFirst(); // óñòàíàâëèâàåì êóðñîð â íà÷àëüíóþ ïîçèöèþ    
       
        // With no match the fields keep their layout text and both icon fields stay null.
        if (!ListCursor.isAfterLast()){
        	// Column indexes follow the projection order: 2 ic_recept, 3 ingredients, 4
        	// preparation, 5 time, 6 count, 7 ic_list.
        	txIngredients.setText(ListCursor.getString(3)); // Äîáàâëÿåì äàííûå 
            txPreparation.setText(ListCursor.getString(4)); // Äîáàâëÿåì äàííûå
            this.iconName = ListCursor.getString(2).toString(); //åùå àéêîíêó íàõîäèì äëÿ ïèêà
            this.icon_list = ListCursor.getString(7).toString(); //åùå àéêîíêó íàõîäèì äëÿ ïèêà
	 		// The picture is found by name, e.g. an ic_recept value of "kulich" resolves
	 		// drawable/kulich in this package.
	 		imgRecept.setImageResource(getResources().getIdentifier("drawable/" + this.iconName,"jpg","com.lannolix.recipesforeaster"));
            txCountPorc.setText(ListCursor.getString(6)); // Äîáàâëÿåì äàííûå
            txTime.setText(ListCursor.getString(5)); // Äîáàâëÿåì äàííûå
        };
        ListCursor.close();

        dbHelper = new DbHelper(this);
		// From here on db is the DbHelper database, which holds the favorite table; the recipe
		// database is not used again.
		db = dbHelper.getWritableDatabase();
		final Cursor ListCursorFav = db.query("favorite", 
				new String[]{"_id"},
              "name LIKE ?", new String[]{String.valueOf(categoryName)}, null, null, "_id");
		// The star starts active when at least one favorite row has this name.
		if (ListCursorFav.getCount() == 0 ) { btFavorite.setBackgroundResource(R.drawable.ic_menu_star_inactive);}
		else { btFavorite.setBackgroundResource(R.drawable.ic_menu_star_active);}
		ListCursorFav.close();
        

        // ëèñòåíåð íà íàæàòèå êíîïêè äîáàâëåíèÿ â èçáðàííîå
        btFavorite.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View arg0) {	
        	      // äåëàåì âûáîðêó  
        		 Cursor ListCursorFav = db.query("favorite", 
        		 new String[]{"name"},
                 "name = ?", new String[]{String.valueOf(categoryName)}, null, null, null);
        		 // Each click queries again instead of trusting the star's look, so clicks
        		 // alternate between inserting and deleting the row rather than adding duplicates.
        		 if ( ListCursorFav.getCount()==0 ) { 
        				btFavorite.setBackgroundResource(R.drawable.ic_menu_star_active);         			 	    			 	
        			 	ContentValues values = new ContentValues();
        			 	// The row stores the recipe name, its list icon and the table it came
        			 	// from.
        			 	values.put("name", categoryName);
        			 	values.put("ic_list", icon_list);
        			 	values.put("dbtable", tableName);
        				db.insert("favorite", null, values );
        		 }
        		 else { 
        				btFavorite.setBackgroundResource(R.drawable.ic_menu_star_inactive); 
        			    // Removes every favorite row with exactly this name.
        			    db.delete("favorite", "name = ?", new String[]{String.valueOf(categoryName)});
        			    
        		 }
        		 ListCursorFav.close();
       	}
        }); 
      //ëèñòåíåð íà íàæàòèå íà ðèñóíîê
        imgRecept.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View arg0) {	
        		// The dialog reuses the drawable already shown in the small image, so no second
        		// lookup is needed; a new layout is inflated on each tap.
        		AlertDialog.Builder Alert = new AlertDialog.Builder(ViewActivity.this);
        		LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog, null);
    		    ImageView imgReceptBig = (ImageView)view.findViewById(R.id.imageReceptBig);
    		    imgReceptBig.setImageDrawable(imgRecept.getDrawable());
    		    Alert.setView(view);
    		    Alert.show();
        	}
        });

        
      //îñíîâíîå ìåíþ
        final LinearLayout mMenu = (LinearLayout) findViewById(R.id.LinearLayoutMenu); //êîíòåéíåð ìåíþ
		final Button mButton = (Button) findViewById(R.id.buttonMenu); 
		mButton.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View arg0) {
				 //ìåíÿåì âèäèìîñòü ìåíþ
		      if(mMenu.getVisibility()==View.VISIBLE){ mMenu.setVisibility(View.GONE);}
		      else {mMenu.setVisibility(View.VISIBLE);}				
			}
		});
		
		//Îáðàáîòêà ÿ÷ååê èíôîðìàöèîííîé ïàíåëè
        final LinearLayout LinearLayoutInformation = (LinearLayout) findViewById(R.id.LinearLayoutInformation);
        final LinearLayout LinearLayoutOcenit = (LinearLayout) findViewById(R.id.LinearLayoutOcenit);
        final LinearLayout LinearLayoutPodelica = (LinearLayout) findViewById(R.id.LinearLayoutPodelica);
		// One listener serves all three panel cells and tells them apart by view id.
		final View.OnClickListener onClMenuItem = new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) { 
				switch (v.getId()) {
				 case R.id.LinearLayoutPodelica:
					 /* Fire-up to share the recipe with contacts */
				 	    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

				 	    /* Fill it with Data */
				 	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, categoryName);
				 	    // The shared text is two fixed labels, each followed by a blank line and
				 	    // then the current ingredients or preparation text read back from the
				 	    // views.
				 	    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\u0418\u041d\u0413\u0420\u0415\u0414\u0418\u0415\u041d\u0422\u042b: \n\n" + txIngredients.getText().toString()+ "\n\n\u041f\u0420\u0418\u0413\u041e\u0422\u041e\u0412\u041b\u0415\u041d\u0418\u0415: \n\n"+ txPreparation.getText().toString() );
				 	    
				 	    /* Send it off to the Activity-Chooser */
				 	    emailIntent.setType("text/plain");
				 	    startActivity(Intent.createChooser(emailIntent, "\u041f\u043e\u0434\u0435\u043b\u0438\u0442\u044c\u0441\u044f"));
				 	    // Each cell toggles the panel like the menu button does, which closes it
				 	    // after a pick while it is open.
				 	    if(mMenu.getVisibility()==View.VISIBLE){ mMenu.setVisibility(View.GONE);}
					      else {mMenu.setVisibility(View.VISIBLE);}	
					 break;
				
				case R.id.LinearLayoutOcenit:
					// îïðåäåëÿåì Intent 
					Uri address = Uri.parse(  ViewActivity.this.getResources().getString(R.string.MyAplication));
					Intent surf = new Intent(Intent.ACTION_VIEW, address);
				 	//ïðîâåðÿåì ïåðåìåííóþ
					if(mMenu.getVisibility()==View.VISIBLE){ mMenu.setVisibility(View.GONE);}
			     else {mMenu.setVisibility(View.VISIBLE);}
					//çàïóñêàåì
					 ViewActivity.this.startActivity(surf);
					 break;

				case R.id.LinearLayoutInformation:
					// îïðåäåëÿåì Intent  íîâîé àêòèâíîñòè î ïðèëîæåíèè
					Intent intent = new Intent();
					 // çàäàåì êîìïîíåíòû
					intent.setClass(ViewActivity.this, InformationActivity.class);
				 //ïðîâåðÿåì ïåðåìåííóþ
					if(mMenu.getVisibility()==View.VISIBLE){ mMenu.setVisibility(View.GONE);}
				     else {mMenu.setVisibility(View.VISIBLE);}
				//çàïóñêàåì
					ViewActivity.this.startActivity(intent);
					break;
				// Only the three cells above are given this listener, so other ids do nothing.
				default:
					break;
				}
				
			}
		};
		LinearLayoutInformation.setOnClickListener(onClMenuItem);
		LinearLayoutOcenit.setOnClickListener(onClMenuItem);
		LinearLayoutPodelica.setOnClickListener(onClMenuItem);

    }
    
    
}
