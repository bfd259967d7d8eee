package com.syvodex.cocktails;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvodex.cocktails.objects.Category;
import com.syvodex.cocktails.objects.Drink;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Ships a prebuilt SQLite file in assets and copies it to DB_PATH. The queries use a separate
 * handle, db. Tables carry two ids: the internal _id and an external category_id or drink_id,
 * which the joins use.
 */
public class DBHelper extends SQLiteOpenHelper  {
	
	/**
	 * This self-join pairs each child with its parent by category_id, not _id. Top-level rows
	 * (parent_cat 0) and offline children are excluded.
	 */
	private static final String DB_Q_CATEGORY_WITH_PARENT_NAME = "select a._id, a.category_id, a.cat_name, b.cat_name as pCatName from category a, category b where a.parent_cat=b.category_id and a.online=1 and a.parent_cat!=0";
	/**
	 * drink_cat is keyed on the external drink_id. The ? binds a category_id, not a category _id.
	 */
	private static final String DB_Q_DRINKS_BY_CAT_ID = "select drink._id, drink.name as drinkname from drink where drink_id in (select drink_id from drink_cat where category_id=?) order by drinkname";
	private static final String DB_Q_DRINKS_BY_INTERNAL_ID = "select drink._id, drink_id, drink.name, saved, link, credit, desc, score, ingredients, recipe, link_similar, category_id,  link_buy, link_reviews FROM drink  where drink.online=1 and drink._id= ?";
	
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which replaces the whole file with the
	 * asset copy. createDataBase also recopies when its argument differs from it.
	 */
	public static final int DB_VERSION = 10;
	private static final String DB_T_CATEGORY = "category"; // Node table
	private static final String DB_T_DRINK = "drink"; // Node table
	private static final String DB_T_DRINK_CAT = "drink_cat"; // Join table
	private static final String DB_T_INGR = "ingredient"; // Node table
	
	private static final String DB_T_PULINE = "puline"; // PU Lines
	public static final String KEY_CAT_NAME = "cat_name";
	public static final String KEY_INGR_NAME = "ingr_name";
	
	public static String KEY_DRINK_NAME = "drinkname";
	public static String KEY_NAME = "name";
	
	/**
	 * copyDataBase writes here and openDataBase reads here. The constructor sets it to the
	 * databases folder that getReadableDatabase creates for this package.
	 */
	protected static String DB_PATH = "/data/data/com.syvodex.cocktails/databases/";
	protected static String DB_NAME = "cocktailsdb";
	protected SQLiteDatabase db;
	protected final Context myContext;
		
	/**
	 * Returns the last matching _id, or -1 when no row matches or an SQLException occurs. Other
	 * throwables propagate, and the cursor is always closed. The other fetch-one helpers below
	 * follow the same pattern.
	 */
	public int fetchIdForCategoryByCatId(int cId){
		// Return Category Table internal _id AKA parent id from the category_id or CocktailsDB cat id
    	int _id = -1;
    	Cursor cur=null;
		try {
			cur = db.query(DB_T_CATEGORY, 
					new String[] 
			      		      { "_id"}, 
			                      "category_id=" + cId, 
			                      null ,
			                      null, 
			                      null, 
			                      null);
			
			while (cur.moveToNext()) {
				_id = cur.getInt(cur.getColumnIndexOrThrow("_id"));		
			}
		} catch (SQLException e) {
		} catch (Throwable e) {
			throw e;
		} finally {
			if ( cur != null && !cur.isClosed() ) {
				cur.close();
			}
		}
    	return _id;
	}

	
	public boolean updateDrinkStatus(String dId, int saved){
    	ContentValues args = new ContentValues();
    	args.put("saved", saved);
        // True only when at least one row changed. An unknown _id returns false.
        return db.update(DB_T_DRINK, args, "_id=?", new String[] { dId }) > 0;
    }
	
