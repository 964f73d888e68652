/*
 * Activity whose only work is to show the activity_ad_mob_dialog layout when it is created.
 */
package com.sollania.vpnsun.dialogs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sollania.vpnsun.R;

public class AdMobDialog extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_mob_dialog);
    }

}
