/*
 * Launcher activity that publishes itself as ToolUtil.currentActivity and passes each lifecycle
 * step to AdditionManager after the framework's own handling.
 */
package com.privirix.xsqyx;

import android.app.Activity;
import android.os.Bundle;

import com.privirix.sdk.AdditionManager;
import com.privirix.sdk.Toolkit.ToolUtil;

// The launcher activity: it hands its lifecycle to the additions.
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before AdditionManager.onCreate, because reading the Additions meta-data goes
        // through currentActivity.
        ToolUtil.currentActivity = this;
        AdditionManager.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdditionManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdditionManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdditionManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdditionManager.onStop();
    }
}
