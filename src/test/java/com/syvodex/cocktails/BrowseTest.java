/*
 * Walks the browsing screens over the shipped database: the category tree down to a drink list,
 * lists of every category or one, a drink's detail page and its buttons, saving to and removing
 * from My drinks, and the similar-drinks list with its ad. Each test launches the app first so the
 * database copy exists. Screens are then started directly from intents carrying the extras they
 * read, RID for a drink row and CATID for a category. A tap is checked through the intent it
 * starts, which is only started in turn where the test needs the next screen.
 */
package com.syvodex.cocktails;

import static com.syvodex.cocktails.Screens.count;
import static com.syvodex.cocktails.Screens.image;
import static com.syvodex.cocktails.Screens.launch;
import static com.syvodex.cocktails.Screens.rows;
import static com.syvodex.cocktails.Screens.start;
import static com.syvodex.cocktails.Screens.tap;
import static com.syvodex.cocktails.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void launchApp() {
        // Copies the database before any screen queries it.
        launch();
    }

    private static Intent drink(String rid) {
        return new Intent().putExtra("RID", rid);
    }

    @Test
    public void browsingGoesThroughAParentToALeafThatListsItsDrinks() {
        // With no CATID the browser lists the top-level categories.
        CategoryBrowse top = start(CategoryBrowse.class, new Intent());
        assertEquals(Arrays.asList("Classics", "Shooters"), rows(top));

        // A parent category opens the browser again, this time listing its children.
        CategoryBrowse classics = start(CategoryBrowse.class, tap(top, "Classics"));
        assertEquals(Arrays.asList("Gin Drinks", "Rum Drinks"), rows(classics));

        CategoryBrowse gin = start(CategoryBrowse.class, tap(classics, "Gin Drinks"));
        // A leaf opens DrinkList instead of another browser, and the browser finishes itself, so
        // Back does not return to it.
        Intent drinks = shadowOf(gin).getNextStartedActivity();
        assertEquals(DrinkList.class.getName(), drinks.getComponent().getClassName());
        assertTrue(gin.isFinishing());
        assertEquals(Arrays.asList("Gin and Tonic", "Martini"), rows(start(DrinkList.class, drinks)));

        // A top-level category with no children goes straight to its drinks.
        CategoryBrowse shooters = start(CategoryBrowse.class, tap(top, "Shooters"));
        Intent shots = shadowOf(shooters).getNextStartedActivity();
        assertEquals(Arrays.asList("B-52", "Kamikaze"), rows(start(DrinkList.class, shots)));
    }

    @Test
    public void drinkListShowsAllOrOneCategoryAndOpensTheTappedDrink() {
        // CATID -1 lists the drinks of every category, sorted by name.
        DrinkList all = start(DrinkList.class, new Intent().putExtra("CATID", "-1"));
        assertEquals(Arrays.asList("B-52", "Daiquiri", "Gin and Tonic", "Kamikaze", "Martini",
                "Planter's Punch"), rows(all));
        Intent details = tap(all, "Martini");
        assertEquals(DrinkDetails.class.getName(), details.getComponent().getClassName());
        // The tapped drink's row key travels as a string; Martini is row 1.
        assertEquals("1", details.getStringExtra("RID"));

        DrinkList rum = start(DrinkList.class, new Intent().putExtra("CATID", "320"));
        assertEquals(Arrays.asList("Daiquiri", "Planter's Punch"), rows(rum));
        assertEquals("5", tap(rum, "Planter's Punch").getStringExtra("RID"));
    }

    @Test
    public void drinkDetailsShowTheDrinkAndItsButtonsWork() {
        DrinkDetails martini = start(DrinkDetails.class, drink("1"));
        assertEquals("Martini", text(martini, R.id.vDrinkName));
        LinearLayout ingredients = (LinearLayout) martini.findViewById(R.id.vDrinkIngrs);
        // One child view per ingredient line; the second child holds the second line.
        assertEquals(3, ingredients.getChildCount());
        assertEquals("1 oz Dry vermouth", ((TextView) ingredients.getChildAt(1)).getText().toString());
        assertEquals("Stir with ice and strain into a chilled glass.", text(martini, R.id.vDrinkInstr));
        assertEquals("Sam Barkeep", text(martini, R.id.vDrinkCred));

        martini.findViewById(R.id.drinkWeb).performClick();
        Intent web = shadowOf(martini).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The web button opens the drink's page on the site, with the drink's site id in the
        // query.
        assertEquals("http://www.mixology-site.example/drink-mobile.php?id=1201", web.getDataString());

        martini.findViewById(R.id.drinkReview).performClick();
        Intent review = shadowOf(martini).getNextStartedActivity();
        assertEquals(DrinkAddReview.class.getName(), review.getComponent().getClassName());
        assertEquals("1", review.getStringExtra("RID"));

        martini.findViewById(R.id.drinkSimilar).performClick();
        Intent similar = shadowOf(martini).getNextStartedActivity();
        assertEquals(DrinkList.class.getName(), similar.getComponent().getClassName());
        // Similar drinks open DrinkList for the drink's own category, 310.
        assertEquals("310", similar.getStringExtra("CATID"));

        martini.findViewById(R.id.drinkNotes).performClick();
        String note = shadowOf(martini).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The note must hold the name, the ingredients one per line, the recipe and the app's tag,
        // the tag that the Notes menu item searches for.
        for (String part : new String[] {"Martini", "2 oz Gin\n1 oz Dry vermouth\n1 olive",
                "Stir with ice", GlobalConstants.THREEBANANA_TAG}) {
            assertTrue(note, note.contains(part));
        }

        DrinkDetails shot = start(DrinkDetails.class, drink("3"));
        // Drink 3 has no credit, so the default credit text is shown, and its web button opens
        // only the site's front page.
        assertEquals(martini.getString(R.string.drDrCredDefault), text(shot, R.id.vDrinkCred));
        shot.findViewById(R.id.drinkWeb).performClick();
        assertEquals("http://www.mixology-site.example/",
                shadowOf(shot).getNextStartedActivity().getDataString());
    }

    @Test
    public void savingADrinkListsItInMyDrinksAndDeleteUnsavesIt() {
        // Nothing is saved in the shipped copy.
        assertEquals(0, rows(start(MyDrinks.class, new Intent())).size());

        DrinkDetails first = start(DrinkDetails.class, drink("4"));
        // One button toggles: it shows the save image while the drink is unsaved and the delete
        // image once the drink is saved.
        assertEquals(R.drawable.savebtn, image(first, R.id.drinkSave));
        first.findViewById(R.id.drinkSave).performClick();
        assertEquals(first.getString(R.string.drinkSaved), text(first, R.id.vActionStatus));

        MyDrinks saved = start(MyDrinks.class, new Intent());
        assertEquals(Arrays.asList("Gin and Tonic"), rows(saved));
        Intent details = tap(saved, "Gin and Tonic");
        assertEquals(DrinkDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("4", details.getStringExtra("RID"));

        DrinkDetails second = start(DrinkDetails.class, details);
        assertEquals(R.drawable.deletebtn, image(second, R.id.drinkSave));
        second.findViewById(R.id.drinkSave).performClick();
        assertEquals(second.getString(R.string.drinkDeleted), text(second, R.id.vActionStatus));
        DBHelper db = new DBHelper(second);
        db.openDataBase();
        // After the delete, no drink is left among the saved ones.
        assertEquals(0, count(db.fetchAllSaved()));
        db.close();
    }

    @Test
    public void similarDrinksListTheCategoryShowTheAdAndOpenTheTappedDrink() {
        SimilarDrinkList similar = start(SimilarDrinkList.class, new Intent().putExtra("CATID", "205"));
        assertEquals(Arrays.asList("B-52", "Kamikaze"), rows(similar));
        assertEquals("6", tap(similar, "Kamikaze").getStringExtra("RID"));

        View ad = similar.findViewById(R.id.mlistAdImg);
        // The ad shows, and with no ad preferences it opens the default link.
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        assertEquals("http://www.sponsor-link.example/",
                shadowOf(similar).getNextStartedActivity().getDataString());

        // Two ads are configured in the shared preferences, and a new screen is started so that it
        // reads them; its ad opens the second link.
        similar.getSharedPreferences("defaultPrefFile", 0).edit()
                .putInt("numAds", 2).putString("adURL_2", "http://ads.example/two").commit();
        SimilarDrinkList again = start(SimilarDrinkList.class, new Intent().putExtra("CATID", "205"));
        again.findViewById(R.id.mlistAdImg).performClick();
        assertEquals("http://ads.example/two", shadowOf(again).getNextStartedActivity().getDataString());
    }
}
