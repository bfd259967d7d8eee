/*
 * Shows a search form with a drink-name field, an ingredient spinner filled from the local
 * database and a web checkbox. The search button either opens a web search in a browser or starts
 * DrinkSearchResults with the criteria as extras. onCreate opens the database helper, fills the
 * spinner and then wires the button, because the click handler reads the spinner selection and
 * queries the helper. The spinner listener stores the chosen row id in mSelIngr, which both search
 * paths read. onDestroy closes the helper, and the options menu starts one screen per item.
 */
package com.syvodex.cocktails;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvodex.cocktails.utils.SearchHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashMap;

public class DrinkSearch extends Activity  {
	/** Handles to UI components */
	private EditText mName = null;
	private Spinner mIngr = null;
	private CheckBox mSrcWeb = null;
	
	/**
	 * Row id of the chosen spinner entry, set by spnIngrList; -1 means no selection has been
	 * reported yet, which the local search sends as an empty ingredient extra.
	 */
	private long mSelIngr = -1L;
	
	private String mqAdLink;

	/**
	 * Opened in onCreate and closed in onDestroy, so it stays open for the spinner cursor and for
	 * the lookups made on each click.
	 */
	private DBHelper mDbHelper;

	/**
	 * Built once in processSearch and reused on every local search; each click overwrites both
	 * extras before starting it.
	 */
	private Intent mSrchInt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDbHelper = new DBHelper(this);

		setContentView(R.layout.drink_search);
		
		AdView adView = (AdView)findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		
		// Must run before loadIngrSpinner, which fetches the ingredient cursor from this helper.
		mDbHelper.openDataBase();
		
		mName = (EditText)findViewById(R.id.vSrchName);
		mIngr = (Spinner)findViewById(R.id.vSrchIngred);
		mSrcWeb = (CheckBox)findViewById(R.id.vSrchWeb);
		
		loadIngrSpinner();
		
		
		
		// Moves focus to the title so the name field does not start out focused when the screen
		// opens.
		TextView profileTitle = (TextView) findViewById(R.id.searchTitle);
		profileTitle.setFocusable(true);
		profileTitle.setFocusableInTouchMode(true);
		profileTitle.requestFocus();
		profileTitle.requestFocusFromTouch();
		
