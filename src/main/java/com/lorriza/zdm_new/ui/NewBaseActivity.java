package com.lorriza.zdm_new.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.yindamen.ydm.R;

/**
 * Base of the plain zdm_new screens: an AppCompat activity with the app's red status bar.
 */
public class NewBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so every subclass gets the red status bar from the
        // start.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.nc_red));
    }
}
