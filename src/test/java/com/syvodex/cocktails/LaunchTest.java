/*
 * Tests the launcher screen and the parts every screen shares: copying the shipped database under
 * a stored version number, the random pick-up lines, the home buttons and ad, the options menu on
 * every screen, the dialog shown when no notes app is present, and the static pages. State is read
 * through DBHelper on the application context and from the defaultPrefFile preferences that a
 * launch fills in.
 */
package com.syvodex.cocktails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syvodex.cocktails.Screens.count;
import static com.syvodex.cocktails.Screens.launch;
import static com.syvodex.cocktails.Screens.start;
import static com.syvodex.cocktails.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The application context opens the same database the screens use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private DBHelper openDb() {
        DBHelper db = new DBHelper(app);
        db.openDataBase();
        return db;
    }

    private List<String> puLines() {
        List<String> lines = new ArrayList<String>();
        DBHelper db = openDb();
        // Reads every line straight from the table, so the random fetch can be checked against the
        // full set.
        Cursor c = db.db.rawQuery("select line from puline", null);
        while (c.moveToNext()) {
            lines.add(c.getString(0));
        }
        c.close();
        db.close();
        return lines;
    }

    @Test
    public void launchCopiesDatabaseShowsPickUpLineAndOpensScreens() {
        LazyBartender a = launch();
        SharedPreferences prefs = app.getSharedPreferences("defaultPrefFile", 0);
        // After the copy the stored version is 10, and numPULines holds the row count, 3.
        assertEquals(10, prefs.getInt("DB_VERSION", -1));
        assertEquals(3, prefs.getInt("numPULines", -1));
        List<String> lines = puLines();
        assertEquals(3, lines.size());
        assertTrue(lines.contains(text(a, R.id.vPULine)));

        View refresh = a.findViewById(R.id.pLineImg);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        // A refresh picks another random line, which may repeat but must still come from the
        // table.
        assertTrue(lines.contains(text(a, R.id.vPULine)));

        a.findViewById(R.id.mPageAll).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals(DrinkList.class.getName(), all.getComponent().getClassName());
        assertEquals("-1", all.getStringExtra("CATID"));

        // Parallel arrays: button i must start screens[i].
        int[] buttons = {R.id.mPageBrowse, R.id.mPageSearch, R.id.mPageMyDrinks, R.id.vMoreApps};
        Class<?>[] screens = {CategoryBrowse.class, DrinkSearch.class, MyDrinks.class, Apps.class};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        a.findViewById(R.id.mlistAdImg).performClick();
        Intent ad = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("http://www.drinkads.example/", ad.getDataString());

        app.getSharedPreferences("defaultPrefFile", 0).edit()
                .putInt("numAds", 2).putString("adURL_2", "http://ads.example/two").commit();
        LazyBartender again = launch();
        again.findViewById(R.id.mlistAdImg).performClick();
        assertEquals("http://ads.example/two", shadowOf(again).getNextStartedActivity().getDataString());
    }

    @Test
    public void everyPickUpLineCanShowAndNoneIsBlank() {
        launch();
        List<String> lines = puLines();
        DBHelper db = openDb();
        Set<String> seen = new HashSet<String>();
        // 60 draws from 3 lines: the chance that a given line never appears is (2/3)^60, about
        // 3e-11, so all three are all but certain to be seen.
        for (int i = 0; i < 60; i++) {
            String line = db.fetchRndPULine(lines.size());
            // A blank or null line fails here because it is not one of the table's lines.
            assertTrue("not a pick-up line: '" + line + "'", lines.contains(line));
            seen.add(line);
        }
        db.close();
        assertEquals(3, seen.size());
    }

    @Test
    public void sameStoredVersionKeepsTheCopyAndAnotherRecopiesIt() {
        launch();
        DBHelper db = openDb();
        // Marks drink 1 as saved; the mark survives only if the database is not copied again.
        db.updateDrinkStatus("1", 1);
        db.close();

        // A relaunch with the same stored version keeps the existing copy, so the drink is still
        // saved.
        launch();
        db = openDb();
        assertEquals(1, count(db.fetchAllSaved()));
        db.close();

        // A different stored version, 9, makes the next launch copy the database again, which
        // drops the saved flag.
        app.getSharedPreferences("defaultPrefFile", 0).edit().putInt("DB_VERSION", 9).commit();
        launch();
        db = openDb();
        assertEquals(0, count(db.fetchAllSaved()));
        db.close();
    }

    @Test
    public void optionsMenuOfEveryScreenOpensItsScreens() {
        launch();
        Intent withDrink = new Intent().putExtra("RID", "1");
        Intent withCategory = new Intent().putExtra("CATID", "310");
        // Every screen, each with the extras it needs in order to start.
        Object[][] screens = {
            {LazyBartender.class, new Intent()}, {CategoryBrowse.class, new Intent()},
            {DrinkList.class, new Intent()}, {DrinkDetails.class, withDrink},
            {DrinkAdd.class, new Intent()}, {DrinkAddReview.class, withDrink},
            {DrinkSearch.class, new Intent()}, {DrinkSearchResults.class, new Intent()},
            {MyDrinks.class, new Intent()}, {SimilarDrinkList.class, withCategory},
            {Swirl.class, new Intent()}, {Help.class, new Intent()},
            {DrinkGames.class, new Intent()}, {Apps.class, new Intent()}};
        String[] titles = {"Home", "Saved", "Search", "Swirl", "Cool apps"};
        Class<?>[] opens = {LazyBartender.class, MyDrinks.class, DrinkSearch.class, Swirl.class, Apps.class};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) screen[0], (Intent) screen[1]);
            RoboMenu menu = new RoboMenu(a);
            a.onCreateOptionsMenu(menu);
            // Six items: the five screens below plus Notes.
            assertEquals(6, menu.size());
            for (int i = 0; i < titles.length; i++) {
                a.onOptionsItemSelected(item(menu, titles[i]));
                assertEquals(screen[0] + " " + titles[i], opens[i].getName(),
                        shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
            a.onOptionsItemSelected(item(menu, "Notes"));
            Intent notes = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEARCH, notes.getAction());
            // Notes sends a search intent whose query is the app's tag.
            assertEquals(GlobalConstants.THREEBANANA_TAG, notes.getStringExtra(SearchManager.QUERY));
        }
    }

    private static MenuItem item(RoboMenu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                return menu.getItem(i);
            }
        }
        // A missing title fails the test and names the missing item.
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void notesWithoutANotesAppAsksToInstallOne() {
        LazyBartender a = launch();
        // Makes starting an intent that no activity resolves throw ActivityNotFoundException, so
        // Notes falls back to the install dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onOptionsItemSelected(item(menu, "Notes"));
        assertEquals(app.getString(R.string.install_notes_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void staticScreensShowTheirTexts() {
        Activity apps = start(Apps.class, new Intent());
        // Each static page shows its text from the resources.
        assertEquals(app.getString(R.string.appsBody), text(apps, R.id.appsBody));
        Activity help = start(Help.class, new Intent());
        assertEquals(app.getString(R.string.helpTitle3), text(help, R.id.helpTitle3));
        Activity games = start(DrinkGames.class, new Intent());
        assertEquals(app.getString(R.string.gamesDesc), text(games, R.id.gamesDesc));
    }
}
