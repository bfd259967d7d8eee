/*
 * Holds app-wide constants as interface fields, which are implicitly public, static and final, so
 * they can serve as switch case labels. The activities use the menu ids as item ids and switch
 * cases, the extra keys to pass search criteria and row ids between screens, and the web search
 * keys and defaults to fill the query map for the web search.
 */
package com.syvodex.cocktails;

public interface GlobalConstants {
	/**
	 * App package name
	 */
	String APP_PACKAGE_NAME = "com.syvodex.cocktails";
	
	/**
	 * Url server address
	 */
	String URL_MP_DEST = "http://www.barsite.example";
	String URL_BUT1_DEST = "http://market.android.com/search?q=pname:com.hotshottrivia.sportstrivia";
	String URL_BUT2_DEST = "http://market.android.com/search?q=pname:com.syvodex.musictrivia.android";
	String URL_BUT3_DEST = "http://market.android.com/search?q=pname:com.syvodex.palmreading.android";
	String URL_BUT4_DEST = "http://market.android.com/search?q=pname:com.syvodex.movieliners";
	String URL_BUT_PAIR_DEST = "http://market.android.com/search?q=pname:com.pairit.android";
	String URL_AD_DEST = "http://www.barsite.example/";
	String URL_BASE_WEBPAGE_DEST = "http://www.barsite.example/";
	String URL_WEBPAGE_DEST = "http://www.barsite.example/cocktail-recipe-mobile.php?id=";
	String URL_WEB_SEARCH = "http://www.barsite.example/cocktail_search_mobile.php";
	String URL_BUY_DEST = "http://www.barsite.example/";
	String URL_REVIEW_DEST = "http://www.barsite.example/";
	String URL_SIMILAR_DRINK_DEST = "http://www.barsite.example/";
	String URL_ADD_DRINK = "http://vendor.example/drinks/add.php";
	String URL_ADD_REVIEW = "http://www.barsite.example/drink-recipe-review.php";
	int MAX_LINK_ID = 140000;

	String DATA_BARUPDATE_BASEURL = "http://feeds.example/data/";
	String DATA_BARUPDATE_DEFAULTURL = "14";
	String DATA_BOOTSTRAP_URL = "http://feeds.example/data/barbootstrapnew.php?lastUpdated=";
	
	/* Desired length */
	int MIN_FIELD_LEN = 2;
	
	/* menu */
	int MENU_ID_BROWSE = 1;
	/**
	 * Each activity's onOptionsItemSelected uses these as case labels, so two equal values in one
	 * switch would not compile.
	 */
	int MENU_ID_MY_DRINKS = 2;
	int MENU_ID_HELP = 3;
	int MENU_ID_SEARCH = 4;
	int MENU_ID_SWIRL = 5;
	int MENU_ID_HOME = 6;
	int MENU_ID_NOTES = 7;
	int MENU_ID_COOL_APPS = 8;
	
	/* Default menu group */
	int MENU_DEFAULT_GROUP_ID = 0;
	
	/* Extras */
	String EXTRA_NAME = "NAME";
	/**
	 * Like EXTRA_NAME, carries a search criterion from DrinkSearch to DrinkSearchResults as a
	 * string; this one holds a spinner row id in text form.
	 */
	String EXTRA_INGRED = "INGRED";
	/**
	 * Row id of a drink, sent as text to DrinkDetails when a result row is tapped.
	 */
	String EXTRA_RID = "RID";
	String EXTRA_SCORE = "SCORE";
	String EXTRA_CID = "CATID";
	String EXTRA_PCATID = "PCATID";
	
	/* Query String Parms */
	String QSTRING_ID = "id";
	String QSTRING_ISMOBILE = "mobile";
	String QSTRING_DRINKNAME = "drinkName";
	String QSTRING_DRINKDESC = "desc";
	String QSTRING_INGR = "ingr";
	String QSTRING_USERNAME = "userName";
	String QSTRING_SCORE = "rating";
	String QSTRING_REVIEW = "review";
	String QSTRING_CATID = "catId";
	
	
	int TOP_LEVEL_CATEGORY = 0;
	
	/* Saved status */
	int UNSAVED_STATUS = 0;
	int SAVED_STATUS = 1;
	
	String EX_DOWNLOAD_URL = "E_DOWN_URL";
	String EX_DOWNLOAD_TYPE = "E_DOWNLOAD_TYPE";
	
	/* Preference keys and defaults */
	String PREF_LASTUPDATED = "lastUpdated";
	String PREF_DEF_AD_URL = "defAdURL";
	String PREF_AD_URL = "adURL";
	String PREF_NUM_ADS = "numAds";
	String PREF_NUM_PULINES = "numPULines";
	String PREF_DEF_LASTUPDATED = "2000-10-10";
	String DEFAULT_PREF_FILE = "defaultPrefFile";
	
	/* database version */
	String DBVERSION = "DB_VERSION";
	
	/* Constants for 3 banana */
	String THREEBANANA = "3Banana: ";
	String THREEBANANA_DIVIDER = "---------------------------------";
	String THREEBANANA_TITLE = "Enjoy This 10001 Cocktails Drink!";
	String THREEBANANA_TAG = "#10001cocktails";
	String THREEBANANA_INGREDIENTS = "Ingredients: ";
	String THREEBANANA_RECIPE = "Recipe: ";
	
	/**
	 * Ingredient name for which DrinkSearchResults adds no ingredient clause.
	 */
	String ANY_INGREDIENT_KEY = "All";
	int SHOW_ALL_DRINKS_CATEGORY_ID = -1;
	String SHOW_ALL_DRINKS_CAT_ID = "-1";
	
	/* Constants for webpage search */
	String SEARCH_WEB_KEY_MOBILE = "mobile";
	/**
	 * Query keys for the web search map; DrinkSearch puts each key's default from below into the
	 * map first and overrides name and ingredient only for a non-blank name or a found ingredient
	 * id.
	 */
	String SEARCH_WEB_KEY_NAME= "by_name";
	String SEARCH_WEB_KEY_INGR = "by_ingredients";
	
	/**
	 * Default values paired with the keys above; name and ingredient defaults are also the
	 * fallbacks for a blank name or an ingredient lookup that returns -1.
	 */
	String SEARCH_WEB_DEF_LIST_VAL = "web";
	String SEARCH_WEB_KEY_LIST = "list";
	String SEARCH_WEB_KEY_FROM = "from";
	
	String SEARCH_WEB_DEF_FROM_VAL = "0";
	String SEARCH_WEB_DEF_MOBILE_VAL = "Y";
	String SEARCH_WEB_DEF_NAME = "a";
	String SEARCH_WEB_DEF_INGR = "ANY";
	String CLIENT_ID = "clientid";
	String USERNAME_GUEST = "guest";
	
	/* SQL operators */
	String NOT_EQUALS = "!=";
	/**
	 * Comparison operators for searchNumCriteria, spliced between field and value with no spaces.
	 */
	String EQUALS = "=";
	String LESS_THAN = "<";
	String GREATER_THAN = ">";
	String GREATER_THAN_EQUAL = ">=";
	String LESS_THAN_EQUAL = "<=";
	
}
