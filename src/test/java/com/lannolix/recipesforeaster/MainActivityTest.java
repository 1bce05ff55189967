/*
 * Robolectric tests for MainActivity, plus helpers that the other screen tests reuse. startMain
 * builds the main screen. page swipes the pager with real touch events until the page with a given
 * title is current. open taps a row on that page, and follow builds whatever activity the tap
 * started. The tests cover the database copy on start, the four titled pages and their rows, the
 * title strip following swipes, a fresh copy only when the version changes, and the menu's
 * entries.
 */
package com.lannolix.recipesforeaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Swipes the pager one page to the right (a negative count: to the left). */
    static void swipe(ViewPager pager, int pages) {
        // The drag goes from 90% to 10% of the width to move right, or the mirror of that to move
        // left, at mid-height. The count only sets the direction, so page repeats swipe for longer
        // trips.
        float y = pager.getHeight() / 2f, from = pager.getWidth() * (pages > 0 ? 0.9f : 0.1f), to = pager.getWidth() - from;
        long time = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves 10 ms apart spread the 80% drag over 100 ms, ending 10 ms before the up event
        // at 110 ms.
        for (int step = 1; step <= 10; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, to, y, 0));
        for (int frame = 0; frame < 60; frame++) {  // the frames that draw the pager settling
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // computeScroll moves the pager's settle animation forward by the idled time; drawing
            // would normally call it.
            pager.computeScroll();
        }
    }

    /** Swipes to the page with this title and returns its list, laid out. */
    static ListView page(MainActivity main, String title) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        int target = 0;
        // A linear search over the titles; an unknown title runs past the page count, and
        // MainPageAdapter's list lookup then throws.
        while (!title.contentEquals(pager.getAdapter().getPageTitle(target))) {
            target++;
        }
        // Each swipe moves one page, and swipes repeat until the pager reports the target.
        while (pager.getCurrentItem() != target) {
            swipe(pager, target - pager.getCurrentItem());
        }
        // The list is found by the same tag that gives the page its title.
        return (ListView) pager.findViewWithTag(title);
    }

    /** Taps the row with this text on the page with this title, and starts the screen that it asks for. */
    static Activity open(MainActivity main, String title, String row) {
        shadowOf(page(main, title)).clickFirstItemContainingText(row);
        return follow(main);
    }

    /** Starts the screen that the last startActivity of this one asked for. */
    @SuppressWarnings("unchecked")
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class is loaded from the intent's explicit component and built with that intent,
            // so its extras reach the new screen.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(screen, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The title that the indicator draws in its centre. */
    private static String centredTitle(View indicator) {
        // Drawing on a real bitmap canvas lets ShadowCanvas record each drawText together with its
        // position.
        Canvas canvas = new Canvas(Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888));
        indicator.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            // Only a title with shift 0 sits exactly at width / 2; neighbours are at least 0.4 of
            // the width away.
            if (drawn.getDrawnTextEvent(i).x == indicator.getWidth() / 2f) {
                return drawn.getDrawnTextEvent(i).text;
            }
        }
        // Null when the strip is in the middle of a scroll and no title sits exactly in the
        // centre.
        return null;
    }

    @Test
    public void startCopiesTheDatabaseAndOpensOnPashi() {
        MainActivity main = startMain();
        File copied = main.getDatabasePath(main.getString(R.string.dbName));
        assertTrue(copied.exists());
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = {"ИЗБРАННОЕ", "ПАСХИ", "КУЛИЧИ", "ЯЙЦА"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        // The pager opens on index 1, ПАСХИ, not on the favourites page at index 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("ПАСХИ", centredTitle(main.findViewById(R.id.titles)));
        assertEquals("SegoePrint.ttf", headerFont(main));
    }

    /**
     * The family name that Robolectric's typeface shadow recorded when the typeface was made; the
     * tests expect an asset file name here.
     */
    static String headerFont(Activity screen) {
        TextView header = (TextView) screen.findViewById(R.id.textViewHeaderName);
        return shadowOf(header.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void pagesListTheirTablesInIdOrderAndFollowSwipes() {
        MainActivity main = startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        View indicator = main.findViewById(R.id.titles);
        String[][] rows = {
                {"Пасха творожная", "Пасха заварная", "Пасха шоколадная"},
                {"Кулич домашний", "Кулич творожный"},
                {"Яйца в луковой шелухе", "Мраморные яйца"}};
        int[][] pictures = {
                {R.drawable.pasha_classic_list, R.drawable.pasha_custard_list, R.drawable.pasha_chocolate_list},
                {R.drawable.kulich_home_list, R.drawable.kulich_curd_list},
                {R.drawable.eggs_onion_list, R.drawable.eggs_marble_list}};
        // Starting on page 1, each round checks the current page and then swipes right. The swipe
        // after page 3, the last page, leaves it current, so the single swipe left ends on page 2.
        for (int page = 1; page <= 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertEquals(pager.getAdapter().getPageTitle(page), centredTitle(indicator));
            ListView list = (ListView) pager.findViewWithTag(pager.getAdapter().getPageTitle(page));
            assertEquals(rows[page - 1].length, list.getAdapter().getCount());
            for (int i = 0; i < rows[page - 1].length; i++) {
                // getView with no convertView inflates a fresh row, so the check doesn't depend on
                // which rows the ListView has laid out.
                View row = list.getAdapter().getView(i, null, list);
                assertEquals(rows[page - 1][i], ((TextView) row.findViewById(R.id.tvTextList)).getText().toString());
                ImageView picture = (ImageView) row.findViewById(R.id.imageView1);
                assertEquals(pictures[page - 1][i], shadowOf(picture.getDrawable()).getCreatedFromResId());
            }
            swipe(pager, 1);
        }
        swipe(pager, -1);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("КУЛИЧИ", centredTitle(indicator));
    }

    @Test
    public void databaseIsCopiedAgainOnlyWhenItsVersionDiffers() {
        Context context = RuntimeEnvironment.getApplication();
        // The first call copies the database. Deleting the pasha rows and calling again shows that
        // an unchanged version keeps the existing file, because the count stays at 0.
        new CopyOfExternalDbOpenHelper(context).initializeDataBase();
        File copied = context.getDatabasePath(context.getString(R.string.dbName));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copied.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.delete("pasha", null, null);
        db.close();
        new CopyOfExternalDbOpenHelper(context).initializeDataBase();
        assertEquals(0, pashaRows(copied));
        db = SQLiteDatabase.openDatabase(copied.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The test relies on 1 differing from the helper's version, which is expected to bring
        // back a fresh copy with the three pasha rows.
        db.setVersion(1);
        db.close();
        CopyOfExternalDbOpenHelper helper = new CopyOfExternalDbOpenHelper(context);
        helper.initializeDataBase();
        // The count is checked through the helper's open database and again from the file after
        // closing it.
        assertEquals(3, DatabaseUtils.queryNumEntries(helper.getDb(), "pasha"));
        helper.close();
        assertEquals(3, pashaRows(copied));
    }

    /**
     * Opens the file read-only and always closes it, so no handle stays open for the next step of
     * the test.
     */
    private static long pashaRows(File database) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, "pasha");
        } finally {
            db.close();
        }
    }

    @Test
    public void menuShowsHidesAndStartsItsEntries() {
        MainActivity main = startMain();
        View menu = main.findViewById(R.id.LinearLayoutMenu);
        View button = main.findViewById(R.id.buttonMenu);
        // The menu starts hidden and the button toggles it. Each entry hides it again as it starts
        // its action.
        assertEquals(View.GONE, menu.getVisibility());
        button.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        button.performClick();
        assertEquals(View.GONE, menu.getVisibility());

        button.performClick();
        main.findViewById(R.id.LinearLayoutInformation).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(InformationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        button.performClick();
        main.findViewById(R.id.LinearLayoutOcenit).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(main.getString(R.string.MyAplication)), rate.getData());

        button.performClick();
        main.findViewById(R.id.LinearLayoutPodelica).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        Intent share = shared(main);
        assertEquals("Рецепты к пасхе", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.MyAplication), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The text/plain ACTION_SEND inside the chooser that the screen started last. */
    static Intent shared(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        return share;
    }
}