		processSearch();
	}

	/**
	 * Binds the ingr_name column of each row to the R.id.ingr view of a spinner row;
	 * startManagingCursor ties the cursor to this activity's lifecycle, and the adapter reports
	 * each row's _id as the id given to the listener.
	 */
	private void loadIngrSpinner(){
		// Load all online ingredients into the spinner
		Cursor rCursor = mDbHelper.fetchAllOnlineIngr();
		startManagingCursor(rCursor);

		String[] from = {"ingr_name"};
		int[] to = {R.id.ingr};

		SimpleCursorAdapter q = new SimpleCursorAdapter(this, R.layout.ingrspinner_row, rCursor, from, to);
		mIngr.setAdapter(q);
		mIngr.setOnItemSelectedListener(spnIngrList);
	}
	
	/**
	 * Keeps only the row id of the chosen item; onNothingSelected leaves the previous value in
	 * place.
	 */
	private AdapterView.OnItemSelectedListener spnIngrList = new AdapterView.OnItemSelectedListener(){
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			mSelIngr = id;
		}
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	
	/**
	 * Called once from onCreate; the click listener reads the form and mSelIngr at click time, not
	 * when it is set.
	 */
	private void processSearch(){
		ImageButton bSrch = (ImageButton) findViewById(R.id.btnSearch);
		bSrch.setClickable(true);
		bSrch.setId(R.id.btnSearch);
		bSrch.setVisibility(View.VISIBLE);
		
		mSrchInt= new Intent(this, DrinkSearchResults.class);
		mSrchInt.setAction(Intent.ACTION_VIEW);

	    bSrch.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View view) {
	        	
	        	
	        	// Web path: the map first gets all five default query values, then name and
	        	// ingredient are overwritten where the form supplies them, so the URL always
	        	// carries every key.
	        	if(mSrcWeb.isChecked()){
	        		HashMap<Object, Object> srchCrit = new HashMap<Object, Object>();
	    			srchCrit.put(GlobalConstants.SEARCH_WEB_KEY_MOBILE, GlobalConstants.SEARCH_WEB_DEF_MOBILE_VAL);
	    			srchCrit.put(GlobalConstants.SEARCH_WEB_KEY_NAME, GlobalConstants.SEARCH_WEB_DEF_NAME);
	    			srchCrit.put(GlobalConstants.SEARCH_WEB_KEY_INGR, GlobalConstants.SEARCH_WEB_DEF_INGR);
	    			srchCrit.put(GlobalConstants.SEARCH_WEB_KEY_LIST, GlobalConstants.SEARCH_WEB_DEF_LIST_VAL);
	    			srchCrit.put(GlobalConstants.SEARCH_WEB_KEY_FROM, GlobalConstants.SEARCH_WEB_DEF_FROM_VAL);
	    			
					
	    			if (mName != null) {
        				try{
        					String srchVal = mName.getText().toString().trim();
            				// A blank or all-space name keeps the default name value instead of
            				// sending an empty string, e.g. "  " trims to "" and the default
            				// stays.
            				if(srchVal.length() < 1)
            					srchCrit.put(GlobalConstants.SEARCH_WEB_KEY_NAME, GlobalConstants.SEARCH_WEB_DEF_NAME);
            				else
            					srchCrit.put(GlobalConstants.SEARCH_WEB_KEY_NAME,srchVal);
        				} catch (Exception e){}
					}
	    			
	    			// Looks up the ingr_id of the spinner row id; mSelIngr keeps the row id for the
	    			// next search. A result of -1 sends the default any-ingredient
	    			// value.
	    			long ingrId = mDbHelper.fetchIngrIdByInternalId(mSelIngr);
        			if (ingrId == -1) {
        				srchCrit.put(GlobalConstants.SEARCH_WEB_KEY_INGR, GlobalConstants.SEARCH_WEB_DEF_INGR);
    				}else {
    					srchCrit.put(GlobalConstants.SEARCH_WEB_KEY_INGR, ingrId);
    				}
        			
        		// SearchHelper joins the base address and the map into the URL that the
        		// ACTION_VIEW intent below hands to a browser.
        		String url = SearchHelper.buildWebSrchURL(GlobalConstants.URL_WEB_SEARCH, srchCrit);
        			
					// Any exception from parsing or starting the browser is caught, so the click
					// then has no visible effect.
					try{
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(i);
					}catch(Exception e){}
			

	        	}else{
					// Local path: the name is sent untrimmed, and an ingredient with no selection
					// is sent as "", which DrinkSearchResults treats as no ingredient filter.
					if(mName.getText()!=null)
						mSrchInt.putExtra(GlobalConstants.EXTRA_NAME, mName.getText().toString());
					else
						mSrchInt.putExtra(GlobalConstants.EXTRA_NAME,"");
					
					if(mSelIngr!=-1){
						// The row id goes as text, e.g. 7 becomes "7", because DrinkSearchResults
						// reads the extra with getString.
						mSrchInt.putExtra(GlobalConstants.EXTRA_INGRED, new Long(mSelIngr).toString());
						
					}						
					else
						mSrchInt.putExtra(GlobalConstants.EXTRA_INGRED,"");
					
					startActivity(mSrchInt);
	        	}
	        	
	            
	        }
	    });
	}
	
	/**
	 * Order arguments 0, 2, 4, 5, 6, 7 set the display order; the item ids come from
	 * GlobalConstants and are the values onOptionsItemSelected switches on.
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
	 * Each case starts a new activity for the chosen screen, except notes, which hands the app's
	 * tag to a notes intent helper; true is returned for any id, even one with no case.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent d;
		
		switch (item.getItemId()) {
		case GlobalConstants.MENU_ID_SEARCH:
			d = new Intent(DrinkSearch.this, DrinkSearch.class);
			startActivity(d);
			break;
		case GlobalConstants.MENU_ID_MY_DRINKS:
			d = new Intent(DrinkSearch.this, MyDrinks.class);
			startActivity(d);
			break;
		case GlobalConstants.MENU_ID_HOME:
			d = new Intent(DrinkSearch.this, LazyBartender.class);
			startActivity(d);
			break;
		case GlobalConstants.MENU_ID_SWIRL:
			d = new Intent(DrinkSearch.this, Swirl.class);
			startActivity(d);
			break;
		case GlobalConstants.MENU_ID_HELP:
			d = new Intent(DrinkSearch.this, Help.class);
			startActivity(d);
			break;
		case GlobalConstants.MENU_ID_NOTES:
			SnapticNotesIntent sniIntent = new SnapticNotesIntent(this);
			sniIntent.viewNotes(GlobalConstants.THREEBANANA_TAG);
			break;
		case GlobalConstants.MENU_ID_COOL_APPS:
			d = new Intent(DrinkSearch.this, Apps.class);
			startActivity(d);
			break;
		
		}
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
        // Pairs with openDataBase in onCreate.
        mDbHelper.close();
    }
    
    private void saveState() {
    }
    
}
