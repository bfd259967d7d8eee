/*
 * Home screen of the cocktail app. On start it checks the bundled database against the version
 * kept in a private preferences file. It then shows a random pick-up line, an ad banner, a
 * tappable promo image and buttons that lead to the other screens. onCreate opens the database,
 * does all its reads and closes it at the end, so any later click handler that needs data must
 * reopen and close it. populateAds picks the link behind the promo image from the same
 * preferences, and the options menu matches the one in MyDrinks.
 */
package com.syvodex.cocktails;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;

public class LazyBartender extends Activity {

	/**
	 * Shared by onCreate and the pick-up line click handler; it is closed at the end of onCreate
	 * and reopened on each click.
	 */
	private DBHelper mDbHelper;
	private TextView mPULine;
	/**
	 * Row count of the puline table, read at startup and passed to fetchRndPULine as the range to
	 * pick from; it also decides whether the line and the reshuffle image are shown.
	 */
	private int mNumPLines = 0;
	/**
	 * Link opened by the promo image, set once by populateAds and read again on every click.
	 */
	private String mqAdLink;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDbHelper = new DBHelper(this);

		// Preferences file
		SharedPreferences prefs = this.getSharedPreferences(
				"defaultPrefFile", MODE_PRIVATE);
		// Edits queued on this editor (database version and pick-up line count) are only written
		// by the commit further down.
		SharedPreferences.Editor editor = prefs.edit();
		
		// Get db version
		int dbv = prefs.getInt("DB_VERSION", -1);
		
		// Check DB
		try {
			// Gets the stored version, or -1 when none was ever saved, before DB_VERSION is recorded.
			// Startup continues even if this throws IOException.
			mDbHelper.createDataBase(dbv);
		} catch (IOException e) {
		} 
		
		// Update prefs with new DB version
		editor.putInt("DB_VERSION", DBHelper.DB_VERSION);
		
		// Open db
		mDbHelper.openDataBase();
		

		/* Set layout */
		setContentView(R.layout.main);

		// The banner is looked up only after setContentView, because findViewById searches the
		// inflated layout.
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		// Check for pick up lines and ads
		// Update number of pick-up lines in prefs
		mNumPLines = mDbHelper.fetchCountFromTable("puline");
		// Storing the count lets other readers of numPULines in this file see it; the single
		// commit also saves the DB_VERSION queued earlier, even if createDataBase threw.
		editor.putInt("numPULines", mNumPLines);
		editor.commit();

		String line;
		// With a count of 0 the line view keeps whatever the layout sets, and a returned line of
		// length 0 or 1 is skipped too.
		if (mNumPLines > 0) {
			line = mDbHelper.fetchRndPULine(mNumPLines);
			if (line != null && line.length() > 1) {
				mPULine = (TextView) findViewById(R.id.vPULine);
				mPULine.setText(line);
			}
		}

		// The reshuffle image appears only when there is more than one line, since with a single
		// line every pick would be the same.
		if (mNumPLines > 1) {
			ImageView iPlButton = (ImageView) findViewById(R.id.pLineImg);
			iPlButton.setClickable(true);
			iPlButton.setVisibility(View.VISIBLE);
			iPlButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// The database was closed at the end of onCreate, so each click opens it,
					// fetches one random line and closes it again.
					mDbHelper.openDataBase();
					String line = mDbHelper.fetchRndPULine(mNumPLines);
					if (line != null && line.length() > 1) {
						mPULine = (TextView) findViewById(R.id.vPULine);
						mPULine.setText(line);
					}
					mDbHelper.close();
				}
			});
		}

		// Populate Ads
		populateAds(prefs);

		// Set onclick for main menu visual controls
		ImageButton iAllButton = (ImageButton) findViewById(R.id.mPageAll);
		iAllButton.setClickable(true);
		iAllButton.setVisibility(View.VISIBLE);
		iAllButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent brse = new Intent(LazyBartender.this, DrinkList.class);
				// DrinkList receives its category id as a string, here "-1".
				brse.putExtra("CATID", "-1");
				startActivity(brse);
			}
		});

		TextView itBButton = (TextView) findViewById(R.id.vMoreApps);
		itBButton.setClickable(true);
		itBButton.setVisibility(View.VISIBLE);
		itBButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent apps = new Intent(LazyBartender.this, Apps.class);
				startActivity(apps);
			}
		});

		ImageButton iBButton = (ImageButton) findViewById(R.id.mPageBrowse);
		iBButton.setClickable(true);
		iBButton.setVisibility(View.VISIBLE);
		iBButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent brse = new Intent(LazyBartender.this,
						CategoryBrowse.class);
				startActivity(brse);
			}
		});

		ImageButton iSrchButton = (ImageButton) findViewById(R.id.mPageSearch);
		iSrchButton.setClickable(true);
		iSrchButton.setVisibility(View.VISIBLE);
		iSrchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent brse = new Intent(LazyBartender.this, DrinkSearch.class);
				startActivity(brse);
			}
		});

		ImageButton iMDButton = (ImageButton) findViewById(R.id.mPageMyDrinks);
		iMDButton.setClickable(true);
		iMDButton.setVisibility(View.VISIBLE);
		iMDButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent brse = new Intent(LazyBartender.this, MyDrinks.class);
				startActivity(brse);
			}
		});
		// Closes the database after all startup reads; only the reshuffle handler uses it after
		// this.
		mDbHelper.close();
	} // End onCreate

	@Override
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each item starts a new activity except Notes, which goes through SnapticNotesIntent with
		// a fixed tag. Home starts a fresh LazyBartender, which reruns the database check in
		// onCreate. Any id returns true, handled or not.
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

	/**
	 * Chooses the promo link. When numAds is stored, say 3, the link is read from key adURL_3; if
	 * numAds or that key is missing, the fixed default address is used. Any exception while
	 * reading prefs is swallowed and leaves mqAdLink unchanged.
	 */
	private void populateAds(SharedPreferences prefs) {

		/*
		 * Try to set drawable as ad looking for those provided by default
		 * first.
		 */
		int numAds = -1;
		try {
			numAds = prefs.getInt("numAds", -1);
			if (numAds != -1) {
				mqAdLink = prefs.getString("adURL_" + numAds, null);
			}
			if (mqAdLink == null) mqAdLink = "http://www.drinkads.example/";
		} catch (Exception e) {

		}

		// The image is only set up for a non-empty link; the click checks mqAdLink again before
		// opening it with ACTION_VIEW.
		if (mqAdLink != null && mqAdLink.length() > 0) {
			ImageButton iAdButton = (ImageButton) findViewById(R.id.mlistAdImg);
			iAdButton.setClickable(true);
			iAdButton.setImageResource(R.drawable.defaultad);
			iAdButton.setVisibility(View.VISIBLE);
			iAdButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (mqAdLink != null && mqAdLink.length() > 0) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse(mqAdLink));
						startActivity(i);
					}
				}
			});
		}
	} // End populateAds
} // End LazyBartender.java