	/**
	 * Returns null if the query throws. The caller must close the cursor.
	 */
	public Cursor fetchDrinkByDrinkIdAndOnline(String dId){
 		// Fetch an online drink by its internal table row _id, return Cursor
     	String[] strId = { dId };
     	Cursor c = null;
			try {
				c = db.rawQuery(DB_Q_DRINKS_BY_INTERNAL_ID, strId);
			
			} catch (Exception e) {
			} 
			// We keep the cursor open, this should be closed later
	    	return c;
	}
	
	/**
	 * nextInt needs numPULines > 0, or it throws. For example, with 5 it picks _id 1 to 5. An
	 * offline or missing row yields "".
	 */
	public String fetchRndPULine(int numPULines){
    	String line = "";
    	Random gr = new Random();
    	int rnd = gr.nextInt(numPULines) + 1;
    	Cursor cur=null;
		try {
			cur = db.query(DB_T_PULINE, 
					new String[] 
			      		      { "_id, line"}, 
			                      "online=1 and _id=" + rnd, 
			                      null ,
			                      null, 
			                      null, 
			                      null);
			
			while (cur.moveToNext()) {
				line = cur.getString(cur.getColumnIndexOrThrow("line"));		
			}
		} catch (SQLException e) {
		} catch (Throwable e) {
			throw e;
		} finally {
			if ( cur != null && !cur.isClosed() ) {
				cur.close();
			}
		}
    	return line;
	}
	
	public Cursor fetchAllSaved() {
		   // Fetch  all saved drinks
 	        return db.query(DB_T_DRINK, new String[] {"_id", "drink_id", KEY_NAME, 
 	        		"desc", "image", "link"}, "saved=1 and online=1", null, null, null, KEY_NAME);
	}
	
	/**
	 * tableName goes into the SQL text as is, so it must be a table name. On SQLException the
	 * result is 0.
	 */
	public int fetchCountFromTable(String tableName) {
		// Return total count from specified table
    	int count = 0;
    	Cursor cur=null;
		try {			
			cur = db.rawQuery("select count(*) as count from " + tableName, null);
			
			while (cur.moveToNext()) {
				count = cur.getInt(0);	// Get first and only column from the cursor
			}
		} catch (SQLException e) {
		} catch (Throwable e) {
			throw e;
		} finally {
			if ( cur != null && !cur.isClosed() ) {
				cur.close();
			}
		}
		
    	return count;
	}
		
	/**
	 * criteria is a raw WHERE clause with no online filter added. The caller closes the cursor.
	 */
	public Cursor fetchDrinksFromSearch(String criteria) {
	        return db.query(DB_T_DRINK, new String[] {"_id", "drink_id", KEY_NAME}, 
	        		criteria, null, null, null, KEY_NAME);
	}
	
	public Cursor fetchAllCategories() {
        return db.query(DB_T_CATEGORY,new String[] {"_id", "category_id", KEY_CAT_NAME},
        		"online=1" , null, null, null, KEY_CAT_NAME);
    }	
	
	public Cursor fetchAllOnlineIngr() {
        return db.query(DB_T_INGR,new String[] {"_id", "ingr_id", KEY_INGR_NAME},
        		"online=1 " , null, null, null, KEY_INGR_NAME);
    }	
	
	public Cursor fetchAllCategoriesWithParent() {
		// Evaluates query for all categories, return Cursor
    	Cursor c = null;
			try {
				c = db.rawQuery(DB_Q_CATEGORY_WITH_PARENT_NAME, null);
			
			} catch (SQLException e) {
			} 
			
	    	return c;
	}
	
	/**
	 * With drink_ids 3 and 7 this yields 8. An aggregate always returns one row, so -10000 is left
	 * only when an SQLException occurs.
	 */
	public int fetchMaxDrinkId() {
		// Retrieve the next free drink_id (max drink_id + 1)
		int maxId = -10000;
	    String sSql = null;
	    Cursor cur = null;
		try {
			sSql = "select max(drink_id+1) as maxDId from drink";
			cur = db.rawQuery(sSql, null);
			while (cur.moveToNext()) {
				maxId = cur.getInt(cur.getColumnIndexOrThrow("maxDId"));		
			}
		} catch (SQLException e) {
		} catch (Throwable e) {
			throw e;
		} finally {
			if ( cur != null && !cur.isClosed() ) {
				cur.close();
			}
		}
		
		return maxId;
	}
	
