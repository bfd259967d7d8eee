/*
 * Tests the drink-adding and review screens against the shipped database and a local HTTP server
 * from DrinkSite, then checks the rows stored in the drink table and the requests the server
 * recorded in DrinkSite.RECEIVED. Each test launches the app first so the database copy exists,
 * clears the recorded requests and starts the server on port 80; afterwards the server is stopped
 * and the helper closed. Web calls finish on the main thread after a background thread returns, so
 * tests poll with awaitWebCall until a visible sign appears: a dialog closing or a status text
 * being set.
 */
package com.syvodex.cocktails;

import static com.syvodex.cocktails.Screens.launch;
import static com.syvodex.cocktails.Screens.rows;
import static com.syvodex.cocktails.Screens.start;
import static com.syvodex.cocktails.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import site.DrinkSite;

@RunWith(RobolectricTestRunner.class)
public class AddDrinkTest {
    /**
     * Started anew for each test; the review test stops it partway so that later calls to it fail.
     */
    private HttpServer site;
    private DBHelper db;

    @Before
    public void launchAppAndSite() throws Exception {
        // launch() runs before the helper is built, so the helper finds the copied database.
        db = new DBHelper(launch());
        // RECEIVED is static, so requests recorded by an earlier test would otherwise inflate the
        // counts checked here.
        DrinkSite.RECEIVED.clear();
        site = DrinkSite.start(80);
    }

