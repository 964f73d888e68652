/*
 * Shows the rate-us prompt as a transparent, untitled dialog-style activity that outside taps do
 * not dismiss. Its buttons, check row and checkbox are wired to separate listener classes that
 * receive this activity. openStoreListing opens the app's store page, and back simply closes the
 * screen.
 */
package com.sollania.vpnsun.dialogs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.sollania.vpnsun.R;

import app.dialog.listeners.RateUsCheckToggleListener;
import app.dialog.listeners.RateUsCheckedListener;
import app.dialog.listeners.RateUsCloseListener;
import app.dialog.listeners.RateUsSaveListener;

public class RateUs extends Activity {

	public Button openButton,closeButton;
	public CheckBox showCheckBox;
	public RelativeLayout checkLayout;
	/**
	 * Starts as "1" and is never changed inside this class.
	 */
	public String flag = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setFinishOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog_rateus);

		openButton = (Button) findViewById(R.id.btnOpen);
		openButton.setOnClickListener(new RateUsCloseListener(this));

		checkLayout = (RelativeLayout) findViewById(R.id.relCheck);
		checkLayout.setOnClickListener(new RateUsCheckToggleListener(this));

		closeButton = (Button) findViewById(R.id.btnClose);
		closeButton.setOnClickListener(new RateUsSaveListener(this));

		showCheckBox = (CheckBox) findViewById(R.id.chkShow);
		// No initial setChecked here, so the box keeps the state the layout gives it and the
		// listener does not fire during setup.
		showCheckBox.setOnCheckedChangeListener(new RateUsCheckedListener(this));
	}

	// Opens the store app; falls back to the web listing when no store app is installed
	public final void openStoreListing() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// NO_HISTORY keeps the store page out of the back stack once the user leaves it, and
		// NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task entry.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// This fallback intent carries no extra flags, and a second ActivityNotFoundException
			// is not caught here, so it leaves this method.
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
