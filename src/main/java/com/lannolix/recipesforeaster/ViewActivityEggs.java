/*
 * Shows a recipe as HTML. onCreate reads the web_description column of the row whose name matches
 * the "categoryName" extra, in the table named by the "tableName" extra, wraps it with a
 * stylesheet from the assets and loads it into a WebView. It also wires a menu panel that a button
 * shows or hides, with three cells that share the app link from the MyAplication resource, open
 * that link, or start InformationActivity. The database helper opened in onCreate is closed in
 * onDestroy.
 */
package com.lannolix.recipesforeaster;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewActivityEggs extends Activity {
 
    // Ïåðåìåííàÿ äëÿ ðàáîòû ñ áàçîé äàííûõ
	private CopyOfExternalDbOpenHelper CopyOfdbOpenHelper; 
	/**
	 * Used only for the description query in onCreate.
	 */
	private SQLiteDatabase db;
	private String iconName;
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
        // Closes the helper opened in onCreate; the null check covers onCreate not having reached
        // it.
        if (CopyOfdbOpenHelper != null) { CopyOfdbOpenHelper.close(); }

    }

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_eggs);

		 CopyOfdbOpenHelper = new CopyOfExternalDbOpenHelper(this);
		 db = CopyOfdbOpenHelper.getReadableDatabase();
		 Typeface digitalFont = Typeface.createFromAsset(getAssets(),"SegoePrint.ttf"); 
	     
		 final TextView titleName = (TextView)findViewById(R.id.textViewHeaderName);
		 titleName.setTypeface(digitalFont);
		 
    	// Ïðèíèìàåì äàííûå èç ïðåäèäóùèõ àêòèâèíîñòåé
    	Bundle bundle = getIntent().getExtras();
    	// Both extras are required: categoryName is matched against the name column, and tableName
    	// picks the table.
    	final String categoryName = bundle.getString("categoryName");
    	final String tableName = bundle.getString("tableName");
        
      //îñíîâíîå ìåíþ
        final LinearLayout mMenu = (LinearLayout) findViewById(R.id.LinearLayoutMenu); //êîíòåéíåð ìåíþ
		final Button mButton = (Button) findViewById(R.id.buttonMenu); 
		// Toggles the panel between VISIBLE and GONE, so the hidden panel takes no space.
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
					 /* Fire-up to share the link with contacts */
				 	    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

				 	    /* Fill it with Data */
				 	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "\u0420\u0435\u0446\u0435\u043f\u0442\u044b \u043a \u043f\u0430\u0441\u0445\u0435");
				 	    // Unlike the recipe screen, the shared text is the app link from the
				 	    // string resource rather than recipe text.
				 	    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,  ViewActivityEggs.this.getResources().getString(R.string.MyAplication));
				 	    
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
					Uri address = Uri.parse(  ViewActivityEggs.this.getResources().getString(R.string.MyAplication));
					Intent surf = new Intent(Intent.ACTION_VIEW, address);
				 	//ïðîâåðÿåì ïåðåìåííóþ
					if(mMenu.getVisibility()==View.VISIBLE){ mMenu.setVisibility(View.GONE);}
			     else {mMenu.setVisibility(View.VISIBLE);}
					//çàïóñêàåì
					 ViewActivityEggs.this.startActivity(surf);
					 break;

				case R.id.LinearLayoutInformation:
					// îïðåäåëÿåì Intent  íîâîé àêòèâíîñòè î ïðèëîæåíèè
					Intent intent = new Intent();
					 // çàäàåì êîìïîíåíòû
					intent.setClass(ViewActivityEggs.this, InformationActivity.class);
				 //ïðîâåðÿåì ïåðåìåííóþ
					if(mMenu.getVisibility()==View.VISIBLE){ mMenu.setVisibility(View.GONE);}
				     else {mMenu.setVisibility(View.VISIBLE);}
				//çàïóñêàåì
					ViewActivityEggs.this.startActivity(intent);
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

		// HTML description of the recipe, shown in the web view with the asset stylesheet
		WebView myWebView = (WebView) findViewById(R.id.webView);
		// The empty default means a missing row still loads a page, with only the stylesheet and
		// an empty body.
		String webDescription = "";
		Cursor ListCursor = db.query(tableName, new String[]{"_id","name","web_description"},
				"name LIKE ?", new String[]{String.valueOf(categoryName)}, null, null, "_id");
		ListCursor.moveToFirst();
		// If several rows match, ordering by _id shows the description of the lowest _id.
		if (!ListCursor.isAfterLast()) {
			webDescription = ListCursor.getString(2);
		}
		ListCursor.close();
		String summary = "<html><head><link href='file:///android_asset/style.css' type='text/css' rel='stylesheet'/></head><body>"
				+ webDescription + "</body></html>";
		// The page is loaded with a base URL rather than as plain data so the asset stylesheet
		// link can resolve; the x-data value only serves as that base, and the null last argument
		// sets no history URL.
		myWebView.loadDataWithBaseURL("x-data://base", summary, "text/html", "utf-8", null);
		// A transparent page background lets the layout behind show through.
		myWebView.setBackgroundColor(Color.TRANSPARENT);
		// Setting a WebViewClient, even an empty one, keeps links tapped in the page loading
		// inside this WebView rather than being passed to another app.
		myWebView.setWebViewClient(new WebViewClient() {});

    } 
}