    @After
    public void stopSite() {
        site.stop(0);
        db.close();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The drink's row as DrinkDetails reads it, found by its name. */
    private Cursor drinkNamed(String name) {
        db.openDataBase();
        // The name is matched by a where clause, and the first column of the match is the key that
        // the per-drink lookup takes.
        Cursor found = db.fetchDrinksFromSearch("name='" + name + "'");
        // The name is the failure message, so a failure shows which drink was not found.
        assertTrue(name, found.moveToFirst());
        Cursor drink = db.fetchDrinkByDrinkIdAndOnline(found.getString(0));
        found.close();
        // The cursor is left on its first row and the caller must close it.
        drink.moveToFirst();
        return drink;
    }

    private static Map<String, String> fields(String... namesAndValues) {
        // Arguments alternate name, value: fields("a", "1", "b", "2") gives {a=1, b=2}; an odd
        // count throws on the last name, which has no value.
        Map<String, String> fields = new HashMap<String, String>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            fields.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return fields;
    }

    /** Runs what a web call's thread hands to the main thread, until done or 5 s have passed. */
    private static void awaitWebCall(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s; on timeout it returns quietly and the next
        // assertion reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Runs the tasks posted to the main thread, such as the one that closes the dialog or
            // sets the status.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String column(Cursor c, String name) {
        // Throws if the column is absent, instead of reading index -1.
        return c.getString(c.getColumnIndexOrThrow(name));
    }

    @Test
    public void aNameUnderTwoCharactersShowsTheErrorAndSavesNothing() {
        DrinkAdd add = start(DrinkAdd.class, new Intent());
        // One character, one short of the two-character minimum, so saving must be refused.
        type(add, R.id.vDrName, "M");
        add.findViewById(R.id.drinkSave).performClick();
        ShadowAlertDialog error = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(add.getString(R.string.addErrDialogTitle), error.getTitle().toString());
        assertTrue(error.getMessage().toString().contains(add.getString(R.string.invalidDrinkName)));
        db.openDataBase();
        // The shipped database has six drinks, so an unchanged count means no row was added.
        assertEquals(6, db.fetchCountFromTable("drink"));
        assertEquals(0, DrinkSite.RECEIVED.size());
    }

    @Test
    public void addingADrinkSavesItListsItAndSendsItToTheSite() throws Exception {
        DrinkAdd add = start(DrinkAdd.class, new Intent());
        Spinner categories = (Spinner) add.findViewById(R.id.vDrCategory);
        // The category is picked by its visible text, and idling lets the spinner's selection
        // handler run before the form is saved.
        categories.setSelection(rows(categories).indexOf("Rum Drinks"));
        shadowOf(Looper.getMainLooper()).idle();
        type(add, R.id.vDrName, "Mojito");
        type(add, R.id.vDrDesc, "Minty");
        type(add, R.id.vDrReview, "Fresh & good");
        // One ingredient per line: the table stores them joined by ^, while the site receives the
        // newlines unchanged.
        type(add, R.id.vDrIngr, "2 oz White rum\n1 oz Lime juice\nMint");
        type(add, R.id.vDrRecipe, "Muddle and build.");
        add.findViewById(R.id.drinkSave).performClick();
        assertEquals(add.getString(R.string.drinkAdded), text(add, R.id.vActionStatus));
        // The site is called off the main thread, so the dialog stays up until the call ends.
        Dialog adding = ShadowDialog.getLatestDialog();
        // The dialog is still up here because the web call has not yet finished.
        assertTrue(adding.isShowing());
        awaitWebCall(() -> !adding.isShowing());

        Cursor mojito = drinkNamed("Mojito");
        // A saved flag of 1 is what puts the new drink into MyDrinks.
        assertEquals("1", column(mojito, "saved"));
        assertEquals("320", column(mojito, "category_id"));
        assertEquals("2 oz White rum^1 oz Lime juice^Mint", column(mojito, "ingredients"));
        // With no user name given, the credit is stored as guest.
        assertEquals("guest", column(mojito, "credit"));
        assertEquals("140008", column(mojito, "drink_id"));
        mojito.close();
        // The new drink joins the shipped rum drinks in category 320, listed by name.
        assertEquals(Arrays.asList("Daiquiri", "Mojito", "Planter's Punch"),
                rows(start(DrinkList.class, new Intent().putExtra("CATID", "320"))));
        assertEquals(Arrays.asList("Mojito"), rows(start(MyDrinks.class, new Intent())));

        assertEquals(1, DrinkSite.RECEIVED.size());
        Map<String, String> sent = DrinkSite.RECEIVED.get(0);
        // The id differs from run to run, so only its form is checked and it is removed before the
        // remaining fields are compared.
        assertTrue(sent.remove("id").matches("\\d+"));
        // The add call is a GET, and every field, including the rating of 5.0, must match exactly.
        assertEquals(fields("request", "GET drinks.example/drinks/add.php", "catId", "320",
                "desc", "Minty", "drinkName", "Mojito", "ingr", "2 oz White rum\n1 oz Lime juice\nMint",
                "review", "Fresh & good", "rating", "5.0", "userName", "guest"), sent);
    }

    @Test
    public void editingADrinkPrefillsItAndUpdatesThatRow() {
        // ACTION_EDIT with an RID makes the screen load row 2 into the form and update that row
        // instead of inserting one.
        Intent edit = new Intent(Intent.ACTION_EDIT).putExtra("RID", "2");
        DrinkAdd add = start(DrinkAdd.class, edit);
        assertEquals("Daiquiri", text(add, R.id.vDrName));
        assertEquals("Sour and fresh", text(add, R.id.vDrDesc));
        type(add, R.id.vDrName, "Daiquiri Special");
        add.findViewById(R.id.drinkSave).performClick();
        assertEquals(add.getString(R.string.drinkEdited), text(add, R.id.vActionStatus));

        db.openDataBase();
        // Still six rows, because an edit changes the row in place.
        assertEquals(6, db.fetchCountFromTable("drink"));
        Cursor edited = db.fetchDrinkByDrinkIdAndOnline("2");
        edited.moveToFirst();
        assertEquals("Daiquiri Special", column(edited, "name"));
        // Only the name was changed, so the site id, ingredients, recipe, credit and category must
        // keep their shipped values.
        assertEquals("1305", column(edited, "drink_id"));
        assertEquals("2 oz White rum^1 oz Lime juice^0.5 oz Sugar syrup", column(edited, "ingredients"));
        assertEquals("Shake with ice and strain.", column(edited, "recipe"));
        assertEquals("Jo Mixer", column(edited, "credit"));
        assertEquals("320", column(edited, "category_id"));
        edited.close();
    }

    @Test
    public void reviewingADrinkPostsItToTheSite() throws Exception {
        DrinkAddReview review = start(DrinkAddReview.class, new Intent().putExtra("RID", "1"));
        assertEquals(review.getString(R.string.addReviewTitle) + ": Martini", text(review, R.id.vDrinkName));
        type(review, R.id.vUserName, "Ann");
        type(review, R.id.vDrReview, "Very dry, very good");
        review.findViewById(R.id.drinkSave).performClick();
        // The status is still empty because the result only comes back after the web call ends.
        assertEquals("", text(review, R.id.vActionStatus));
        awaitWebCall(() -> !text(review, R.id.vActionStatus).isEmpty());
        assertEquals(review.getString(R.string.reviewAdded), text(review, R.id.vActionStatus));

        assertEquals(1, DrinkSite.RECEIVED.size());
        // Reviews are POSTed with the drink's site id, not its row key, and with the mobile flag
        // set to Y.
        assertEquals(fields("request", "POST www.reviews.example/review.php", "id", "1201",
                "review", "Very dry, very good", "rating", "3.0", "userName", "Ann", "mobile", "Y"),
                DrinkSite.RECEIVED.get(0));

        // With no RID there is no drink to review, so the error is shown at once and nothing is
        // sent.
        DrinkAddReview none = start(DrinkAddReview.class, new Intent());
        none.findViewById(R.id.drinkSave).performClick();
        assertEquals(none.getString(R.string.reviewAddErrorNoDrink), text(none, R.id.vActionStatus));

        // With the server down, the review call fails and the screen must report that the review
        // was not added.
        site.stop(0);
        DrinkAddReview offline = start(DrinkAddReview.class, new Intent().putExtra("RID", "1"));
        offline.findViewById(R.id.drinkSave).performClick();
        awaitWebCall(() -> !text(offline, R.id.vActionStatus).isEmpty());
        assertEquals(offline.getString(R.string.reviewNotAdded), text(offline, R.id.vActionStatus));
    }
}
