/*
 * Shows a form for adding or editing a drink, saves it as a row through DBHelper, and also sends
 * each new drink to a web service. onCreate opens the database, fills the category spinner, and
 * with an ACTION_EDIT intent that carries "RID" it loads that drink into the form; it then wires
 * the save button. Fields shared between these steps decide what a save does: mSelCat holds the
 * chosen spinner row, drIntId marks edit mode, and drDrinkId keeps the loaded drink_id. One
 * progress dialog is reused for validation errors and for the save in progress, and the database
 * is closed in onDestroy.
 */
package com.syvodex.cocktails;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DrinkAdd extends Activity {
	private EditText mName = null;
	private EditText mUserName = null;
	private EditText mDesc = null;
	private EditText mReview = null;
	private EditText mIngr = null;
	private EditText mRecipe = null;
	private ProgressDialog dialog = null;
	private Spinner mSpinCat = null;
	/**
	 * The _id of the chosen spinner row, set by spnCatList; it stays -1 until a row is chosen and
	 * is mapped to a category id only at save time.
	 */
	private long mSelCat = -1;
	/**
	 * The "RID" extra from an edit intent; non-null means edit mode, which picks the update path
	 * and closes the dialog without a web call.
	 */
	private String drIntId = null;
	/**
	 * The drink_id read by loadDrink, written back as drink_id when an edit is saved; it stays
	 * null if the column could not be read.
	 */
	private Integer drDrinkId = null;
	private TextView mActionV;

	private DBHelper mDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drink_add);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		
		mDbHelper = new DBHelper(this);
		// Read-write because the save handler writes drink rows through this helper.
		mDbHelper.openReadWriteDataBase();

		Intent intent = getIntent();
		this.mSpinCat = (Spinner) findViewById(R.id.vDrCategory);

		mName = (EditText) this.findViewById(R.id.vDrName);
		mUserName = (EditText) this.findViewById(R.id.vDrUserName);
		mDesc = (EditText) this.findViewById(R.id.vDrDesc);
		mReview = (EditText) this.findViewById(R.id.vDrReview);
		mIngr = (EditText) this.findViewById(R.id.vDrIngr);
		mRecipe = (EditText) this.findViewById(R.id.vDrRecipe);
		mActionV = (TextView) this.findViewById(R.id.vActionStatus);

		this.dialog = new ProgressDialog(this);
		this.dialog.setTitle("");
		this.dialog.setMessage("");

		dialog.setIcon(R.drawable.icon);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);

		String action = intent.getAction();
		// The spinner must be filled before loadDrink runs, since loadDrink selects the category
		// by scanning the spinner's item ids.
		loadTypeSpinner();
		if (Intent.ACTION_EDIT.equals(action)) {			
			drIntId = intent.getStringExtra("RID");
			if (drIntId != null) {
				loadDrink(drIntId);				
			} else {
				this.loadTypeSpinner();
				this.mActionV.setText(R.string.drNotFoundForEdit);
			}
		}

		// The save button is wired for both add and edit; drIntId decides which path a click
		// takes.
		addEditDrink();
	}

	/**
	 * Validates the form and returns the error messages found.
	 */
	private Vector<String> validateForm() {
		// An empty vector means the form is valid; each failed check adds one message.
		Vector<String> vect = new Vector<String>();

		try {
			// Length of the name text; a name shorter than MIN_FIELD_LEN, or any error while
			// checking it, adds the invalid-name message.
			if (mName.length() < GlobalConstants.MIN_FIELD_LEN)
				vect.add(this.getResources().getString(R.string.invalidDrinkName));
		} catch (Exception e) {
			vect.add(this.getResources().getString(R.string.invalidDrinkName));
		}

		return vect;
	}	

	private void loadTypeSpinner() {
		Cursor rCursor = mDbHelper.fetchAllCategories();
		// The activity manages the cursor, so it follows the activity's lifecycle instead of being
		// closed here.
		startManagingCursor(rCursor);

		// Create an array to specify the fields we want to display in the
		// list
		String[] fromQ = new String[] { "cat_name" };
		// and an array of the fields we want to bind those fields to 
		int[] toQ = new int[] { R.id.category };
		// Each row shows cat_name in R.id.category; the adapter's item ids come from the cursor's
		// _id column, which is what the listener and loadDrink compare against.
		SimpleCursorAdapter q = 
			new SimpleCursorAdapter (this, R.layout.category_row, rCursor, fromQ, toQ);

		this.mSpinCat.setAdapter(q);
		this.mSpinCat.setOnItemSelectedListener(spnCatList);

	}

	private AdapterView.OnItemSelectedListener spnCatList = new AdapterView.OnItemSelectedListener(){
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
			// This id is the category row's _id, not its category id; fetchCategoryIdByInternalId
			// converts it on save.
			mSelCat = id;		
		}

		public void onNothingSelected(AdapterView<?> parent){
			
		}
	};

	private void addEditDrink() {
		ImageButton bEdit = (ImageButton) this.findViewById(R.id.drinkSave);
		bEdit.setClickable(true);
		bEdit.setId(R.id.drinkSave);
		bEdit.setVisibility(ImageButton.VISIBLE);

		bEdit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				
				// Messages are joined with a line separator before each one, so two errors A and B
				// give "\nA\nB".
				Vector<String> errVect = validateForm();
				if (errVect != null && errVect.size() > 0) {					
			
					Iterator<String> it = errVect.iterator();
					String err = "";
					while(it.hasNext())
						err += System.getProperty("line.separator")+it.next();
						
					errVect.removeAllElements();
					dialog.setTitle(getResources().getString(R.string.addErrDialogTitle));					
					dialog.setMessage(err);
					
					// The dialog was made non-cancelable, so this Close button is the only way to
					// dismiss the error view.
					dialog.setButton(getText(R.string.dialogClose), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {                          
                            dialog.dismiss();                          
                        }
                    });
					dialog.show();					

					// A failed check stops here, so nothing is saved or sent.
					return;
				} else {
					dialog.setTitle(getResources().getString(R.string.addingDrinkDialog));
					dialog.setMessage(getResources().getString(R.string.addingDrinkMsg));
					dialog.show();
				}
				
				int catId = -1;
				// With no category chosen, category_id is stored as -1.
				if (mSelCat != -1) catId = mDbHelper.fetchCategoryIdByInternalId(mSelCat);
				
				String ingr = mIngr.getText().toString();
				// Line breaks are stored as "^"; "gin\r\ntonic" becomes "gin^^tonic", which
				// loadDrink turns back into "gin\n\ntonic", with an extra empty line.
				if (ingr.contains("\r")) ingr = ingr.replace("\r", "^");
				if (ingr.contains("\n")) ingr = ingr.replace("\n", "^");
				
				String userName = mUserName.getText().toString();
				// An empty user name is credited as "guest".
				if (userName == null || userName.length() == 0) userName = "guest";
				
				ContentValues initialValues = new ContentValues();
				try {				
					// An edit keeps the loaded drink's drink_id, so createDrink updates that row; a
					// new drink takes the next free drink_id, so it is linked to its category.
					initialValues.put("drink_id", drIntId != null ? drDrinkId : mDbHelper.fetchMaxDrinkId());					
				} catch (Exception e) {}
				initialValues.put("name", mName.getText().toString());
				try {
					initialValues.put("desc", mDesc.getText().toString());
				} catch (Exception e) {}
				initialValues.put("ingredients", ingr);
				initialValues.put("recipe", mRecipe.getText().toString());
				initialValues.put("credit", userName);
				initialValues.put("category_id", catId);

				// java.sql.Date prints only yyyy-mm-dd, so the time part is always stored as
				// midnight.
				java.sql.Date datetime = new java.sql.Date(new GregorianCalendar().getTime().getTime());
				initialValues.put("last_updated", datetime.toString()+" 00:00:00");

				// Every saved drink gets the saved status, a local score of 3 and online "1",
				// whether added or edited.
				initialValues.put("saved", GlobalConstants.SAVED_STATUS);
				initialValues.put("score", 3);
				initialValues.put("online", "1");

				if (drIntId != null) { //edit
					try {
						mDbHelper.createDrink(initialValues, false);
						mActionV.setText(R.string.drinkEdited);
					} catch (Exception e) {
						// Any failure while updating is shown as the drink-not-found status.
						mActionV.setText(R.string.drNotFoundForEdit);
					}							
				} else { //add
					// The current time in milliseconds is sent as the web "id" field.
					java.util.Date now = Calendar.getInstance().getTime();											
					mDbHelper.createDrink(initialValues, false);
					// The web copy gets the raw ingredient text, not the "^"-joined form stored
					// locally. The call runs on its own thread, which closes the dialog once the
					// request returns, fails or times out.
					final String webUserName = userName;
					final int webCatId = catId;
					// The texts are read here on the UI thread, before the background thread
					// starts, since views should only be read on the UI thread.
					final String[] web = { mName.getText().toString(), mDesc.getText().toString(),
							mIngr.getText().toString(), mRecipe.getText().toString(), mReview.getText().toString() };
					new Thread() {
						public void run() {
							// The web copy is sent with a rating of 5.0, while the local row
							// stores a score of 3.
							createDrinkOnWeb(now.getTime(), webUserName, web[0], web[1], web[2], web[3], web[4],
									5.0, webCatId);
							// The dismiss is posted back to the UI thread, as the dialog may only
							// be touched there.
							runOnUiThread(new Runnable() {
								public void run() {
									dialog.dismiss();
								}
							});
						}
					}.start();
					// This status appears as soon as the thread starts, before the web request has
					// finished.
					mActionV.setText(R.string.drinkAdded);
				}
				// An edit makes no web call, so its dialog closes here.
				if (drIntId != null) dialog.dismiss();
			}
			
			// Builds a GET query from the fields, URL-encoded as UTF-8, so a name "Gin Tonic" is
			// sent as drinkName=Gin+Tonic.
			private void createDrinkOnWeb(long id, String username, String name, String desc, String ingr, String recipe, 								
										  String review, double score, int catId) {					
				    try {
				        HttpClient httpclient = new DefaultHttpClient();				        
				        List<NameValuePair> fields = new ArrayList<NameValuePair>();
				        fields.add(new BasicNameValuePair("catId", String.valueOf(catId)));
				        fields.add(new BasicNameValuePair("desc", desc));
				        fields.add(new BasicNameValuePair("drinkName", name));
				        fields.add(new BasicNameValuePair("id", String.valueOf(id)));
				        fields.add(new BasicNameValuePair("ingr", ingr));				        
				        fields.add(new BasicNameValuePair("review", review));
				        fields.add(new BasicNameValuePair("rating", String.valueOf(score)));
				        fields.add(new BasicNameValuePair("userName", username));
				        HttpGet httpget = new HttpGet("http://drinks.example/drinks/add.php?" + URLEncodedUtils.format(fields, "UTF-8"));
				        
				        // A 2000 ms socket timeout is set on both the client and the request.
				        httpclient.getParams().setParameter("http.socket.timeout", 
				        		new Integer(2000));
				        httpget.getParams().setParameter("http.socket.timeout", 
	        				new Integer(2000));
				        // Create a response handler
				        ResponseHandler<String> responseHandler = new BasicResponseHandler();
					    // The response body is read and dropped; every exception is swallowed, so
					    // the calling thread always goes on to close the dialog.
					    httpclient.execute(httpget, responseHandler);
					    
				    } catch (Exception e){}
				}
		});
	}
	
	/**
	 * Fills name, description, review, ingredients (one a line), recipe, user name (the credit)
	 * and category from the matching row, and keeps its drink_id. If no row is found, the fields
	 * stay as they were.
	 */
	private void loadDrink(String wId) {
		// Looks the drink up by its id and online flag.
		Cursor rCursor = mDbHelper.fetchDrinkByDrinkIdAndOnline(wId);				
		startManagingCursor(rCursor);

		if (rCursor.moveToNext()) { //only the first row is used
			try {
				mName.setText(rCursor.getString(rCursor.getColumnIndexOrThrow("name")));
			} catch (NullPointerException e) {}

			try {
				mDesc.setText(rCursor.getString(rCursor.getColumnIndexOrThrow("desc")));
			} catch (NullPointerException e) {}

			try {
				mReview.setText(rCursor.getString(rCursor.getColumnIndexOrThrow("review")));
			} catch (Exception e) {}				

			try {
				// Turns the stored "^" separators back into line breaks for editing.
				mIngr.setText(rCursor.getString(rCursor.getColumnIndexOrThrow("ingredients")).replace("^", "\n"));
			} catch (NullPointerException e) {}

			try {
				mRecipe.setText(rCursor.getString(rCursor.getColumnIndexOrThrow("recipe")));
			} catch (NullPointerException e) {}

			try {
				mUserName.setText(rCursor.getString(rCursor.getColumnIndexOrThrow("credit")));
			} catch (NullPointerException e) {}

			// The spinner's rows are category _ids, so the drink's category_id is mapped to one.
			long catRowId = mDbHelper.fetchIdForCategoryByCatId(rCursor.getInt(rCursor.getColumnIndexOrThrow("category_id")));
			// Every position is checked and the last match wins; if no row matches, the spinner
			// keeps its current selection.
			for (int i = 0; i < mSpinCat.getCount(); i++)
				if (mSpinCat.getItemIdAtPosition(i) == catRowId) mSpinCat.setSelection(i);

			try {
				drDrinkId = rCursor.getInt(rCursor.getColumnIndexOrThrow("drink_id"));
			} catch (Exception e) {}
		}
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The order values 0, 2, 4, 5, 6 and 7 set where each item appears in the menu.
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
		// Each handled id opens its screen; the method returns true for any item, handled or not.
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
