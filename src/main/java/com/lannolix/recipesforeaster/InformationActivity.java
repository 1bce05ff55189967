/*
 * Shows the about screen, with two buttons that open fixed web addresses through ACTION_VIEW
 * intents. The banner button is made visible only when hasInternetConnection finds a connected
 * Wi-Fi or mobile network. Without a connection, the banner keeps whatever visibility the layout
 * gives it.
 */
package com.lannolix.recipesforeaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public class InformationActivity extends Activity{
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
        setContentView(R.layout.info_about);
        //Button для перехода на страницу разработчиков
        Button Developer = (Button) findViewById(R.id.ButtonDev);
        Developer.setOnClickListener (new View.OnClickListener () {
			public void onClick (View arg0) {
				// ACTION_VIEW on an http address lets the system pick an app, usually a browser,
				// to show the page.
				Uri address = Uri.parse("https://play.google.com/store/apps/developer?id=example_developer");
			 	Intent surf = new Intent(Intent.ACTION_VIEW, address);
				startActivity(surf);
			}
		});
        
        //Button для перехода на страницу РЕКЛАМЫ
        ImageButton banerGame = (ImageButton) findViewById(R.id.adBanerGame);
        banerGame.setOnClickListener (new View.OnClickListener () {
			public void onClick (View arg0) {
			 	Uri address = Uri.parse("https://play.google.com/store/apps/details?id=com.example.game&referrer=example");
			 	Intent surf = new Intent(Intent.ACTION_VIEW, address);
				startActivity(surf);
			}
		});
        //Проверка подключения к интернету, идет показ баннера
        if(hasInternetConnection(this))
			  banerGame.setVisibility(View.VISIBLE); //показ баннера
	}

	/**
	 * Walks every NetworkInfo from getAllNetworkInfo and returns true at the first entry whose
	 * type name is WIFI or MOBILE, in any letter case, and is connected. Any other type, such as
	 * ethernet, is ignored, so a device linked only that way counts as offline. Returns false when
	 * the service or the array is null.
	 */
	public boolean hasInternetConnection(Context context) {
        ConnectivityManager connectivityManager =
        		(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netInfoArr = connectivityManager.getAllNetworkInfo();
            if (netInfoArr != null) {
                for (NetworkInfo netInfo : netInfoArr) {
                    // A Wi-Fi entry that is not connected falls through to the MOBILE test, which
                    // fails for it, and the loop moves on to the next entry.
                    if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                        if (netInfo.isConnected()){
                        	Log.d(this.toString(), "test: wifi conncetion found");
                            return true;
                        }
                    if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                        if (netInfo.isConnected()){
                        	Log.d(this.toString(), "test: mobile connection found");
                            return true;
                    	}
                }
            }
        }
        return false;
    }
}
