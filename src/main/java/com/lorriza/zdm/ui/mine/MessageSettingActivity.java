/*
 * Shows the message push settings screen; it only sets the layout and a header titled 消息推送.
 */
package com.lorriza.zdm.ui.mine;

import android.os.Bundle;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;

public class MessageSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        setCommonHeader("消息推送");
    }
}