	public String fetchIngrNameByIntId(String ingr){
    	String name = null;
    	Cursor cur=null;
		try {
			cur = db.query(DB_T_INGR, 
					new String[] 
			      		      { KEY_INGR_NAME}, 
			                      "_id=?", 
			                      new String[] { ingr } ,
			                      null, 
			                      null, 
			                      null);
			
			while (cur.moveToNext()) {
				name = cur.getString(cur.getColumnIndexOrThrow(KEY_INGR_NAME));		
			}
		} catch (SQLException e) {
		} catch (Throwable e) {
			throw e;
		} finally {
			if ( cur != null && !cur.isClosed() ) {
				cur.close();
			}
		}
    	return name;
	}    
	
	/**
	 * pCat is a category_id, not an _id, bound as text. Rows come sorted by name.
	 */
	public Cursor fetchAllCatsByParentId(String pCat) {
		    // Fetch online child categories of the given parent
	        return db.query(DB_T_CATEGORY, new String[] {"_id", 
        		"category_id", 
        		KEY_CAT_NAME, 
        		"cat_desc", 
        		"cat_image"}, "online=1 and parent_cat=?", 
        		new String[] { pCat }, 
        		null, 
        		null, 
        		KEY_CAT_NAME);
    }
	
	public Cursor fetchAllDrinks() {
		// Fetch all drinks; return cursor to be closed later
			
    	Cursor c = db.query(DB_T_DRINK, new String [] {"_id, name as drinkname"},
    			"online=1", null, null, null, KEY_NAME);
    	
	   return c;
	}
	
	public ArrayList<Drink> fetchAllDrinksForSwirl(){
		// Fetch all drinks and names 
		ArrayList<Drink> ds = new ArrayList<Drink>();
		Cursor cur=null;
		try {
			cur = db.query(DB_T_DRINK, new String [] {"_id, name as drinkname"},
				"online=1", null, null, null, KEY_NAME);
			
			while (cur.moveToNext()) {
				int id = cur.getInt(cur.getColumnIndexOrThrow("_id"));
				String name = cur.getString(cur.getColumnIndexOrThrow(DBHelper.KEY_DRINK_NAME));
				
				Drink d = new Drink(id, name);
				ds.add(d);
			}
		} catch (SQLException e) {
		} catch (Throwable e) {
			throw e;
		} finally {
			if ( cur != null && !cur.isClosed() ) {
				cur.close();
			}
		}
			
		return ds;
	}
	
	
	/**
	 * On SQLException the list holds the rows read before it.
	 */
	public ArrayList<Drink> fetchAllDrinksByCategoryForSwirl(String cId){
		// Fetch all drinks by cat and names 
		ArrayList<Drink> ds = new ArrayList<Drink>();
    	
		String[] strId = { cId };

		try {
			Cursor cur = db.rawQuery(DB_Q_DRINKS_BY_CAT_ID, strId);
			
			while (cur.moveToNext()) {
				int id = cur.getInt(cur.getColumnIndexOrThrow("_id"));
				String name = cur.getString(cur.getColumnIndexOrThrow(DBHelper.KEY_DRINK_NAME));
				
				Drink d = new Drink(id, name);
				ds.add(d);
			}
			cur.close();
		} catch (SQLException e) {
		} 
			
		return ds;
	}
	
