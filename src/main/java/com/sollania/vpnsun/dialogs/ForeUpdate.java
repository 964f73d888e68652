/*
 * Shows a required-update screen over a transparent, untitled window that outside taps do not
 * close. It prints the changelog passed in the intent and hands the store link and the cancel
 * panel to separate click listener classes. The store panel is hidden when
 * AppConfig.showGooglePlay is false, and pressing back ends the whole process, not just this
 * screen.
 */
package com.sollania.vpnsun.dialogs;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollania.vpnsun.R;

import app.dialog.listeners.ForeOpenUrlListener;
import app.dialog.listeners.ForeUpdateBackClickListener;
import app.shared.base.settings.util.AppConfig;

public class ForeUpdate extends Activity {

	public TextView changelogLabel;
	public RelativeLayout googlePlayLayout,cancelLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setFinishOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fore_update);

		// A missing changelog extra is concatenated as the text null after the label.
		String changelog = getIntent().getStringExtra("changelog");
		String download_url = getIntent().getStringExtra("url");
		// The store link is built from the running package name, so it always follows the
		// installed package ID.
		String strNewUrl = "https://play.google.com/store/apps/details?id=" + this.getPackageName();

		changelogLabel = (TextView) findViewById(R.id.lblChangelog);
		changelogLabel.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/roboto.ttf"));
		changelogLabel.setText("Changelog : \n"+changelog);

		googlePlayLayout = (RelativeLayout) findViewById(R.id.relGoogleplay);
		googlePlayLayout.setOnClickListener(new ForeOpenUrlListener(this, strNewUrl));

		cancelLayout = (RelativeLayout) findViewById(R.id.relCancel);
		cancelLayout.setOnClickListener(new ForeUpdateBackClickListener(this));

		if (!AppConfig.showGooglePlay)
			googlePlayLayout.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// System.exit(0) ends the process after finish, so no other activity of the app resumes
		// behind this screen.
		System.exit(0);
	}
}
