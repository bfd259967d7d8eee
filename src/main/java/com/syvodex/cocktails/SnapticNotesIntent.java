package com.syvodex.cocktails;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Hands notes to the notes app, another program: viewNotes lists the notes of a tag, createNote
 * makes a note of a text. Where no app takes the intent, a dialog asks to install one.
 */
public class SnapticNotesIntent {
	private Context mContext;

	public SnapticNotesIntent(Context context) {
		mContext = context;
	}

	public void viewNotes(String tag) {
		start(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, tag));
	}

	public void createNote(String text) {
		start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
	}

	private void start(Intent intent) {
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			new AlertDialog.Builder(mContext)
				.setTitle(R.string.install_notes_title)
				.setMessage(R.string.install_notes_message)
				.setPositiveButton(R.string.ok_button, null)
				.show();
		}
	}
}
