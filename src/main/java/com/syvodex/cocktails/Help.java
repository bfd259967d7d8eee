/*
 * Shows a static help layout and offers the same options menu as the other screens. Each menu item
 * starts its screen as a new activity, except notes, which passes the app's tag to a notes intent
 * helper.
 */
package com.syvodex.cocktails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * A simple help screen.
 */
public class Help extends Activity {

    /**
     * Called when the activity is first created. 
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
    }

    /**
     * Item ids come from GlobalConstants and must match the cases in onOptionsItemSelected; the
     * order arguments 0, 2, 4, 5, 6, 7 set the display order.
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
     * The help case starts another Help activity on top of this one; true is returned for every
     * item, even an id with no case.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent d;
		
		switch (item.getItemId()) {
		case GlobalConstants.MENU_ID_SEARCH:
			d = new Intent(Help.this, DrinkSearch.class);
			startActivity(d);
			break;
		case GlobalConstants.MENU_ID_MY_DRINKS:
			d = new Intent(Help.this, MyDrinks.class);
			startActivity(d);
			break;
		case GlobalConstants.MENU_ID_HOME:
			d = new Intent(Help.this, LazyBartender.class);
			startActivity(d);
			break;
		case GlobalConstants.MENU_ID_SWIRL:
			d = new Intent(Help.this, Swirl.class);
			startActivity(d);
			break;
		case GlobalConstants.MENU_ID_HELP:
			d = new Intent(Help.this, Help.class);
			startActivity(d);
			break;
		case GlobalConstants.MENU_ID_NOTES:
			// Hands the app's notes tag to the helper instead of calling startActivity here.
			SnapticNotesIntent sniIntent = new SnapticNotesIntent(this);
			sniIntent.viewNotes(GlobalConstants.THREEBANANA_TAG);
			break;
		case GlobalConstants.MENU_ID_COOL_APPS:
			d = new Intent(Help.this, Apps.class);
			startActivity(d);
			break;
		}
		return true;
	}
}
