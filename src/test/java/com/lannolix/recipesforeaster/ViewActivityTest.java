/*
 * Tests of the recipe screen reached through the main screen's rows. They check that fields come
 * from the row's own table, and that tapping the picture enlarges it in a dialog. They also check
 * that the favourite star survives a restart of the main screen and shows on its ИЗБРАННОЕ page,
 * and that sharing sends the recipe as shown. Pictures and star icons are told apart by the
 * resource id that Robolectric recorded for their drawables.
 */
package com.lannolix.recipesforeaster;

import static com.lannolix.recipesforeaster.MainActivityTest.follow;
import static com.lannolix.recipesforeaster.MainActivityTest.headerFont;
import static com.lannolix.recipesforeaster.MainActivityTest.open;
import static com.lannolix.recipesforeaster.MainActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int picture(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int star(Activity recipe) {
        return shadowOf(recipe.findViewById(R.id.buttonFavorite).getBackground()).getCreatedFromResId();
    }

    @Test
    public void rowsOpenTheirRecipesFromTheirOwnTables() {
        MainActivity main = MainActivityTest.startMain();
        Activity pasha = open(main, "ПАСХИ", "Пасха заварная");
        assertEquals("Пасха заварная", text(pasha, R.id.TextName));
        // Only the start of each long text is checked, and its lines are separated by newlines.
        assertTrue(text(pasha, R.id.textIngredients).startsWith("Творог — 1 кг\nСливки 20% — 200 мл"));
        assertTrue(text(pasha, R.id.textPreparation).startsWith("Творог протереть. Яйца взбить с сахаром"));
        assertEquals("10 порций", text(pasha, R.id.TextPorcii));
        assertEquals("10 ч", text(pasha, R.id.TextTime));
        assertEquals(R.drawable.pasha_custard, picture((ImageView) pasha.findViewById(R.id.imageRecept)));
        assertEquals("SegoePrint.ttf", headerFont(pasha));

        Activity kulich = open(main, "КУЛИЧИ", "Кулич творожный");
        assertEquals("Кулич творожный", text(kulich, R.id.TextName));
        assertTrue(text(kulich, R.id.textIngredients).startsWith("Творог — 250 г\nМука — 500 г"));
        assertEquals("2 кулича", text(kulich, R.id.TextPorcii));
        assertEquals("3 ч", text(kulich, R.id.TextTime));
        assertEquals(R.drawable.kulich_curd, picture((ImageView) kulich.findViewById(R.id.imageRecept)));
    }

    @Test
    public void tapOnThePictureShowsItEnlarged() {
        Activity recipe = open(MainActivityTest.startMain(), "КУЛИЧИ", "Кулич домашний");
        ImageView picture = (ImageView) recipe.findViewById(R.id.imageRecept);
        picture.performClick();
        // Idling runs any work the click queued on the main looper, so the dialog is showing
        // before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ImageView big = (ImageView) dialog.findViewById(R.id.imageReceptBig);
        assertEquals(R.drawable.kulich_home, picture(big));
        // Both images are laid out by now, and the enlarged one must be taller than the one on the
        // screen.
        assertTrue(big.getHeight() > picture.getHeight());
    }

    @Test
    public void starKeepsFavouritesThatTheMainScreenListsAndOpens() {
        // The controller is kept so the main screen can be taken from pause back to resume, after
        // which the favourites page is expected to list the new stars.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Activity pasha = open(main, "ПАСХИ", "Пасха шоколадная");
        assertEquals(R.drawable.ic_menu_star_inactive, star(pasha));
        pasha.findViewById(R.id.buttonFavorite).performClick();
        assertEquals(R.drawable.ic_menu_star_active, star(pasha));
        Activity kulich = open(main, "КУЛИЧИ", "Кулич домашний");
        kulich.findViewById(R.id.buttonFavorite).performClick();

        // Two recipes from different tables are starred by now, so the favourites page should list
        // both.
        controller.pause().stop().restart().resume();
        ListView favourites = page(main, "ИЗБРАННОЕ");
        assertEquals(2, favourites.getAdapter().getCount());
        // Row 0 is expected to be the chocolate pasha, the first one starred.
        assertEquals(R.drawable.pasha_chocolate_list, picture((ImageView) favourites.getChildAt(0).findViewById(R.id.imageView1)));
        shadowOf(favourites).clickFirstItemContainingText("Кулич домашний");
        Activity favourite = follow(main);
        // A favourite opens with its source table in the tableName extra and shows that table's
        // data: 4 ч for Кулич домашний.
        assertEquals("kulichi", favourite.getIntent().getStringExtra("tableName"));
        assertEquals("4 ч", text(favourite, R.id.TextTime));
        assertEquals(R.drawable.ic_menu_star_active, star(favourite));

        // Unstarring one recipe and starring another keeps the count at two; the new favourite is
        // listed and opens its own recipe, at 10 ч.
        favourite.findViewById(R.id.buttonFavorite).performClick();
        assertEquals(R.drawable.ic_menu_star_inactive, star(favourite));
        open(main, "ПАСХИ", "Пасха заварная").findViewById(R.id.buttonFavorite).performClick();
        controller.pause().stop().restart().resume();
        favourites = page(main, "ИЗБРАННОЕ");
        assertEquals(2, favourites.getAdapter().getCount());
        shadowOf(favourites).clickFirstItemContainingText("Пасха заварная");
        assertEquals("10 ч", text(follow(main), R.id.TextTime));
    }

    @Test
    public void shareSendsTheRecipeAsShown() {
        Activity recipe = open(MainActivityTest.startMain(), "ПАСХИ", "Пасха творожная");
        View menu = recipe.findViewById(R.id.LinearLayoutMenu);
        recipe.findViewById(R.id.buttonMenu).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        recipe.findViewById(R.id.LinearLayoutPodelica).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        Intent share = MainActivityTest.shared(recipe);
        assertEquals("Пасха творожная", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text joins both sections under their headings, built from what the screen shows.
        assertEquals("ИНГРЕДИЕНТЫ: \n\n" + text(recipe, R.id.textIngredients) + "\n\nПРИГОТОВЛЕНИЕ: \n\n"
                + text(recipe, R.id.textPreparation), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
