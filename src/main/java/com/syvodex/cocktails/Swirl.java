/*
 * Shows two spinning lists, one of drinks and one of categories, and picks a drink when they stop.
 * A spin starts from the swirl button or from a strong X-axis accelerometer reading, and feeds
 * synthetic touch events into a list so that it flings like a real drag. When a list goes idle,
 * its scroll listener snaps the nearest item into place and clears that list's isRolling entry. It
 * then either shows the drink under the selection row or, once both lists are still, picks a
 * random drink from the selected category for the select button to open.
 */
package com.syvodex.cocktails;

import android.app.Activity;
import android.content.Intent;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.syvodex.cocktails.adapters.RollerAdapter;
import com.syvodex.cocktails.objects.Category;
import com.syvodex.cocktails.objects.Drink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class Swirl extends Activity implements SensorListener {
	
	private ListView mListViewCategory;
	private ListView mListViewDrink;
	
	private final int LIST_HEIGHT = 180;
	private boolean swirlFood = true;
	private boolean swirlWine = true;
	/**
	 * Keyed "FOOD" for the drink list and "WINE" for the category list; true from the start of a
	 * spin until that list's scroll goes idle.
	 */
	private HashMap<String, Boolean> isRolling = new HashMap<String, Boolean>();
	
	private DBHelper db;
	private List<Category> listCategory = null;
	private List<Drink> listDrinks = null;
	private Category selectedCategory = null;
	private Drink selectedDrinkCategory = null;
	private Drink selectedDrink = null;
	private final int MILLISECONDS_WAIT = 2000;
	/**
	 * The item this many rows below the first visible position counts as the selected one in
	 * either list.
	 */
	private final int DISTANCE_SELECTED_ITEM = 2;
	
	SensorManager sm = null;

	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		//Db setup
		db = new DBHelper(this);
		sm = (SensorManager) getSystemService(SENSOR_SERVICE); 
		
		setContentView(R.layout.swirl);
		
        // Opened here as well as in onResume, and closed in onStop, so queries made on the UI
        // thread always follow an open.
        db.openDataBase();
        
		//Load drinks
		listDrinks = db.fetchAllDrinksForSwirl();
		
		//Load categories
		listCategory = db.fetchAllCategoriesForSwirl();

		mListViewCategory = (ListView)findViewById(R.id.list_wine);
		RollerAdapter adapterWine = new RollerAdapter(this,listCategory, R.layout.list_item_roll);
		mListViewCategory.setAdapter(adapterWine);
		mListViewCategory.setSelection(0);
		
		mListViewDrink = (ListView)findViewById(R.id.list_food);
		RollerAdapter adapterFood = new RollerAdapter(this, listDrinks, R.layout.list_item_roll);
		mListViewDrink.setAdapter(adapterFood);
		mListViewDrink.setSelection(0);
		
		ImageView btn_food = (ImageView)findViewById(R.id.btn_swirl_food);
		btn_food.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// Each toggle flips whether this list takes part in the next spin and swaps the
		    	// button image to match.
		    	swirlFood = !swirlFood;
		    	if (!swirlFood) {
		    		((ImageView)findViewById(R.id.btn_swirl_food)).setImageDrawable(getResources().getDrawable(R.drawable.btn_swirl_disabled));
		    	}
		    	else
		    	{
		    		((ImageView)findViewById(R.id.btn_swirl_food)).setImageDrawable(getResources().getDrawable(R.drawable.btn_swirl));
		    	}
		    }
		});
		
		ImageView btn_wine = (ImageView)findViewById(R.id.btn_swirl_wine);
		btn_wine.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	swirlWine = !swirlWine;
		    	if (!swirlWine) {
		    		((ImageView)findViewById(R.id.btn_swirl_wine)).setImageDrawable(getResources().getDrawable(R.drawable.btn_swirl_disabled));
		    	}
		    	else
		    	{
		    		((ImageView)findViewById(R.id.btn_swirl_wine)).setImageDrawable(getResources().getDrawable(R.drawable.btn_swirl));
		    	}
		    }
		});
		
		Button btn_swirl_now = (Button)findViewById(R.id.btn_swirl_now);
		btn_swirl_now.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// Each enabled list spins independently, with its own random step size.
		    	if (swirlFood)
		    		moveRollerX(mListViewDrink,"FOOD");
		    	if (swirlWine)
		    		moveRollerX(mListViewCategory,"WINE");
		    }
		});
		
		
		addListScrollListener(mListViewDrink,true);
		addListScrollListener(mListViewCategory,false);
		
		Button btnSelect = (Button)findViewById(R.id.btn_select);
		// Stays disabled until a stop produces a drink; loadDrink and findDrinks enable it.
		btnSelect.setEnabled(false);
		
		btnSelect.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View view) {
				try{
					Intent i = new Intent(Swirl.this, DrinkDetails.class);
					// Any failure, including a null selectedDrink, is swallowed here, so the click
					// then does nothing.
					i.putExtra("RID",selectedDrink.getId().toString());
					startActivity(i);
				}
				catch(Exception e){}
			}
		});
		//Set up roller stage
		isRolling.put("FOOD", false);
		// Both keys must exist before any scroll goes idle, because the listener unboxes
		// isRolling.get(...) and a missing key would give null.
		isRolling.put("WINE", false);
	}
    

	private void moveRollerX(ListView roller, String idRoller){
		randomizedMoveRoll(roller);
		// Marked after the spin is queued; the first synthetic event runs only when the handler
		// message is processed, so the flag is set before any idle callback for this spin.
		isRolling.put(idRoller, true);
	}
	
	public void onAccuracyChanged(int sensor, int accuracy) {
	}
	
	public void onSensorChanged(int sensor, float[] values) {
		// Same spin logic as the swirl-now button, but triggered when X acceleration exceeds 10;
		// repeated readings above the threshold start more spins.
		synchronized (this) {
			if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
				if (values[SensorManager.DATA_X] > 10) {
					if (swirlFood)
						moveRollerX(mListViewDrink,"FOOD");
					if (swirlWine)
						moveRollerX(mListViewCategory,"WINE");
				}
			}
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		try{
			db.openDataBase();
		}catch(Exception e){}
		// Paired with unregisterListener in onStop, so readings arrive only while the activity is
		// between resume and stop.
		sm.registerListener(this,SensorManager.SENSOR_ACCELEROMETER,SensorManager.SENSOR_DELAY_UI);
		
	}
	
	
	@Override
	protected void onStop() {
		sm.unregisterListener(this);
		try{db.close();}catch(Exception e){}
		super.onStop();
	}
    
    
    private void addListScrollListener(final ListView aListview, final boolean isFoodList){
    	aListview.setOnScrollListener(new AbsListView.OnScrollListener() {
						
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// SCROLL_STATE_IDLE fires both after a real drag and after
				// a synthetic spin.
				if (scrollState == SCROLL_STATE_IDLE){
					//list stopped - finally centralize elements!!
					
					centerItemCloseToCenter(aListview);
					isRolling.put((isFoodList ? "FOOD" : "WINE"), false);
					
					// Stopping the drink list shows the drink under the selection row directly,
					// without a category lookup.
					if (isFoodList){
						//no need to find drink, just set it!
						selectedDrinkCategory = getSelectedDrinkCategory();
						loadDrink(selectedDrinkCategory);
					}else{
						
						// The category result is used only when neither list is still spinning, so
						// stopping the category list while the drink list rolls does nothing more.
						if (!isRolling.get("FOOD") && !isRolling.get("WINE")){
						
							selectedDrinkCategory = getSelectedDrinkCategory();
							selectedCategory = getSelectedCategory();
							findDrinks(selectedCategory.getId());
						}
					}
					
					
					
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
				});
    }
    
    private void randomizedMoveRoll(final ListView aListView){
    	// Step size in pixels for each synthetic move, from 10 to 109.
    	final int randomNumber = (int) (10.0 + (Math.random() * 100.0)); 
    	//start frames
        new Handler() {
            private long down;
            private float y;
            private float x = 0;

            @Override
            public void handleMessage(Message msg) {
            	// Plays DOWN at y = LIST_HEIGHT, then MOVE events that lower y by randomNumber
            	// each message, then UP once y is below zero. With a step of 50, y goes 180, 130,
            	// 80, 30, -20; the MOVE at -20 is dispatched and then UP is sent at -20. A larger
            	// step makes a faster drag and so a stronger fling.
            	int next = -1;
            	if (msg.what == MotionEvent.ACTION_DOWN) {
	    			down = SystemClock.uptimeMillis();
	    			y = LIST_HEIGHT;
	    			next = MotionEvent.ACTION_MOVE;
            	}
            	if (msg.what == MotionEvent.ACTION_MOVE) {
            		y -= randomNumber;
            		next = (y >= 0) ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP ;            		
            	}
            	
            	// Uses the handler's message code as the motion action, with x fixed at 0 and the
            	// DOWN time as the gesture start.
            	MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), msg.what, x, y, 0);
            	aListView.dispatchTouchEvent(ev);
                
                if (next != -1) {
                	sendEmptyMessage(next);
                }
            }
    	}.sendEmptyMessage(MotionEvent.ACTION_DOWN);
    }
  
    private void centerItemCloseToCenter(ListView aListView){
    	
    	int firstVisibleItem = aListView.getFirstVisiblePosition();
    	
    	
    	// For each visible child, measures the distance from its vertical center to the list's
    	// center.
    	int centerList = aListView.getHeight() / 2;
    	int  centerLinear = 0,dif = 0;
    	int childCounts = aListView.getChildCount();
    	
    	List<Integer> difs = new ArrayList<Integer>();
    	for (int i = 0;i < childCounts; i++){
    		
    		View itemView = aListView.getChildAt(i);
    		//get center point
    		centerLinear = itemView.getTop() + itemView.getHeight() / 2;
    		//calculate difference
    		dif = Math.abs(centerList - centerLinear);
    		difs.add(dif);
    	}
    	//So now I need to find the lowest so I need order the array - now!
    	List<Integer> orderedList = new ArrayList<Integer>();
    	orderedList.addAll(difs);
    	
    	Comparator<Integer> comparator = Collections.reverseOrder();
    	// Sorted descending, so the last element is the smallest distance.
    	Collections.sort(orderedList, comparator);
    	//the element position gotten from the order list is mapped to list items and added to get eventual position
    	Integer minDif = orderedList.get(orderedList.size()-1);
    	
    	// indexOf returns the first child with that distance. For example, with first visible 10
    	// and distances [150, 90, 30, 30, 90], it picks index 2 and the position becomes 10 + 2 -
    	// 1 = 11, placed 15 pixels from the top.
    	int position = firstVisibleItem + (difs.indexOf(minDif) -1) ;
    	aListView.setSelectionFromTop(position, 15);
    	
    	
    }
    
    private Category getSelectedCategory(){
    	Category wine;
    	int positionWine = mListViewCategory.getFirstVisiblePosition() + DISTANCE_SELECTED_ITEM;
    	try{
    		wine = (Category)mListViewCategory.getItemAtPosition(positionWine);
    	}catch(IndexOutOfBoundsException e){
    		// Integer division already truncates, so this leaves the remainder. With 8 categories,
    		// position 19 becomes 19 - 8 * 2 = 3.
    		positionWine = positionWine - (listCategory.size() * (Math.round(positionWine / listCategory.size())));
    		wine = (Category)mListViewCategory.getItemAtPosition(positionWine);
    	}	
		
		return wine;
    }
    
    private Drink getSelectedDrinkCategory(){
    	Drink drink;
    	int positionDrink = mListViewDrink.getFirstVisiblePosition() + DISTANCE_SELECTED_ITEM;
    	try{
    		drink = (Drink)mListViewDrink.getItemAtPosition(positionDrink);
    	}catch(IndexOutOfBoundsException e){
    		// Wraps the index into the drink list the same way as for categories.
    		positionDrink = positionDrink - (listDrinks.size() * (Math.round(positionDrink / listDrinks.size())));
    		drink = (Drink)mListViewDrink.getItemAtPosition(positionDrink);
    	}	
		
		return drink;
    }
    
    /**
     * Stores the drink as the current selection and updates the button. A null drink disables the
     * button and shows the no-drinks text; either way the button shakes.
     */
    private void loadDrink(Drink drink){
    	selectedDrink = drink;
		Button btnSelect = (Button)findViewById(R.id.btn_select);
		if (selectedDrink != null){
			btnSelect.setEnabled(true);
			btnSelect.setText(selectedDrink.getName());
			
		}else{
			btnSelect.setEnabled(false);
			btnSelect.setText(getResources().getString(R.string.noDrinksAvailable));
		}
		
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);  
	    btnSelect.startAnimation(shake);
    }

    private void findDrinks(final Integer idCategory){
		try{
			List<Drink> drinks = db.fetchAllDrinksByCategoryForSwirl(idCategory.toString());

			// Random index from 10 to 109 into the category's drinks. If it is out of range, it is
			// wrapped to the remainder: with 4 drinks, 57 becomes 57 - 4 * 14 = 1. An empty result
			// leaves no selection.
			int randomNumber = (int) (10.0 + (Math.random() * 100.0));
			try {
				selectedDrink = drinks.get(randomNumber);
			}catch(IndexOutOfBoundsException e){
				if (drinks.size() != 0) {
					randomNumber = randomNumber - (drinks.size() * (Math.round(randomNumber / drinks.size())));
					selectedDrink = drinks.get(randomNumber);
				}else {
					selectedDrink = null;
				}
			}
			Button btnSelect = (Button)findViewById(R.id.btn_select);
			if (selectedDrink != null){
				btnSelect.setEnabled(true);
				btnSelect.setText(selectedDrink.getName());
				
			}else{
				btnSelect.setEnabled(false);
				btnSelect.setText(getResources().getString(R.string.noDrinksAvailable));
			}
			
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);  
	        btnSelect.startAnimation(shake);
			
		}catch(Exception e){}

	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
      super.onCreateOptionsMenu(menu);
      
    
       // Item ids come from the constants below, and the fourth argument sets display order; the
       // home and notes ids differ from their order values.
       menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, MENU_HOME, Menu.NONE, R.string.menuHome).setIcon(R.drawable.menuitem);
       menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, MENU_MY_DRINKS, 2, R.string.menuSaved).setIcon(R.drawable.menuitem);
       menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, MENU_FIND_DRINKS, 4, R.string.menuSearch).setIcon(R.drawable.menuitem);
       menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, MENU_SWIRL, 5, R.string.menuSwirl).setIcon(R.drawable.menuitem);
       menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, MENU_SNAPTICNOTES, 6, R.string.menuNotes).setIcon(R.drawable.menuthreebanana);
       menu.add(GlobalConstants.MENU_DEFAULT_GROUP_ID, MENU_COOL_APPS, 7, R.string.menuCoolApps).setIcon(R.drawable.menuitem);
 
      return true;
    }

    private final static int MENU_HOME = 6;
    private final static int MENU_MY_DRINKS = 2;

    private final static int MENU_SNAPTICNOTES = 7;
    private final static int MENU_COOL_APPS = 8;

    private final static int MENU_FIND_DRINKS = 4;

	private final static int MENU_SWIRL = 5;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
        case MENU_HOME:
        	Intent myr = new Intent(this, LazyBartender.class);
			startActivity(myr);
            break;
        case MENU_FIND_DRINKS:
            Intent srch = new Intent(this, DrinkSearch.class);
			startActivity(srch);
            break;
        case MENU_MY_DRINKS:
            Intent sv = new Intent(this, MyDrinks.class);
			startActivity(sv);
            break;
            
        case MENU_SWIRL:
            Intent swirl = new Intent(this, Swirl.class);
			startActivity(swirl);
            break;
            
        case MENU_SNAPTICNOTES:{
			SnapticNotesIntent snapNotes = new SnapticNotesIntent(this);
			// Opens notes through SnapticNotesIntent with this tag instead of starting an activity
			// here.
			snapNotes.viewNotes("#10001cocktails");
        	break;
        }
            
        case MENU_COOL_APPS:
            Intent apps = new Intent(this, Apps.class);
			startActivity(apps);
            break;
            
        case GlobalConstants.MENU_ID_HELP:
            Intent hlp = new Intent(this, Help.class);
			startActivity(hlp);
            break;
        }
        // Returns true for every id, so unmatched items are also reported as handled.
        return true;
    }

    

}
