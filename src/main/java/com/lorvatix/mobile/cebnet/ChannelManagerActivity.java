package com.lorvatix.mobile.cebnet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvatix.mobile.components.dragview.ChannelView;
import com.lorvatix.mobile.modules.ChannelManagerModule;

/**
 * The channel editor on its own screen. Leaving it hands both lists, in their new order, back to
 * MainActivity.
 */
public class ChannelManagerActivity extends Activity {

    private ChannelView mChannelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChannelView = new ChannelView(this);
        // offsetHeight is in dp: the space JS keeps above the editor.
        mChannelView.setPadding(0, (int) (ChannelManagerModule.offsetHeight * getResources().getDisplayMetrics().density), 0, 0);
        mChannelView.setUserChannels(getIntent().getStringExtra(ChannelManagerModule.MYARRAY));
        mChannelView.setOtherChannels(getIntent().getStringExtra(ChannelManagerModule.OTHERARRAY));
        setContentView(mChannelView);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(ChannelManagerModule.MYARRAY, mChannelView.getUserChannelObj().toString());
        data.putExtra(ChannelManagerModule.OTHERARRAY, mChannelView.getOtherChannelObj().toString());
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
