package com.lorriza.zdm;

import android.app.Activity;

/**
 * Root of the app's plain screens (android.app.Activity): screens that draw their own header
 * extend it directly, BaseActivity adds the common header and the loading dialog.
 */
public class RootActivity extends Activity {
}
