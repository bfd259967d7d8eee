/*
 * Shows one drink from the local database and offers actions on it. onCreate takes the drink id
 * from saved state or the launching intent's "RID" extra, opens the helper and calls loadDrink,
 * which fills the views and the fields isSaved, mName, mIngr, mRecipe, mWLink and mSLink. The
 * buttons wired afterwards read those fields when clicked. The save button's action is chosen once
 * from isSaved. The helper is closed at the end of onCreate, so each save or delete click reopens
 * and closes it itself. onSaveInstanceState stores the id so a recreated activity reloads the same
 * drink.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class DrinkDetails extends Activity {

	private DBHelper mDbHelper;
	/**
	 * Drink id as text, passed between activities under the "RID" key and used for every query and
	 * status update here.
	 */
	private String drId;
	/**
	 * Value of the "saved" column; it keeps its default 0 when loadDrink finds no row.
	 */
	private int isSaved;
	/**
	 * Shows the result of the last save or delete click.
	 */
	private TextView mActionV;
	/**
	 * Name, ingredient lines and recipe kept only to build the note text.
	 */
	private String mName;
	private String mRecipe;
	private String mIngr;
		

	/**
	 * Web link for the drink; loadDrink replaces it with either a drink page address or the home
	 * page.
	 */
	private String mWLink = "http://www.mixology-site.example/drink-mobile.php?id=";
	/**
	 * Overwritten by loadDrink with the drink's category id, which the similar-drinks button
	 * passes on as "CATID".
	 */
	private String mSLink = "http://www.mixology-site.example/";
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		
		mDbHelper = new DBHelper(this);
		mDbHelper.openReadWriteDataBase(); 

		// Saved state wins over the intent extras, so after recreation the id comes from
		// onSaveInstanceState.
		drId = (icicle != null) ? icicle.getString("RID") : null;
		if (drId == null) {
			Bundle extras = getIntent().getExtras();
			drId = extras != null ? extras.getString("RID") : null;
		}
		
		// The layout must be set before loadDrink, because loadDrink looks up and fills its views.
		setContentView(R.layout.drink_details);

		mActionV = (TextView)findViewById(R.id.vActionStatus);
		// Must run before the two isSaved checks below, since it sets isSaved.
		loadDrink(drId);
		
		AdView adView = (AdView)findViewById(R.id.adView);

	    adView.loadAd(new AdRequest());		

	    // Only one of these two branches can match, so the button either saves or unsaves but
	    // never switches within one activity instance.
	    if (isSaved == GlobalConstants.UNSAVED_STATUS)
	    {	    
			ImageButton bSave = (ImageButton) findViewById(R.id.drinkSave);
			bSave.setClickable(true);
			bSave.setId(R.id.drinkSave);
			bSave.setVisibility(View.VISIBLE);
	        
	    	bSave.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) 
	            {
	        		// Reopened because onCreate closes the helper before any click can happen.
	        		mDbHelper.openDataBase(); 
	        		
	        		boolean isUpdated = mDbHelper.updateDrinkStatus(drId, GlobalConstants.SAVED_STATUS);
	        		
	        		if (isUpdated)
	        		{
	        			mActionV.setText(R.string.drinkSaved);
	        		}
	        		else
	        		{
	        			mActionV.setText(R.string.drinkNotSaved);
	        		}

	        		mDbHelper.close(); 

	        	}
		    });    			

	    }
	    
	    if (isSaved == GlobalConstants.SAVED_STATUS)
	    {	    
			ImageButton bSave = (ImageButton) findViewById(R.id.drinkSave);
			bSave.setClickable(true);
			bSave.setId(R.id.drinkSave);
			// Same button as the save case, but with the delete image and an unsave action.
			bSave.setImageResource(R.drawable.deletebtn);
			bSave.setVisibility(View.VISIBLE);
	        
	    	bSave.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) 
	            {
	        		mDbHelper.openReadWriteDataBase(); 
	        		
	        		boolean isUpdated = mDbHelper.updateDrinkStatus(drId, GlobalConstants.UNSAVED_STATUS);
	        		
	        		if (isUpdated)
	        		{
	        			mActionV.setText(R.string.drinkDeleted);
	        		}
	        		else
	        		{
	        			mActionV.setText(R.string.drinkNotDeleted);
	        		}

	        		mDbHelper.close();
	        	}
		    });    			

	    }
				
		ImageButton bWeb = (ImageButton) findViewById(R.id.drinkWeb);
		bWeb.setClickable(true);
		bWeb.setId(R.id.drinkWeb);
		bWeb.setVisibility(View.VISIBLE);
        
    	bWeb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
  		        try
		        {
		        	// mWLink holds whichever address loadDrink chose for this drink.
		        	Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse(mWLink));
		        	startActivity(i);
		
		        }
		        catch (Exception e)
		        {
		        	// If starting the viewer throws, it tries again with the fixed drink page
		        	// address without an id.
		        	Intent i = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.mixology-site.example/drink-mobile.php?id="));
		        	startActivity(i);
		
		        }
        	}
	    });

		ImageButton bReview = (ImageButton) findViewById(R.id.drinkReview);
		bReview.setClickable(true);
		bReview.setId(R.id.drinkReview);
		bReview.setVisibility(View.VISIBLE);
        
    	bReview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
  		        try
		        {
	    		    // Opens the review screen for the same drink, passing the id under "RID".
	    		    Intent i = new Intent();
	    		    i.setClass(DrinkDetails.this, DrinkAddReview.class);
   		    		i.putExtra("RID", drId);
   		    		startActivity(i);
		        }
		        catch (Exception e)
		        {
		        	// If the review screen cannot be started, the site's home page is opened
		        	// instead.
		        	Intent i = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.mixology-site.example/"));
		        	startActivity(i);
		
		        }
        	}
	    });

		ImageButton bSD = (ImageButton) findViewById(R.id.drinkSimilar);
		// mSLink is null here only when the row's category_id value was null.
		if (mSLink == null)
		{
			bSD.setVisibility(View.INVISIBLE);
		} 
		else
		{
			bSD.setClickable(true);
			bSD.setId(R.id.drinkSimilar);
			bSD.setVisibility(View.VISIBLE);
	    	bSD.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) 
	            {
	    		        try
	    		        {
	    		        	// DrinkList reads "CATID" as the category to list.
	    		        	Intent brse = new Intent(DrinkDetails.this, DrinkList.class);
		            		brse.putExtra("CATID", mSLink);
		            		startActivity(brse);
	    		        }
	    		        catch (Exception e)
	    		        {
	    
	    		        }
	        	}
	    	});   	
		}
				

		ImageButton bNotes = (ImageButton) findViewById(R.id.drinkNotes);
		bNotes.setClickable(true);
		bNotes.setVisibility(View.VISIBLE);
        
    	bNotes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                SnapticNotesIntent intent = new SnapticNotesIntent(DrinkDetails.this);
                
                // Note layout: the name line, then the ingredients one per line, the recipe and a
                // tag line, separated by dashed lines.
                String msg = mName + " from 10001Cocktails\n";

                msg += "---------------------------------" + "\n";
                
                msg += "Ingredients: " + "\n"; 
                msg += mIngr + "\n";
                
                msg += "---------------------------------" + "\n";
                
                msg += "Recipe: ";
                msg += mRecipe + "\n";
                
                msg += "---------------------------------" + "\n";
                
                // Same tag that the notes menu item passes to viewNotes, so notes made here are listed
                // there.
                msg += "3Banana: " + "#10001cocktails";
                
                intent.createNote(msg);
	
        	}
	    });
		
		
		
		// Closes the connection opened at the start of onCreate; the click handlers open their
		// own.
		mDbHelper.close(); 

	}
	
	/**
	 * Queries with the drId field. Only the first row is used, because the loop body closes the
	 * cursor and returns after one pass. With no rows the fields keep their defaults.
	 */
	private void loadDrink(String rId) {

		Cursor cursor = mDbHelper.fetchDrinkByDrinkIdAndOnline(drId);
		
		while (cursor.moveToNext())
		{
			isSaved = cursor.getInt(cursor.getColumnIndexOrThrow("saved"));
			
			TextView vDName = (TextView) findViewById(R.id.vDrinkName);
			vDName.setText(cursor.getString(
					cursor.getColumnIndexOrThrow("name")));
			
			mName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			
			String ingredients = cursor.getString(
					cursor.getColumnIndexOrThrow("ingredients"));
			// Ingredients are stored as one '^'-separated string: "Gin^Tonic" gives two rows,
			// "Gin" and "Tonic", and mIngr becomes "Gin\nTonic\n".
			String[] splitStr = ingredients.split("\\^");

			LinearLayout lView = (LinearLayout) findViewById(R.id.vDrinkIngrs);

			mIngr = "";
			for (int x = 0; x < splitStr.length; x++)
			{
				TextView v = new TextView(this);
				
				v.setText(splitStr[x]);

                v.setTextAppearance(this, R.style.ingredientStyle);
		
                lView.addView(v);
                
        		mIngr += splitStr[x] + "\n";

			}


			mRecipe = cursor.getString(
					cursor.getColumnIndexOrThrow("recipe"));
			
			TextView vDInst = (TextView) findViewById(R.id.vDrinkInstr);
			vDInst.setText(cursor.getString(
					cursor.getColumnIndexOrThrow("recipe")));

			TextView vDCred = (TextView) findViewById(R.id.vDrinkCred);
			String cred = cursor.getString(
					cursor.getColumnIndexOrThrow("credit"));
			// A null or empty credit falls back to the default credit string.
			if (cred == null || cred.length() < 1)
			{
				cred = this.getString(R.string.drDrCredDefault);
			} 
			vDCred.setText(cred);

			
			// Drinks with ids from 140000 up link to the site's home page
			try
			{
				// For example, drink_id "123" below MAX_LINK_ID yields the drink page address
				// ending in 123. An id at or above the limit gives the home page. A non-numeric id
				// makes the Integer constructor throw, and the catch also picks the home page.
				mWLink = cursor.getString(
						cursor.getColumnIndexOrThrow("drink_id"));
				if (new Integer(mWLink).intValue() < GlobalConstants.MAX_LINK_ID)
				{
					mWLink = "http://www.mixology-site.example/drink-mobile.php?id=" + mWLink;
				}
				else 
				{
					mWLink = "http://www.mixology-site.example/";
				}
			}
			catch (Exception e)
			{
				mWLink = "http://www.mixology-site.example/";
			}	
			
			try
			{
				// If the column is missing, the exception is swallowed and mSLink keeps its
				// previous value.
				mSLink = cursor.getString(
						cursor.getColumnIndexOrThrow("category_id"));				
			}
			catch (Exception e)
			{}	
			
			
			cursor.close();
			return;
			
		}
		cursor.close();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    saveState();
	}

	private void saveState()
	{
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);

		// The order values 0, 2, 4, 5, 6 and 7 set where each item appears in the menu.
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
        // Every path, including ids with no case here, returns true, so the selection is always
        // reported as handled.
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
		    // Lists the notes carrying the same tag that the notes button adds.
		    intent.viewNotes("#10001cocktails");
			return true;	
		case GlobalConstants.MENU_ID_COOL_APPS:
		    Intent apps = new Intent(this, Apps.class);
		    startActivity(apps);
			return true;	

        }
        return true;
    }	

	
	@Override
	 public void onSaveInstanceState(Bundle icicle) {
		
		// Lets onCreate reload the same drink after the activity is recreated.
		icicle.putString("RID", drId);

		super.onSaveInstanceState(icicle);
	}	

	
}
