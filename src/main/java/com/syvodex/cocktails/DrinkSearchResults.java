/*
 * Lists drinks from the local database that match the name and ingredient passed in by
 * DrinkSearch, and opens DrinkDetails for a tapped row. onCreate takes each criterion from the
 * saved state first and falls back to the launching intent's extras. loadResults then turns them
 * into a SQL filter with searchTextCriteria, fetches the matching rows and binds the drink name
 * column to the list. The database helper is opened before these lookups and closed at the end of
 * onCreate. The options menu matches the search screen's.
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

public class DrinkSearchResults extends ListActivity {
	private DBHelper mDbHelper;
	private String mName;
	private String mIngr;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		mDbHelper = new DBHelper(this);
		
		Bundle extras = getIntent().getExtras();
		mDbHelper.openDataBase();
    	// A saved-state value wins over the extra; null from both sources leaves the field null,
    	// which loadResults treats like an empty string.
    	mName = (icicle != null) ? icicle.getString(GlobalConstants.EXTRA_NAME) : null;
        if (mName == null) {
        	mName = (extras != null) ? extras.getString(GlobalConstants.EXTRA_NAME) : null;
        }
        
        mIngr = (icicle != null) ? icicle.getString(GlobalConstants.EXTRA_INGRED) : null;
        if (mIngr == null) {
        	mIngr = (extras != null) ? extras.getString(GlobalConstants.EXTRA_INGRED) : null;
        }
        

		setContentView(R.layout.drink_list);
		AdView adView = (AdView)findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		
		loadResults();
		
		mDbHelper.close();
	}

	
	/**
	 * Builds the filter from up to two clauses joined by AND, e.g. name "Mai Tai" and an
	 * ingredient row named "Rum" give name like '%Mai Tai%' AND ingredients like '%Rum%'. With
	 * neither criterion the filter stays the empty string.
	 */
	private void loadResults(){
		String srcCriteria = "";
		boolean useAnd = false;
		
		
		if(mName != null && mName.length() > 0){
			srcCriteria = searchTextCriteria(srcCriteria, "name", mName, useAnd);
			useAnd = true;
		}
		
		if(mIngr != null && mIngr.length() > 0){
			// mIngr holds a spinner row id as text; it is mapped back to the ingredient name, and
			// the catch-all name ANY_INGREDIENT_KEY adds no clause.
			String iName = mDbHelper.fetchIngrNameByIntId(mIngr);
			if(iName != null && !iName.equals(GlobalConstants.ANY_INGREDIENT_KEY))
				srcCriteria = searchTextCriteria(srcCriteria, "ingredients", iName, useAnd);
		}
		
	
		Cursor c = mDbHelper.fetchDrinksFromSearch(srcCriteria);
		// set the adapter to show list data
		if(c != null && c.getCount() > 0){
			String[] from = new String[] { DBHelper.KEY_NAME };
			int[] to = new int[] { R.id.drink_name };

			SimpleCursorAdapter q = new SimpleCursorAdapter(this, R.layout.drink_row, c, from, to);
			setListAdapter(q);
		}

	}
	
	/**
	 * Joins field, operator and value with no spaces or quoting, e.g. "rating", ">=", "3" gives
	 * rating>=3, and appends it to the previous filter with AND when useAnd is set.
	 */
	private String searchNumCriteria(String oldSrchCrit, final String field,
			final String val, final boolean useAnd, final String operator) {
		//Get the search criteria
		String srcCrit = field + operator + val;

		if (useAnd)
			srcCrit = oldSrchCrit + " AND " + srcCrit;

		return srcCrit;
	}

	/**
	 * Wraps the value in % wildcards for a substring LIKE match and doubles single quotes so they
	 * stay inside the literal, e.g. Planter's becomes '%Planter''s%'. When useAnd is false the
	 * previous filter is discarded, so the first clause must be built with false.
	 */
	private String searchTextCriteria(String oldSrchCrit, final String field,
			final String val, final boolean useAnd) {
		//Get the search criteria, escaping quotes in the SQL literal
		String srcCrit = field + " like '%" + val.replace("'", "''") + "%'";

		if (useAnd)
			srcCrit = oldSrchCrit + " AND " + srcCrit;

		return srcCrit;
	}
	
	/**
	 * Called when an item in the list is selected.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The id is the row's _id from the adapter's cursor; it goes to DrinkDetails as text under
		// EXTRA_RID.
		super.onListItemClick(l, v, position, id);
		
		Intent i=new Intent(this,DrinkDetails.class);
		i.putExtra(GlobalConstants.EXTRA_RID, new Long(id).toString());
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
    
    /**
     * Same items, ids and order as the search screen's menu.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item;
		item=menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_HOME, 0, R.string.menuHome);
		item.setIcon(R.drawable.menuitem);
		item=menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_MY_DRINKS, 2, R.string.menuSaved);
		item.setIcon(R.drawable.menuitem);
		item=menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_SEARCH, 4, R.string.menuSearch);
		item.setIcon(R.drawable.menuitem);
		item=menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_SWIRL, 5, R.string.menuSwirl);
		item.setIcon(R.drawable.menuitem);
		item=menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_NOTES, 6, R.string.menuNotes);
		item.setIcon(R.drawable.menuthreebanana);
		item=menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_COOL_APPS, 7, R.string.menuCoolApps);
		item.setIcon(R.drawable.menuitem);
		return true;
	}
	/**
	 * Returns true for every item, handled or not.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent d;
		
		switch (item.getItemId()) {
		case GlobalConstants.MENU_ID_SEARCH:
			d = new Intent(DrinkSearchResults.this, DrinkSearch.class);
			startActivity(d);
			break;
		case GlobalConstants.MENU_ID_MY_DRINKS:
			d = new Intent(DrinkSearchResults.this, MyDrinks.class);
			startActivity(d);
			break;
		case GlobalConstants.MENU_ID_HOME:
			d = new Intent(DrinkSearchResults.this, LazyBartender.class);
			startActivity(d);
			break;
		case GlobalConstants.MENU_ID_SWIRL:
			d = new Intent(DrinkSearchResults.this, Swirl.class);
			startActivity(d);
			break;
		case GlobalConstants.MENU_ID_HELP:
			d = new Intent(DrinkSearchResults.this, Help.class);
			startActivity(d);
			break;
		case GlobalConstants.MENU_ID_NOTES:
			SnapticNotesIntent sniIntent = new SnapticNotesIntent(this);
			sniIntent.viewNotes(GlobalConstants.THREEBANANA_TAG);
			break;
		case GlobalConstants.MENU_ID_COOL_APPS:
			d = new Intent(DrinkSearchResults.this, Apps.class);
			startActivity(d);
			break;
		}
		return true;
	}
    
}