	/**
	 * The ids are category_id values, which findDrinks queries by. The names are the child's, not
	 * the parent's.
	 */
	public ArrayList<Category> fetchAllCategoriesForSwirl(){
		// Fetch all child categories and names 
		ArrayList<Category> ds = new ArrayList<Category>();
		Cursor cur=null;
		try {
			cur = db.rawQuery(DB_Q_CATEGORY_WITH_PARENT_NAME, null); 
			
			while (cur.moveToNext()) {
				int id = cur.getInt(cur.getColumnIndexOrThrow("category_id"));
				String name = cur.getString(cur.getColumnIndexOrThrow(DBHelper.KEY_CAT_NAME));
				
				Category d = new Category(id, name);
				ds.add(d);
			}
		} catch (SQLException e) {
		} catch (Throwable e) {
			throw e;
		} finally {
			if ( cur != null && !cur.isClosed() ) {
				cur.close();
			}
		}
			
		return ds;
	}

	
	public Cursor fetchAllDrinksByCategory(String cId){
		// Fetch all drinks of a category; return cursor to be closed later
    	
		String[] strId = { cId };
    	Cursor c = null; 	
    	
    		c = db.rawQuery(DB_Q_DRINKS_BY_CAT_ID, strId);
	
	   return c;
	}
	
	/**
	 * Maps an _id to its category_id, or -1 when none.
	 */
	public int fetchCategoryIdByInternalId(long cId){
		// Return category_id from internal id to use to select children based on parent 
		int cat_id = -1;
		Cursor cur = null;
		try {
			cur = db.query(DB_T_CATEGORY, 
					new String[] 
			      		      { "category_id"}, 
			                      "_id=" + cId, 
			                      null ,
			                      null, 
			                      null, 
			                      null);
			
			while (cur.moveToNext()) {
				cat_id = cur.getInt(cur.getColumnIndexOrThrow("category_id"));
			}
		} catch (SQLException e) {
		} catch (Throwable e) {
			throw e;
		} finally {
			if ( cur != null && !cur.isClosed() ) {
				cur.close();
			}
		}
		
		 
		return cat_id; // Returns -1 on Failure
	}
	
	public int fetchIngrIdByInternalId(long iId){
		// Return ingredient_id from internal id
		int ingr_id = -1;
		Cursor cur = null;
		try {
			cur = db.query(DB_T_INGR, 
					new String[] 
			      		      { "ingr_id"}, 
			                      "_id=" + iId, 
			                      null ,
			                      null, 
			                      null, 
			                      null);
			
			while (cur.moveToNext()) {
				ingr_id = cur.getInt(cur.getColumnIndexOrThrow("ingr_id"));
			}
		} catch (SQLException e) {
		} catch (Throwable e) {
			throw e;
		} finally {
			if ( cur != null && !cur.isClosed() ) {
				cur.close();
			}
		}
		
		
		 
		return ingr_id; // Returns -1 on Failure
	}
	
	public int fetchIdForDrinkByDrinkId(long dId){
		// Return the internal _id for a drink_id
		
		int _id = -1;
		Cursor cur = null;
		try {
			cur = db.query(DB_T_DRINK, 
					new String[] 
			      		      { "_id"}, 
			                      "drink_id=" + dId, 
			                      null ,
			                      null, 
			                      null, 
			                      null);
			
			while (cur.moveToNext()) {
				_id = cur.getInt(cur.getColumnIndexOrThrow("_id"));
			}
		} catch (SQLException e) {
		} catch (Throwable e) {
			throw e;
		} finally {
			if ( cur != null && !cur.isClosed() ) {
				cur.close();
			}
		}
		 
		return _id; // Returns -1 on Failure
	}
	
