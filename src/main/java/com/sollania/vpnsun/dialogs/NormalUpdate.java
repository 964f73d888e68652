package com.sollania.vpnsun.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sollania.vpnsun.R;

import app.dialog.listeners.NormalOpenUrlListener;
import app.dialog.listeners.NormalUpdateBackClickListener;

/**
 * Optional update screen; it opens the store listing as soon as it is created.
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

		String strNewUrl = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(strNewUrl));
		// The store opens immediately and the activity finishes, so the buttons wired below are
		// set up on an activity that is already closing.
		startActivity(intent);
		finish();

		googlePlayLayout = (RelativeLayout) findViewById(R.id.relGoogleplay);
		googlePlayLayout.setOnClickListener(new NormalOpenUrlListener(this, strNewUrl));

		cancelLayout = (RelativeLayout) findViewById(R.id.relCancel);
		cancelLayout.setOnClickListener(new NormalUpdateBackClickListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
