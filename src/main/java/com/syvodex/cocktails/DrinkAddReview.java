/*
 * Lets the user write a review of one drink and posts it to a web service. onCreate takes the
 * drink id "RID" from saved state or the intent extras, loads the drink's name into the title and
 * its stored review into the form, then wires the save button. On click, the drink_id is looked up
 * in the local database and the review is posted on a background thread, which reports the result
 * in the status view. The database is opened read-write in onCreate and closed in onDestroy.
 */
package com.syvodex.cocktails;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DrinkAddReview extends Activity {
	/**
	 * Drink id used to load the drink and look up its drink_id; null means no drink was given, and
	 * a save click only shows an error.
	 */
	private String drId;  
	
	private EditText mUserName = null;
	private EditText mReview = null;
	private String dName = null;
	private DBHelper mDbHelper;
	private TextView mDRevTitle;
	private TextView mActionV;
	
	@Override	       
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle); 

		// Saved state is checked first, then the intent extras.
		drId = (icicle != null) ? icicle.getString("RID") : null;
		if (drId == null) {
			Bundle extras = getIntent().getExtras();            
			drId = (extras != null) ? extras.getString("RID") : null;
		}

		setContentView(R.layout.drink_add_review);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		
		mDbHelper = new DBHelper(this);
		mDbHelper.openReadWriteDataBase();		

		Intent intent = getIntent();
		mDRevTitle = (TextView) this.findViewById(R.id.vDrinkName);
		mUserName = (EditText) this.findViewById(R.id.vUserName);
		mReview = (EditText) this.findViewById(R.id.vDrReview);
		mActionV = (TextView) this.findViewById(R.id.vActionStatus);
		
		// loadDrink sets dName, so it has to run before the title is built below.
		if (drId != null)
			this.loadDrink(drId);
		
		if (dName != null) {
			try {
				// The title becomes its layout text, then ": ", then the drink name; a title
				// "Review" and the name "Mojito" give "Review: Mojito".
				dName = mDRevTitle.getText()+": "+dName;
				mDRevTitle.setText(dName);
			} catch(NullPointerException e) {}
		}
		
		String action = intent.getAction();
		if (Intent.ACTION_EDIT.equals(action) && drId == null)
			loadDrink(drId);		
		addReview();		
	}

	private void addReview() {
		ImageButton bEdit = (ImageButton) this.findViewById(R.id.drinkSave);
		bEdit.setClickable(true);
		bEdit.setId(R.id.drinkSave);
		bEdit.setVisibility(ImageButton.VISIBLE);

		bEdit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
								
				if (drId != null) {
					// Every row is read, so extDrId ends up as the last row's drink_id, or "0" if
					// there are no rows.
					Cursor rCursor = mDbHelper.fetchDrinkByDrinkIdAndOnline(drId);				
					startManagingCursor(rCursor);
					
					String extDrId = "0";
					while (rCursor.moveToNext()) {
						try {
							extDrId = rCursor.getString(rCursor.getColumnIndexOrThrow("drink_id"));
						} catch (Exception e) {}
					}
					
					// "guest" is kept only if reading the field throws; an empty field sends an
					// empty name.
					String userName = "guest";
					try {
						userName = mUserName.getText().toString();
					} catch (Exception e) {}

					try {
						if (mReview != null) {
							// The rating is always 3. The post runs on its own thread; once it ends, the
							// status tells whether it went through.
							final String[] post = { extDrId, userName, mReview.getText().toString() };
							new Thread() {
								public void run() {
									final boolean posted = createReviewOnWeb(post[0], post[1], post[2], 3);
									// The result is posted back to the UI thread, where the status
									// view may be changed.
									runOnUiThread(new Runnable() {
										public void run() {
											mActionV.setText(posted ? R.string.reviewAdded : R.string.reviewNotAdded);
										}
									});
								}
							}.start();
						} else {
							mActionV.setText(R.string.reviewAddErrorNoReview);
						}
					} catch (Exception e) {
						mActionV.setText(R.string.drNotFoundForEdit);
					}							
				} else {
					// Without a drink id nothing is looked up or posted.
					mActionV.setText(R.string.reviewAddErrorNoDrink);
				}
			}
		});
	}
	
	/**
	 * Uses a 2000 ms socket timeout. Returns whether the site took the post; every failure gives
	 * false.
	 */
	private boolean createReviewOnWeb(String id, String username, String review, float score) {					
		// Sends a UTF-8 form-encoded POST with id, review, rating, userName and mobile "Y"; a
		// rating of 3 is sent as "3.0" because it is a float.
		try {	    	
			HttpClient httpclient = new DefaultHttpClient();				        
			HttpPost httppost = new HttpPost("http://www.reviews.example/review.php");
			List<NameValuePair> fields = new ArrayList<NameValuePair>();
			fields.add(new BasicNameValuePair("id", id));
			fields.add(new BasicNameValuePair("review", review));
			fields.add(new BasicNameValuePair("rating", String.valueOf(score)));
			fields.add(new BasicNameValuePair("userName", username));
			fields.add(new BasicNameValuePair("mobile", "Y"));			
			httppost.setEntity(new UrlEncodedFormEntity(fields, "UTF-8"));
			httpclient.getParams().setParameter("http.socket.timeout", 
			new Integer(2000));
			httppost.getParams().setParameter("http.socket.timeout", 
			new Integer(2000));
			// Create a response handler
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// BasicResponseHandler throws for an HTTP status of 300 or higher, so such answers
			// also end in false.
			httpclient.execute(httppost, responseHandler);		
			return true;
		} catch (Exception e){}
		return false;
	}
	
	private void loadDrink(String wId) {
		Cursor rCursor = mDbHelper.fetchDrinkByDrinkIdAndOnline(wId);				
		startManagingCursor(rCursor);

		if (rCursor.moveToNext()) { //only the first row is used
			try {
				dName = rCursor.getString(rCursor.getColumnIndexOrThrow("name"));
			} catch (NullPointerException e) {}
			
			try {
				// Any error reading the review column leaves the field as it was.
				mReview.setText(rCursor.getString(rCursor.getColumnIndexOrThrow("review")));
			} catch (Exception e) {}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Same menu as the add screen, with order values 0, 2, 4, 5, 6 and 7.
		menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_HOME, 0, R.string.menuHome).setIcon(R.drawable.menuitem);
		menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_MY_DRINKS, 2, R.string.menuSaved).setIcon(R.drawable.menuitem);
		menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_SEARCH, 4, R.string.menuSearch).setIcon(R.drawable.menuitem);
		menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_SWIRL, 5, R.string.menuSwirl).setIcon(R.drawable.menuitem);
		menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_NOTES, 6, R.string.menuNotes).setIcon(R.drawable.menuthreebanana);
		menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, GlobalConstants.MENU_ID_COOL_APPS, 7, R.string.menuCoolApps).setIcon(R.drawable.menuitem);

		return true;
	}

	/**
	 * this is where menu actions occur
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled id opens its screen; true is returned for any item.
		switch (item.getItemId()) {
		case GlobalConstants.MENU_ID_MY_DRINKS: {
			Intent myr = new Intent(this, MyDrinks.class);
			startActivity(myr);
			break;
		}
		case GlobalConstants.MENU_ID_HELP: {
			Intent help = new Intent(this, Help.class);
			startActivity(help);
			break;
		}
		case GlobalConstants.MENU_ID_SEARCH: {
			Intent search = new Intent(this, DrinkSearch.class);
			startActivity(search);
			break;
		}
		case GlobalConstants.MENU_ID_SWIRL: {
			Intent add = new Intent(this, Swirl.class);
			startActivity(add);
			break;
		}
		case GlobalConstants.MENU_ID_HOME: {
			Intent home = new Intent(this, LazyBartender.class);
			startActivity(home);
			break;
		}
		case GlobalConstants.MENU_ID_NOTES: {			
			SnapticNotesIntent sni = new SnapticNotesIntent(this);
			sni.viewNotes("#10001cocktails");
			break;		
		}
		case GlobalConstants.MENU_ID_COOL_APPS: {
			Intent apps = new Intent(this, Apps.class);
			startActivity(apps);
			break;
		}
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
		// Closes the database opened in onCreate.
		mDbHelper.close();
	}

	private void saveState() {
	}
}
