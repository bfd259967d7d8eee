package com.syvodex.cocktails;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 *  Displays the list of drinks in a category.
 */
public class SimilarDrinkList extends ListActivity{

	private DBHelper mDbHelper;//DB Helper object
	private String cId;
	private String mqAdLink;
	
	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        mDbHelper = new DBHelper(this);
        mDbHelper.openDataBase();//Open the database connection
        //Get the selected category
        if(icicle != null) {
        	cId = icicle.getString("CATID");
		}
        // defCat is "0" and is used only when the intent carries no extras at all. An extras
        // bundle without CATID still leaves cId null.
        String defCat = new Integer(GlobalConstants.TOP_LEVEL_CATEGORY).toString();
        if (cId == null) {//Take the category id from the intent extras, default 0 if there are none
			Bundle extras = getIntent().getExtras(); 
			cId = extras != null ? extras.getString("CATID") : defCat;
		}
      //Content View
        setContentView(R.layout.similar_drink_list);
        //Ads
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest());
        SharedPreferences prefs = getSharedPreferences("defaultPrefFile", MODE_PRIVATE);
        populateAds(prefs);
        
        // This must run between openDataBase and close, since it queries through mDbHelper.
        loadByCat(cId);
        //Close Db Connection
        mDbHelper.close();
        
	}
	
	/**
     * Loads Cursor of all drinks for a specific category.
     * @param id The category id.
     */
    private void loadByCat(String id){
    	//Cursor List
        Cursor rCursor = mDbHelper.fetchAllDrinksByCategory(id);
        
        // Entries pair by index: column KEY_DRINK_NAME fills view drink_name in each drink_row.
        String[] fromQ = new String[] {DBHelper.KEY_DRINK_NAME};
        int[] toQ = new int[] {R.id.drink_name};
        SimpleCursorAdapter q = 
        	new SimpleCursorAdapter(this, R.layout.drink_row, rCursor, fromQ, toQ);
        setListAdapter(q);
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Intent i = new Intent(this, DrinkDetails.class); // Intent for drink details screen
        // The id is the cursor row id the adapter reports for the clicked row. It is passed as a
        // string under "RID".
        i.putExtra("RID", new Long(id).toString());  //Pass drink id onto details..
        startActivity(i);
    }
    
    private void populateAds(SharedPreferences prefs){
        try {
        	// -1 marks a missing count. The key is built from it, so numAds 3 reads "adURL_3"; the
        	// fixed link is used only when no stored link is found.
        	int numAds = prefs.getInt("numAds", -1);
        	if (numAds != -1){//ad count found in preferences
        		mqAdLink = prefs.getString("adURL_"+numAds,null);
        	}
        	if (mqAdLink == null) mqAdLink = "http://www.sponsor-link.example/";
        }catch (Exception e) {}
        // The ad button is only made visible and wired when the link is non-null and non-empty.
        if (mqAdLink != null){
        	if(mqAdLink.length() > 0){//non-empty link
        		//Get the button and set the link	
                ImageButton iAdButton = (ImageButton)findViewById(R.id.mlistAdImg);
                iAdButton.setClickable(true);
                iAdButton.setImageResource(R.drawable.defaultad);
                iAdButton.setVisibility(View.VISIBLE);
                iAdButton.setOnClickListener(new View.OnClickListener() {
        			
        			public void onClick(View view) {
        				// The field is read at click time, so the link current then is the one
        				// opened.
        				if (mqAdLink != null){
        		        	if(mqAdLink.length() > 0){//non-empty link
        		        		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mqAdLink));
        						startActivity(i);
        		        	}
        		        }
        			}
        		});
        	}
        }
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
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	// These item ids must match the cases in onOptionsItemSelected. Home uses order Menu.NONE,
    	// so it sorts first.
    	menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_HOME, Menu.NONE, R.string.menuHome)
    		.setIcon(R.drawable.menuitem);
    	menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_MY_DRINKS, 2, R.string.menuSaved)
			.setIcon(R.drawable.menuitem);
    	menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_SEARCH, 4, R.string.menuSearch)
			.setIcon(R.drawable.menuitem);
    	menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_SWIRL, 5, R.string.menuSwirl)
		.setIcon(R.drawable.menuitem);
    	menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_NOTES, 6, R.string.menuNotes)
		.setIcon(R.drawable.menuthreebanana);
    	menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_COOL_APPS, 7, R.string.menuCoolApps)
		.setIcon(R.drawable.menuitem);
		return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	Intent myr;
    	Intent help;
    	Intent search;
    	Intent add;
    	Intent home;
    	Intent apps;
    	
    	switch (item.getItemId()) {
    		case GlobalConstants.MENU_ID_HOME:
    			//Home Screen
    			home = new Intent(this, LazyBartender.class);
        		startActivity(home);
    			break;
    		case GlobalConstants.MENU_ID_MY_DRINKS:
    			//Mydrinks
    			myr = new Intent(this, MyDrinks.class);
    			startActivity(myr);
    			break;
    		case GlobalConstants.MENU_ID_HELP:
    			// Start Help List activity
    			help = new Intent(this, Help.class);
    			startActivity(help);
    			break;
    		case GlobalConstants.MENU_ID_SEARCH:
    			//Search Drinks
    			search = new Intent(this, DrinkSearch.class);
    			startActivity(search);
    			break;
    		case GlobalConstants.MENU_ID_SWIRL:
    			//Swirl Drinks
    			add = new Intent(this, Swirl.class);
    			startActivity(add);
    			break;
		    case GlobalConstants.MENU_ID_NOTES:
		    	SnapticNotesIntent sni = new SnapticNotesIntent(this);
		    	// View all my notes for this 'app' 
		    	sni.viewNotes("#10001cocktails");
		    	break;	
		    case GlobalConstants.MENU_ID_COOL_APPS:
		    	//Cool Apps
    			apps = new Intent(this, Apps.class);
    			startActivity(apps);
    			break;
    	}
    	// Every id returns true, including ids with no case, so the event is always reported as
    	// handled.
    	return true;
    }

}
