/*
 * Calls CheckAppEnv.CheckEmuNum with the current activity at creation and shuts the app down if
 * the count it returns is greater than one.
 */
package com.privirix.sdk.checkappenv;

import android.os.Bundle;
import android.util.Log;

import com.privirix.sdk.QCAddition;
import com.privirix.sdk.Toolkit.ToolUtil;

public class CheckAppEnvDelegate extends QCAddition {
    @Override
    public void onCreate(Bundle savedInstanceState) {

      	//如果模拟器数目大于1，则退出游戏
        int emuNum=CheckAppEnv.CheckEmuNum(ToolUtil.currentActivity);
        if( emuNum > 1 ) {
            Log.v("This is Emulator","it's have"+emuNum +" same as Emu!");
            ToolUtil.currentActivity.finish();
            // Finishing the activity alone leaves the process running, so exit ends it.
            System.exit(0);
        }

    }
}
