/*
 * Browses the category tree one level at a time, listing the online children of one category from
 * the database. Each launch takes an internal row _id (CATID) and converts it to a category_id
 * before querying children. The previous level's category_id (PCATID) is passed along.
 * loadCategoriesById fills the list and sets childCats and mPCatId, and onCreate reads that flag
 * right after the call. Tapping a row starts another CategoryBrowse for that row, and a category
 * with no children is handed to DrinkList instead.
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

/**
 * Lists the online child categories of one category. When the chosen category has none, it hands
 * its category_id to DrinkList and closes itself.
 */
public class CategoryBrowse extends ListActivity {

	private DBHelper mDbHelper; // Our database access layer
	private String mPCatId = null; // Parent category id (category_id, not internal _id)
	private String cId = null; // Category Id internal (NOT from CocktailsDB)
	/**
	 * Set by loadCategoriesById: true when the last queried parent had at least one online child.
	 */
	private boolean childCats = true;
		
	@Override
	protected void onCreate( Bundle icicle ) {
	      super.onCreate(icicle);
	      
	      mDbHelper = new DBHelper(this);
		  mDbHelper.openDataBase();
	      
	      cId = (icicle != null) ? icicle.getString("CATID") : null;
	      
	      mPCatId = (icicle != null) ? icicle.getString("PCATID") : null; 
	      // Serves both as the fallback id and as the marker for the top level, which needs no
	      // lookup.
	      String defCat = new Integer(GlobalConstants.TOP_LEVEL_CATEGORY).toString();
	      Bundle extras = getIntent().getExtras();  // Get the incoming parameter bundles
	      
	      if(cId == null) 
	    	  cId = ( extras != null ) ? extras.getString("CATID") : defCat;
	      // The caller passes its own mPCatId here, so this holds the category_id whose list the
	      // user tapped from.
	      if(mPCatId == null)
	    	  try {
	    		mPCatId = ( extras != null ) ? extras.getString("PCATID") : defCat;
	    	  } catch (NullPointerException e) {
	    		  mPCatId = defCat;
	    	  }

	      int catId = GlobalConstants.TOP_LEVEL_CATEGORY;
	      // Any other value is an internal _id from a tapped row. For example, CATID "7" looks up
	      // row 7, and its category_id (say 42) is what the child query uses. An id with no row
	      // gives -1.
	      if (!cId.equals(defCat))
	    	  catId = mDbHelper.fetchCategoryIdByInternalId(new Long(cId).longValue());
	      
	      // When children are found, this also sets mPCatId to this category's category_id, so
	      // taps below it pass 42 as their PCATID.
	      loadCategoriesById(new Integer(catId).toString());

	      // Since empty cats are allowed, step out if it's empty or show drinks in category
	      if ( !childCats ) {
	    	  // Refills the list from the parent level so the list matches mPCatId, then forwards
	    	  // the category_id (not the internal _id) to DrinkList. finish() keeps this empty
	    	  // level out of the back stack.
	    	  loadCategoriesById(mPCatId); // Go back to parent feeder cat
	    	  Intent i = new Intent(CategoryBrowse.this, DrinkList.class);
			  i.putExtra("CATID", new Integer(catId).toString());
			  i.putExtra("PCATID", mPCatId);
			  startActivity(i);
			  finish();
	      }
				  
	      setContentView(R.layout.category_browse);
	      
	      AdView adView = (AdView)this.findViewById(R.id.adView);
	      adView.loadAd(new AdRequest()); 
		      
	}
			
	private void loadCategoriesById(String catId) {
	    // Get the child categories of the given parent from the database
	    Cursor cursor = mDbHelper.fetchAllCatsByParentId(catId);
	    startManagingCursor(cursor);
	    
	    String[] fromQ = new String[] { DBHelper.KEY_CAT_NAME}; 
	    int[] toQ = new int[] { R.id.category};

	    
		// A null or empty cursor leaves mPCatId unchanged, so it still points at the previous
		// level.
		if (cursor != null && cursor.getCount() >=1) {
			mPCatId = catId;
			childCats=true;
		} else {
			childCats=false;
		}

	    // Now create an adapter and set it to display using our row
	    SimpleCursorAdapter q =
	         new SimpleCursorAdapter(this, R.layout.category_row, cursor, fromQ, toQ);

	    
	    setListAdapter(q);
	}
	
	@Override
	  protected void onListItemClick(ListView l, View v, int position, long id) {
	      super.onListItemClick(l, v, position, id);
	        
	      // The id is the row's _id column from the cursor, so the next instance receives an
	      // internal id and converts it in onCreate.
	      Intent i = new Intent(this, CategoryBrowse.class);
		  i.putExtra("CATID", new Long(id).toString());
	      i.putExtra("PCATID", mPCatId);
	      startActivity(i);
	  }
	
	@Override  
	public boolean onCreateOptionsMenu(Menu menu) {  
    	super.onCreateOptionsMenu(menu);  
        	  
        // The order values (0, 2, 4 to 7) set the menu positions.
        menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_HOME, 0, R.string.menuHome).setIcon(R.drawable.menuitem);
      
        menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_MY_DRINKS, 2, R.string.menuSaved).setIcon(R.drawable.menuitem);  
        menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_SEARCH, 4, R.string.menuSearch).setIcon(R.drawable.menuitem);
        menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_SWIRL, 5, R.string.menuSwirl).setIcon(R.drawable.menuitem);
        menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_NOTES, 6, R.string.menuNotes).setIcon(R.drawable.menuthreebanana);
        menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_COOL_APPS, 7, R.string.menuCoolApps).setIcon(R.drawable.menuitem);
       	               
    	return true;  
    }  
	
	@Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
	      Intent i;  
	      switch (item.getItemId()) {  
	      case GlobalConstants.MENU_ID_MY_DRINKS:  
	       		i = new Intent(this, MyDrinks.class);
	       	    startActivity(i);
	              break;  
	      case GlobalConstants.MENU_ID_HELP:  
	    	  	i = new Intent(this, Help.class);
	       	    startActivity(i);
	      		break;
	      case GlobalConstants.MENU_ID_SEARCH:
	    	  	i = new Intent(this, DrinkSearch.class);
	       	    startActivity(i);
	          	break;
	      case GlobalConstants.MENU_ID_SWIRL:
	    	  	i = new Intent(this, Swirl.class);
	       	    startActivity(i);
	          	break;
	      case GlobalConstants.MENU_ID_HOME:
	    	  	i = new Intent(this, LazyBartender.class);
	       	    startActivity(i);
	          	break;
	          	
	      case GlobalConstants.MENU_ID_NOTES:
	    	  SnapticNotesIntent snapticNotesIntent = new SnapticNotesIntent(this);
	    	  snapticNotesIntent.viewNotes("#10001cocktails");
	    	  break;
	    	  
	      case GlobalConstants.MENU_ID_COOL_APPS:
	    	  i = new Intent(this, Apps.class);
	    	  startActivity(i);
	    	  break;
	      }
	      // Returns true for every item, including ids not matched above.
	      return true;  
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate. Cursors registered through startManagingCursor are
        // handled by the activity.
        mDbHelper.close();
    }
    
    private void saveState() {
    	
    }
    
}
