/*
 * Displays the activity_crash_show layout when created, adding nothing beyond the base activity's
 * behavior.
 */
package com.lorriza.zdm_new.crash;

import android.os.Bundle;

import com.yindamen.ydm.R;
import com.lorriza.zdm_new.ui.NewBaseActivity;

public class CrashShowActivity extends NewBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base activity's setup finishes before the view is
        // inflated.
        setContentView(R.layout.activity_crash_show);

    }
}
