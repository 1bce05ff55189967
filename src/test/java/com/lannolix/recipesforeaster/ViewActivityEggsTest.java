/*
 * Checks that rows on the ЯЙЦА page open ViewActivityEggs. That screen shows the recipe as HTML in
 * a WebView with a transparent background, linked to the style sheet in the assets, with the
 * recipe's name as the heading and the shared header font.
 */
package com.lannolix.recipesforeaster;

import static com.lannolix.recipesforeaster.MainActivityTest.headerFont;
import static com.lannolix.recipesforeaster.MainActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ViewActivityEggsTest {

    private static String page(Activity eggs) {
        WebView web = (WebView) eggs.findViewById(R.id.webView);
        // A background colour of 0 is fully transparent, so whatever lies behind the WebView shows
        // through.
        assertEquals(0, shadowOf(web).getBackgroundColor());
        // Only the last loadDataWithBaseURL call is recorded, so this checks what the screen ended
        // up loading.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("text/html", loaded.mimeType);
        return loaded.data;
    }

    @Test
    public void rowsOpenTheirDescriptionsWithTheStyleSheet() {
        MainActivity main = MainActivityTest.startMain();
        Activity onion = open(main, "ЯЙЦА", "Яйца в луковой шелухе");
        assertEquals(ViewActivityEggs.class, onion.getClass());
        String html = page(onion);
        assertTrue(html.startsWith("<html><head><link href='file:///android_asset/style.css'"));
        assertTrue(html.contains("<h1>Яйца в луковой шелухе</h1>"));
        assertEquals("SegoePrint.ttf", headerFont(onion));

        String marble = page(open(main, "ЯЙЦА", "Мраморные яйца"));
        assertTrue(marble.contains("<h1>Мраморные яйца</h1>"));
        // Makes sure the second screen doesn't carry the first row's recipe.
        assertFalse(marble.contains("луковой шелухе</h1>"));
    }
}
