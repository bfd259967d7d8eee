/*
 * Shows the games layout and offers the shared options menu that the other screens use. Menu
 * choices start the matching screen or open the tagged notes list.
 */
package com.syvodex.cocktails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class DrinkGames extends Activity {
	private DBHelper mDbHelper;
	  
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
		  super.onCreate(savedInstanceState);

		  mDbHelper = new DBHelper(this);		
		  // The screen is the static drink_games layout; nothing here fills it with data.
		  setContentView(R.layout.drink_games);
	}    	
	  

    /**
     * Adds six items in the default group, placed by the order values 0, 2, 4, 5, 6 and 7.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);


		MenuItem mi1 = menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_HOME, 0, R.string.menuHome);
		mi1.setIcon(R.drawable.menuitem);

		MenuItem mi2 = menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_MY_DRINKS, 2, R.string.menuSaved);
		mi2.setIcon(R.drawable.menuitem);

		MenuItem mi3 = menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_SEARCH, 4, R.string.menuSearch);
		mi3.setIcon(R.drawable.menuitem);
		
		MenuItem mi4 = menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_SWIRL, 5, R.string.menuSwirl);
		mi4.setIcon(R.drawable.menuitem);

		MenuItem mi5 = menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_NOTES, 6, R.string.menuNotes);
		mi5.setIcon(R.drawable.menuthreebanana);

		MenuItem mi6 = menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_COOL_APPS, 7, R.string.menuCoolApps);
		mi6.setIcon(R.drawable.menuitem);


		return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case starts the screen for its item. Notes instead lists the notes tagged
        // "#10001cocktails". Unknown ids fall through to the final return true.
        switch (item.getItemId()) {
		case GlobalConstants.MENU_ID_MY_DRINKS:
		    Intent myr = new Intent(this, MyDrinks.class);
		    startActivity(myr);

			return true;
		case GlobalConstants.MENU_ID_HELP:
		    Intent help = new Intent(this, Help.class);
		    startActivity(help);
			
			return true;
		case GlobalConstants.MENU_ID_SEARCH:
		    Intent search = new Intent(this, DrinkSearch.class);
		    startActivity(search);
			return true;
		case GlobalConstants.MENU_ID_SWIRL:
		    Intent add = new Intent(this, Swirl.class);
		    startActivity(add);
			return true;
		case GlobalConstants.MENU_ID_HOME:
		    Intent home = new Intent(this, LazyBartender.class);
		    startActivity(home);
			return true;
		case GlobalConstants.MENU_ID_NOTES:
		    SnapticNotesIntent intent = new SnapticNotesIntent(this);
		    intent.viewNotes("#10001cocktails");
			return true;	
		case GlobalConstants.MENU_ID_COOL_APPS:
		    Intent apps = new Intent(this, Apps.class);
		    startActivity(apps);
			return true;	

        }
        return true;
    }	
	
    
	/**
	 * Calls saveState, which has an empty body, so onPause only does the base work.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	    saveState();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void saveState()
	{
		
	}	

}
