package com.syvodex.cocktails;

import android.os.Bundle;

/**
 * The "Cool apps" screen: a static page, with the same options menu as Help.
 */
public class Apps extends Help {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps);
    }
}
