/*
 * Lists drink names for one category, or all drinks, and opens DrinkDetails for a tapped row.
 * onCreate resolves the category id and loadByCat binds a cursor of drinks to the list rows. The
 * helper is opened in onCreate and stays open until onDestroy, because the activity manages the
 * cursor and may requery it while the screen lives. The category id is saved in
 * onSaveInstanceState so a recreated list shows the same set.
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

public class DrinkList extends ListActivity {
	
	private DBHelper mDbHelper;
	private String cId;
			
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		mDbHelper = new DBHelper(this);
		mDbHelper.openDataBase();
		
		// Order of sources: saved state first, then the intent's "CATID" extra, then defaults.
		cId = (icicle != null) ? icicle.getString("CATID") : null;
		String defCat = new Integer(GlobalConstants.TOP_LEVEL_CATEGORY).toString();
		if (cId == null) {
			Bundle extras = getIntent().getExtras();
			// No extras gives TOP_LEVEL_CATEGORY as text. Extras without "CATID" give null, which
			// the next line turns into "-1".
			cId = extras != null ? extras.getString("CATID") : defCat;
		}
		if (cId == null) {cId = "-1";}
		
		setContentView(R.layout.drink_list);
    
		AdView adView = (AdView)findViewById(R.id.adView);
	    adView.loadAd(new AdRequest());		
	    
	    loadByCat(cId);	
		
	}

	private void loadByCat(String catId)
	  {
		  Cursor cursor;
		  // "-1" means no category filter, so every drink is listed.
		  if (cId.equals("-1"))
		  {
			  cursor = mDbHelper.fetchAllDrinks();
		  } else {
			  cursor = mDbHelper.fetchAllDrinksByCategory(catId);
		  }
		  // Ties the cursor to the activity lifecycle: it is deactivated on stop, requeried on
		  // restart and closed on destroy.
		  startManagingCursor(cursor);

		  // Only the drink name column is shown, bound to the drink_name view in each drink_row.
		  String[] fromQ = new String[] { DBHelper.KEY_DRINK_NAME};
		  int[] toQ = new int[] { R.id.drink_name };  
		  SimpleCursorAdapter q = new SimpleCursorAdapter(this, R.layout.drink_row, cursor, fromQ, toQ);
		  setListAdapter(q);
	  }

	  @Override
	  protected void onListItemClick(ListView l, View v, int position, long id) {
	    super.onListItemClick(l, v, position, id);
	    
	    Intent i = new Intent(this, DrinkDetails.class);
	    // For a cursor-backed list, id is the row's _id value; it is passed as text under "RID",
	    // which DrinkDetails uses as its drink id.
	    i.putExtra("RID", new Long(id).toString());
	    startActivity(i);

	  }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed only here, after the managed cursor no longer needs it.
		mDbHelper.close();
	}
		
	@Override
	 public void onSaveInstanceState(Bundle icicle) {
		// Lets onCreate rebuild the same list after recreation.
		icicle.putString("CATID", cId);
		super.onSaveInstanceState(icicle);
	}	
	  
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
	
}
