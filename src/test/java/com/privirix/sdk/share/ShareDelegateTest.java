/*
 * Tests the share addition through the game's "share" and "goToShareApp" calls. It covers the
 * toast when WeChat is missing, sharing a prepared screenshot via WeChat and sharing to Weibo
 * through a cached file. It also covers the events sent for cancelled or failed shares. An image
 * reaches the addition only as a key, "shot", under which its PNG bytes were stored with
 * SetPrepareData. Each test gets a fresh activity and a GameEvents registered as the event handle.
 */
package com.privirix.sdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.privirix.sdk.AdditionManager;
import com.privirix.xsqyx.GameEvents;
import com.privirix.xsqyx.MainActivity;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareDelegateTest {
    private GameEvents events;
    private MainActivity activity;

    @Before
    public void start() {
        events = new GameEvents();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void shareWithPreparedImage(String target) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 8×8 PNG gives the addition real image bytes to decode.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AdditionManager.SetPrepareData("shot", png.toByteArray());
        Map<String, String> args = new HashMap<String, String>();
        args.put("target", target);
        args.put("descript", "Come and play ");
        args.put("url", "http://127.0.0.1/game");
        // image_data carries the key of the prepared data, not the bytes.
        args.put("image_data", "shot");
        AdditionManager.callFunction("share", args);
    }

    @Test
    public void withoutWechatBothCallsSayItIsMissingAndShareIsCancelled() {
        AdditionManager.callFunction("goToShareApp", new HashMap<String, String>());
        // The first toast is the WeChat-missing message.
        assertEquals("微信尚未安装或者版本不支持该功能", ShadowToast.getTextOfLatestToast());

        // A share with no target shows the same message again and reports cancel code 1 with
        // target wechat.
        AdditionManager.callFunction("share", new HashMap<String, String>());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("share", events.type);
        assertEquals(1, events.code);
        assertEquals("wechat", events.intent.get("target"));
    }

    @Test
    public void wechatFirstSharesThePreparedImageThroughWechatOnce() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // A package named com.tencent.mm in the shadow package manager makes WeChat count as
        // installed.
        shadowOf(activity.getPackageManager()).installPackage(wechat);

        shareWithPreparedImage("wechat_first");

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // WeChat receives the image as the Parcelable extra imageData.
        assertNotNull(sent.getParcelableExtra("imageData"));
        assertEquals(0, events.code);
        assertEquals("wechat_first", events.intent.get("target"));
        // The prepared bytes are removed once used, so one key serves one share.
        assertNull(AdditionManager.GetPrepareData("shot"));
    }

    @Test
    public void sinaWritesTheImageToTheCacheFolderAndSharesItsPath() {
        shareWithPreparedImage("sina");

        // For Weibo the image is written to screenshot/shareimage.png under the cache folder and
        // passed by path.
        File pic = new File(activity.getCacheDir(), "screenshot/shareimage.png");
        assertTrue(pic.length() > 0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", sent.getPackage());
        assertEquals(pic.getAbsolutePath(), sent.getStringExtra("imagePath"));
        assertEquals(0, events.code);
        assertEquals("sina", events.intent.get("target"));

        Map<String, String> textOnly = new HashMap<String, String>();
        textOnly.put("target", "sina");
        AdditionManager.callFunction("share", textOnly);
        // Without image_data the Weibo intent carries no imagePath.
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("imagePath"));
    }

    @Test
    public void callbacksOfAnUnknownPlatformNameTheirTargets() {
        ShareDelegate delegate = new ShareDelegate();

        // Called directly with an unknown platform, cancel still reports target wechat with code
        // 1, while an error reports code 2 with an empty target.
        delegate.onCancel(ShareSDK.getPlatform("Unknown"), 9);
        assertEquals(1, events.code);
        assertEquals("wechat", events.intent.get("target"));

        delegate.onError(ShareSDK.getPlatform("Unknown"), 9, new RuntimeException());
        assertEquals(2, events.code);
        assertEquals("", events.intent.get("target"));
    }
}
