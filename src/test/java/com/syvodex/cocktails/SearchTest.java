/*
 * Tests the search form: a local search by part of a name and by ingredient opens a results list,
 * and with the web box ticked the form opens the site's search page with the fields as query
 * parameters. Each test launches the app and then opens a fresh form; search() fills the form and
 * returns the intent it started, and found() also starts the results screen and returns its rows.
 */
package com.syvodex.cocktails;

import static com.syvodex.cocktails.Screens.launch;
import static com.syvodex.cocktails.Screens.rows;
import static com.syvodex.cocktails.Screens.start;
import static com.syvodex.cocktails.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private DrinkSearch form;

    @Before
    public void openSearch() {
        launch();
        form = start(DrinkSearch.class, new Intent());
    }

    /** Fills the form as a user would, presses search and returns the screen that it started. */
    private Intent search(String name, String ingredient, boolean web) {
        ((EditText) form.findViewById(R.id.vSrchName)).setText(name);
        Spinner ingredients = (Spinner) form.findViewById(R.id.vSrchIngred);
        // The ingredient is picked by its visible text; "All" applies no ingredient filter.
        ingredients.setSelection(rows(ingredients).indexOf(ingredient));
        ((CheckBox) form.findViewById(R.id.vSrchWeb)).setChecked(web);
        // Idling lets the spinner and checkbox handlers run before the click.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btnSearch).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    private List<String> found(String name, String ingredient) {
        return rows(start(DrinkSearchResults.class, search(name, ingredient, false)));
    }

    @Test
    public void localSearchListsMatchingDrinksAndOpensTheTappedOne() {
        // "in" matches inside names, here Gin and Tonic and Martini.
        Intent results = search("in", "All", false);
        assertEquals(DrinkSearchResults.class.getName(), results.getComponent().getClassName());
        DrinkSearchResults list = start(DrinkSearchResults.class, results);
        assertEquals(Arrays.asList("Gin and Tonic", "Martini"), rows(list));
        Intent details = tap(list, "Martini");
        assertEquals(DrinkDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("RID"));
    }

    @Test
    public void localSearchCombinesNameAndIngredientAndEscapesQuotes() {
        // An empty name with an ingredient lists every drink that contains it.
        assertEquals(Arrays.asList("Daiquiri", "Kamikaze", "Planter's Punch"), found("", "Lime juice"));
        // Name and ingredient must both match.
        assertEquals(Arrays.asList("Kamikaze"), found("a", "Triple sec"));
        // The quote in the name must not break the query.
        assertEquals(Arrays.asList("Planter's Punch"), found("Planter's", "All"));
        assertEquals(6, found("", "All").size());
    }

    @Test
    public void webSearchOpensTheSiteSearchAlsoOnASecondSearch() {
        // A name of only spaces is sent as "a", and the Gin ingredient is sent as its id 501,
        // starting from offset 0.
        Uri first = search("  ", "Gin", true).getData();
        assertEquals("http://www.barsite.example/cocktail_search_mobile.php",
                first.getScheme() + "://" + first.getAuthority() + first.getPath());
        assertEquals("a", first.getQueryParameter("by_name"));
        assertEquals("501", first.getQueryParameter("by_ingredients"));
        assertEquals("Y", first.getQueryParameter("mobile"));
        assertEquals("web", first.getQueryParameter("list"));
        assertEquals("0", first.getQueryParameter("from"));

        ((EditText) form.findViewById(R.id.vSrchName)).setText("Gin & Tonic");
        // A second search reuses the ingredient still selected; the & is encoded, so the name
        // decodes intact.
        form.findViewById(R.id.btnSearch).performClick();
        Uri second = shadowOf(form).getNextStartedActivity().getData();
        assertEquals("Gin & Tonic", second.getQueryParameter("by_name"));
        assertEquals("501", second.getQueryParameter("by_ingredients"));

        ((EditText) form.findViewById(R.id.vSrchName)).setText("");
        ((CheckBox) form.findViewById(R.id.vSrchWeb)).setChecked(false);
        // With the web box cleared and an empty name, the same form goes back to a local search
        // for the gin drinks.
        form.findViewById(R.id.btnSearch).performClick();
        Intent local = shadowOf(form).getNextStartedActivity();
        assertEquals(Arrays.asList("Gin and Tonic", "Martini"), rows(start(DrinkSearchResults.class, local)));
    }
}
