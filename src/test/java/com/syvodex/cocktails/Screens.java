package com.syvodex.cocktails;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ImageView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** What the tests share: starting screens and reading what they show. */
final class Screens {
    private Screens() {
    }

    /** Starts the app from its launcher, which copies the shipped database. */
    static LazyBartender launch() {
        return Robolectric.buildActivity(LazyBartender.class).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int image(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The texts of a list's rows, as its adapter shows them. */
    static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    static List<String> rows(ListActivity a) {
        return rows(a.getListView());
    }

    /** Taps the row that shows the text and returns the screen that it started. */
    static Intent tap(ListActivity a, String row) {
        shadowOf(a.getListView()).performItemClick(rows(a).indexOf(row));
        return shadowOf(a).getNextStartedActivity();
    }

    static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }
}
