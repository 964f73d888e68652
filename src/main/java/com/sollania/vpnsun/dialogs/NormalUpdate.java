/*
 * Shows an optional update prompt over a transparent, untitled window that outside taps do not
 * close, handing both panels to separate listener classes.
 */
package com.sollania.vpnsun.dialogs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sollania.vpnsun.R;

import app.dialog.listeners.NormalOpenUrlListener;
import app.dialog.listeners.NormalUpdateBackClickListener;

/**
 * Optional update screen: Update opens the store listing, Cancel closes it.
 */
public class NormalUpdate extends Activity {

	public RelativeLayout googlePlayLayout,cancelLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setFinishOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_normal_update);

		// Built from the running package name; a package com.example.app would give a link ending
		// in details?id=com.example.app.
		String strNewUrl = "https://play.google.com/store/apps/details?id=" + this.getPackageName();

		googlePlayLayout = (RelativeLayout) findViewById(R.id.relGoogleplay);
		googlePlayLayout.setOnClickListener(new NormalOpenUrlListener(this, strNewUrl));

		cancelLayout = (RelativeLayout) findViewById(R.id.relCancel);
		cancelLayout.setOnClickListener(new NormalUpdateBackClickListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unlike the forced update screen, back here only closes this activity and leaves the app
		// running.
		finish();
	}
}
