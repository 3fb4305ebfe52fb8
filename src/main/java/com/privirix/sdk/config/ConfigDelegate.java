/*
 * Reads a fixed set of manifest keys and the bundle version into string fields in onCreate, and
 * getGameConfig sends them all through AdditionManager.handleEvent as a "config" event with a
 * success code. Each field starts as an empty string, and checkKeyValue and the version check turn
 * missing values into empty strings, so the event never carries null. getGameConfig must run after
 * onCreate, or it reports only the initial empty strings.
 */
package com.privirix.sdk.config;

import android.os.Bundle;

import com.privirix.sdk.AdditionManager;
import com.privirix.sdk.QCAddition;
import com.privirix.sdk.QCErrorCode;
import com.privirix.sdk.Toolkit.ToolUtil;

import java.util.Map;

public class ConfigDelegate extends QCAddition {
    private String serverUrl = "";
    private String bFormalServer = "";
    private String versionName = "";
    private String bJailBreakVer  = "";
    private String bErrorMode = "";
	private String bTestMode = "";
	private String bOpenStoreDiamond = ""; // 是否开启钻石商店
	private String bShowUserCenter = "";   // 是否显示账户中心
	private String bShieldWeChat = "";
	private String bRecordSaveTime = "";

    // 读取 manifest 配置，缺失或未替换的占位值（含 "{"）视为空
    public String checkKeyValue(String key) {
        String value = ToolUtil.FindManifestData(key);
        // A value such as "${SERVER_URL}" becomes "", and so does any real value that contains a
        // brace.
        if (value == null || value.contains("{")) {
            value = "";
        }
        return value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        serverUrl = checkKeyValue("SERVER_URL");
        bFormalServer = checkKeyValue("FORMALSERVER");
        versionName = ToolUtil.GetBundleVersion();
        // GetBundleVersion can return null, and that is replaced here so the event value stays a
        // string.
        if (versionName == null) {
            versionName = "";
        }
        bJailBreakVer = checkKeyValue("JAILBREAK");
        bErrorMode = checkKeyValue("ERRORMODE");
        bTestMode = checkKeyValue("TESTMODE");
        bOpenStoreDiamond = checkKeyValue("OPENSTOREDIAMOND");
        bShowUserCenter = checkKeyValue("SHOWUSERCENTER");
        bShieldWeChat = checkKeyValue("SHIELDWECHAT");
        bRecordSaveTime = checkKeyValue("RECORDSAVETIME");
    }

    /**
     * The params map is not read. Keys and values alternate in the argument list, so each field
     * must stay next to its key.
     */
    public void getGameConfig(Map<String, String> params) {
        AdditionManager.handleEvent("config", QCErrorCode.SUCCESS.ordinal(), "server_url", serverUrl,
                                    "formalServer", bFormalServer, "versionName", versionName,
                                    "jailBreak", bJailBreakVer, "errorMode", bErrorMode, "testMode", bTestMode,
                                    "openStoreDiamond", bOpenStoreDiamond, "showUserCenter", bShowUserCenter,
                                    "shieldWeChat", bShieldWeChat, "recordSaveTime", bRecordSaveTime);

    }
}
