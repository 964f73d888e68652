/*
 * Shows the private browser prompt as a transparent, untitled dialog-style activity that outside
 * taps do not dismiss. Each button, the check row and the checkbox get their own listener class
 * that receives this activity, so their behaviour sits in those listeners, which can reach the
 * public fields here. Back simply closes the screen.
 */
package com.sollania.vpnsun.dialogs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.sollania.vpnsun.R;

import app.dialog.listeners.PrivateBrowserCheckToggleListener;
import app.dialog.listeners.PrivateBrowserCheckedListener;
import app.dialog.listeners.PrivateBrowserCloseListener;
import app.dialog.listeners.PrivateBrowserSaveListener;

/**
 * Private browser prompt; the "Don't show again" checkbox starts checked.
 */
public class PrivateBrowser extends Activity {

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
		setContentView(R.layout.activity_dialog_private_browser);

		openButton = (Button) findViewById(R.id.btnOpen);
		openButton.setOnClickListener(new PrivateBrowserCloseListener(this));

		checkLayout = (RelativeLayout) findViewById(R.id.relCheck);
		checkLayout.setOnClickListener(new PrivateBrowserCheckToggleListener(this));

		closeButton = (Button) findViewById(R.id.btnClose);
		closeButton.setOnClickListener(new PrivateBrowserSaveListener(this));

		showCheckBox = (CheckBox) findViewById(R.id.chkShow);
		// The change listener is attached before setChecked(true), so if the layout leaves the box
		// unchecked, the listener receives this initial check as a change.
		showCheckBox.setOnCheckedChangeListener(new PrivateBrowserCheckedListener(this));
		showCheckBox.setChecked(true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
