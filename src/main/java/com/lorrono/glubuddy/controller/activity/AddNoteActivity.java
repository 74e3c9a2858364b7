/*
 * Lets the user compose a set of note words. Any notes passed in under the "notes" extra are
 * joined with spaces into the edit box. Each preset in NoteUtils.NOTES appears as a tappable row
 * that appends its text. Saving splits the text on whitespace and returns the words under the same
 * "notes" extra with RESULT_OK, while back finishes without setting a result.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.utils.NoteUtils;

import java.util.ArrayList;
import java.util.List;

public class AddNoteActivity extends Activity {
	
	private ImageView backButton;
	
	private LinearLayout notesLayout;
	
	private EditText notesEdit;
	
	private Button saveButton;
	
	/**
	 * Notes handed in by the caller; this is null when the intent has no "notes" extra.
	 */
	private String[] cachedNotes;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_note);
		
		this.initCachedValue();
		this.initTitleView();
		this.initContentView();
	}
	
	private void initCachedValue() {
		this.cachedNotes = getIntent().getStringArrayExtra("notes");
	}
	
	private void initTitleView() {
		this.backButton = (ImageView) findViewById(R.id.add_note_back_image);
		this.backButton.setOnClickListener(this.onBackButtonClickListener);
	}
	
	private void initContentView() {
		this.notesEdit = (EditText) findViewById(R.id.add_note_notes_edit);
		this.notesLayout = (LinearLayout) findViewById(R.id.add_note_notes_layout);
		this.saveButton = (Button) findViewById(R.id.add_note_save_button);
		this.saveButton.setOnClickListener(this.onSaveButtonClickListener);
		
		// The preset rows are built before the edit box is filled; each step works on its own
		// view.
		this.refreshNotesLayout();
		this.initNotesEdit();
		// Keeps the soft keyboard hidden when the screen opens, even though the edit box is
		// present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	private void refreshNotesLayout() {
		this.notesLayout.removeAllViews();
		int length = NoteUtils.NOTES.length;
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		for (int i = 0; i < length; i++) {

			final String note = NoteUtils.NOTES[i];
			// Each row is inflated with no parent and then added to notesLayout at the end of the
			// loop.
			LinearLayout itemLayout = (LinearLayout) layoutInflater.inflate(R.layout.note_list_item, null);
			TextView contentText = (TextView) itemLayout.findViewById(R.id.note_list_item_content_text);
			
			// The first row gets the top background, the last row the bottom one, and the rest the
			// middle one; with a single preset, i is 0, so only the top background is used.
			if (i == 0) {
				itemLayout.setBackgroundResource(R.drawable.kiwi_list_top_background);
			} else if (i == length - 1) {
				itemLayout.setBackgroundResource(R.drawable.kiwi_list_bottom_background);
			} else {
				itemLayout.setBackgroundResource(R.drawable.kiwi_list_mid_background);
			}
			
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addNote(note);
				}
			});
			
			contentText.setText(note);
			this.notesLayout.addView(itemLayout);
		}
	}
	
	private void initNotesEdit() {
		if (this.cachedNotes != null) {
			int length = this.cachedNotes.length;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < length; i++) {
				String note = this.cachedNotes[i];
				// Each note gets a leading space, and the first space is cut off below: {"a","b"}
				// builds " a b" and sets "a b". An empty array leaves the builder empty, so the
				// box is left untouched.
				sb.append(" ").append(note);
			}
			if (sb.length() > 0) {
				String result = sb.substring(1);
				this.notesEdit.setText(result);
			}
		}
	}

	private void addNote(String note) {
		// The leading space separates the new word from existing text; when the box is empty, the
		// extra space is removed by the trim in doSave.
		this.notesEdit.append(" " + note);
	}
	
	private void doBack() {
		finish();
	}
	
	private void doSave() {
		String notesStr = this.notesEdit.getText().toString().trim();
		if (notesStr.length() == 0) {
			notesStr = null;
		}
		String[] notes = null;
		if (notesStr != null) {
			// Splitting on a single whitespace character leaves empty tokens between repeated
			// spaces, so "a  b" gives ["a","","b"], and the filter below keeps ["a","b"].
			String[] notesStrs = notesStr.split("\\s");
			List<String> notesList = new ArrayList<String>();
			for (String noteStr : notesStrs) {
				if (noteStr.trim().length() > 0) {
					notesList.add(noteStr.trim());
				}
			}
			notes = new String[notesList.size()];
			for (int i = 0; i < notesList.size(); i++) {
				notes[i] = notesList.get(i);
			}
		}
		// The starting intent is reused, so any other extras it carried are returned along with
		// the notes.
		Intent intent = getIntent();
		if (notes != null) {
			intent.putExtra("notes", notes);
		} else {
			// Empty text returns an empty array rather than leaving the extra out, so the result
			// always carries "notes".
			intent.putExtra("notes", new String[0]);
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doBack();
		}
	};
	
	private View.OnClickListener onSaveButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doSave();
		}
	};
}
