// Stand-in for ShareSDK's Platform: a share goes to the app's package as ACTION_SEND; the listener hears if it started.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import java.util.HashMap;

public class Platform {
    private static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Context getContext() {
        return context;
    }

    private String getPackageName() {
        if (SinaWeibo.NAME.equals(name)) {
            return "com.sina.weibo";
        }
        return TencentWeibo.NAME.equals(name) ? "com.tencent.WBlog" : "com.tencent.mm";
    }

    // The platform's app is installed.
    public boolean isClientValid() {
        try {
            context.getPackageManager().getPackageInfo(getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(getPackageName())
                .setType(params.imageData != null || params.imagePath != null ? "image/*" : "text/plain")
                .putExtra(Intent.EXTRA_TITLE, params.title)
                .putExtra(Intent.EXTRA_TEXT, params.text)
                .putExtra("url", params.url)
                .putExtra("imageData", params.imageData)
                .putExtra("imagePath", params.imagePath);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            listener.onError(this, ACTION_SHARE, e);
            return;
        }
        // The listener hears onComplete as soon as the platform's app opens its share screen, on
        // the calling thread and with an empty map, while ShareSDK reports only after the platform
        // has handled the share.
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public static class ShareParams {
        String title;
        String text;
        String url;
        String imagePath;
        Bitmap imageData;
        int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        /**
         * The share type is kept but nothing reads it here, while in ShareSDK it picks the kind of
         * message sent, such as text, image or web page.
         */
        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
