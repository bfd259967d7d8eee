/*
 * Lists the drinks the user has saved, reading them from the database through DBHelper and showing
 * each name in a row; tapping a row opens DrinkDetails for that drink. onCreate opens the
 * database, binds the list, loads the ad banner and then closes the helper. The options menu
 * offers the same destinations as the home screen.
 */
package com.syvodex.cocktails;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class MyDrinks extends ListActivity {

	/**
	 * Opened and closed within onCreate; loadSaved must run while it is open.
	 */
	private DBHelper mDbHelper;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		mDbHelper = new DBHelper(this);
		mDbHelper.openDataBase();
		loadSaved();
		setContentView(R.layout.my_drinks);

		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		mDbHelper.close();

	} // End onCreate

	private void loadSaved() {
		// The cursor feeds the adapter directly, and SimpleCursorAdapter needs it to carry an _id
		// column, whose value comes back as the id in onListItemClick.
		Cursor cursor = mDbHelper.fetchAllSaved();

		// Only the name column is shown: KEY_NAME maps to the report_name view in each
		// saved_drink_row.
		String[] fromQ = new String[] { DBHelper.KEY_NAME };
		int[] toQ = new int[] { R.id.report_name };
		SimpleCursorAdapter q = new SimpleCursorAdapter(this,
				R.layout.saved_drink_row, cursor, fromQ, toQ);
		setListAdapter(q);
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i = new Intent(this, DrinkDetails.class);
		// The row id is sent under RID as a decimal string, so id 42 becomes "42" and DrinkDetails
		// reads it back as text.
		i.putExtra("RID", new Long(id).toString());
		startActivity(i);
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveState();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void saveState() {
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_HOME, 0, R.string.menuHome).setIcon(
				R.drawable.menuitem);
		menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_MY_DRINKS, 2, R.string.menuSaved).setIcon(
				R.drawable.menuitem);
		menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_SEARCH, 4, R.string.menuSearch).setIcon(
				R.drawable.menuitem);
		menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_SWIRL, 5, R.string.menuSwirl).setIcon(
				R.drawable.menuitem);
		menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_NOTES, 6, R.string.menuNotes).setIcon(
				R.drawable.menuthreebanana);
		menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_COOL_APPS, 7, R.string.menuCoolApps)
				.setIcon(R.drawable.menuitem);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled the same way as on the home screen; choosing Saved starts another MyDrinks on
		// top of this one.
		switch (item.getItemId()) {

		case GlobalConstants.MENU_ID_MY_DRINKS:
			Intent myr = new Intent(this, MyDrinks.class);
			startActivity(myr);
			break;

		case GlobalConstants.MENU_ID_HELP:
			Intent help = new Intent(this, Help.class);
			startActivity(help);
			break;

		case GlobalConstants.MENU_ID_SEARCH:
			Intent search = new Intent(this, DrinkSearch.class);
			startActivity(search);
			break;

		case GlobalConstants.MENU_ID_SWIRL:
			Intent swirl = new Intent(this, Swirl.class);
			startActivity(swirl);
			break;
		case GlobalConstants.MENU_ID_HOME:
			Intent home = new Intent(this, LazyBartender.class);
			startActivity(home);
			break;
		case GlobalConstants.MENU_ID_NOTES:
			new SnapticNotesIntent(this).viewNotes("#10001cocktails");
			break;
		case GlobalConstants.MENU_ID_COOL_APPS:
			Intent apps = new Intent(this, Apps.class);
			startActivity(apps);
			break;
		}
		return true;
	}
}