	/**
	 * With initLoad true the lookup is skipped and every call inserts. Otherwise an existing
	 * drink_id is updated by its _id. A failed lookup leaves -1, so the drink is inserted. Returns
	 * the new row id, or the count of updated rows. The drink_cat link is written only on insert.
	 */
	public long createDrink(ContentValues initialValues, boolean initLoad) {
		
		// Create a drink, but check for existent first if initLoad is false
		int iRid = -1;
		long val=0;
		if (!initLoad) {
			try {
				iRid = fetchIdForDrinkByDrinkId(initialValues.getAsLong("drink_id"));
			} catch (Exception e) {}
		}
		
		if (iRid == -1) {
			val = db.insert(DB_T_DRINK, null, initialValues);
			try {
				createDrinkCategory(initialValues.getAsLong("drink_id"), initialValues.getAsInteger("category_id"));
			} catch (Exception e) {}
		} else {
			val = db.update(DB_T_DRINK, initialValues, "_id=" + iRid, null);
		}
		
        return val;
	} 
	
	public long createDrinkCategory(long drinkid, int catId) {
        ContentValues initialValues = new ContentValues();	
        initialValues.put("drink_id", drinkid);
        initialValues.put("category_id", catId);
        
        // since join table not strictly necessary, don't create exception
    	long val = 0;
    	try {
    		// insert returns -1 on failure instead of throwing. Thrown exceptions become 0.
    		val = db.insert(DB_T_DRINK_CAT, null, initialValues);
    	} catch (Exception e) {
    		val = 0;
    	}

        return val;
	}
	/**
     * Constructor takes and keeps a reference of the passed in context in order to access to the
     * application assets and resources.
     * @param context
     */
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}
	
	/**
     * Creates a empty database on the system and rewrites it with the database
     * copied over from assets.
     * */
    public void createDataBase(int dbv) throws IOException{
    	
    	boolean dbExist = false;
    	// A version mismatch skips the existence check, so the asset is always recopied.
    	if (dbv == DB_VERSION) {
    		dbExist = checkDataBase();
    	}
    	
    	if(!dbExist){
    		//By calling this method and empty database will be created into the default system path
        	getReadableDatabase();

        	try {
    			copyDataBase();
    		} catch (IOException e) {
        		// Copy failures surface as an Error, not a checked exception.
        		throw new Error("Error copying database " + e.getMessage());
        	} catch (SQLiteException e) {
        		throw new Error("Error copying database " + e.getMessage());
        	}
    	
        }
    }
    
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
    	SQLiteDatabase checkDB = null;
    	
    	try{
    		String myPath = DB_PATH + DB_NAME;
    		// The file is opened read-only only to test that it exists and opens, then closed.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    	}catch(SQLiteException e){
    		//Database does't exist yet.
    	}
 
    	if(checkDB != null){
    		checkDB.close();
    	}
    	return checkDB != null;
    }

    /**
     * Copies your database from your local assets folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException{
    	//Open your local db as the input stream
    	InputStream myInput = myContext.getAssets().open(DB_NAME);
    	//Open the empty db as the output stream
    	String outFileName = DB_PATH + DB_NAME;
    	OutputStream myOutput = new FileOutputStream(outFileName);
    	//Transfer bytes from the inputfile to the outputfile
    	byte[] buffer = new byte[1024];
    	int length;
    	// read returns -1 at end of stream, which ends the loop.
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
    	
    	//Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();

    }    
    
    public void openDataBase() throws SQLException{
    	//Open readWrite db
    	String myPath = DB_PATH + DB_NAME;
    	// An open handle is reused. A closed or missing one is reopened read-write.
    	if (db != null) {
	    	if (!db.isOpen()){
	    		db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	    	}
    	} else {
    		
    		db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    	}
    }
    public void openReadWriteDataBase() throws SQLException{
    	//Open readWrite db
    	String myPath = DB_PATH + DB_NAME;
    	if (db != null) {
	    	if (!db.isOpen()){
	    		db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	    	}
    	} else {
	    	db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    	}
    }
	
	@Override
	public synchronized void close() {
    	    // Closes this class's own handle before the one SQLiteOpenHelper manages.
    	    if(db != null){
    		    db.close();
    	    }
    	    super.close();
	}

	/**
	 * Left empty because the schema and rows arrive with the asset copy.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				// Any version change overwrites the file with the asset. Local updates such as
				// saved flags are replaced by the asset's values.
				copyDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
	}

}
