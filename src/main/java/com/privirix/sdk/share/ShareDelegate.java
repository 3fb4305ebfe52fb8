/*
 * Turns key/value share requests into ShareSDK shares on WeChat Moments, Sina Weibo or Tencent
 * Weibo, and reports each outcome through AdditionManager.handleEvent as a "share" event with an
 * error-code ordinal and a "target" value. onCreate must run first so that ShareSDK is initialised
 * before any getPlatform call. share builds the parameters for the chosen platform and registers
 * this object as the listener. The three callbacks map the platform name back to a target string,
 * reading bWechatFirst (set by share) to tell "wechat_first" from "wechat".
 */
package com.privirix.sdk.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.R;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.privirix.sdk.AdditionManager;
import com.privirix.sdk.QCAddition;
import com.privirix.sdk.QCErrorCode;
import com.privirix.sdk.Toolkit.ToolUtil;
import com.privirix.sdk.addition.IShareSupport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShareDelegate extends QCAddition implements IShareSupport , PlatformActionListener  {
	
	/**
	 * Written by every WeChat-path call to share and read by all three callbacks; it is one field,
	 * so it reflects the most recent WeChat share.
	 */
	public boolean bWechatFirst=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        ShareSDK.initSDK(ToolUtil.currentActivity);
	}

	/**
	 * Only acts for target "wechat" (the default when the key is absent); "wechat_first" and every
	 * other target do nothing and send no event.
	 */
	public void goToShareApp(Map<String, String> parameters) {
		String target="wechat";
        if(parameters.containsKey("target"))
        {
        	target=parameters.get("target");
        }
		if ("wechat".equalsIgnoreCase(target)){
			Platform wei = ShareSDK.getPlatform(WechatMoments.NAME);
			if (!wei.isClientValid()){
				ToolUtil.ShowMessage("微信尚未安装或者版本不支持该功能");
			}else{
			// Any exception from the launch, not just a missing client, shows the same message.
			try {
				ToolUtil.currentActivity.startActivity(ToolUtil.currentActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
			} catch (Exception e) {
				ToolUtil.ShowMessage("微信尚未安装或者版本不支持该功能");
			}
			}
		}			
		
	}

	@Override
	public void share(Map<String, String> parameters) {
		String url="";
		if(parameters.containsKey("url"))
        {
        	url =parameters.get("url");
        }
		
		String text="";
		if(parameters.containsKey("title"))
        {
			text=parameters.get("title");
        }
		String content="";
		if(parameters.containsKey("descript"))
        {
			content=parameters.get("descript");
        }
		String image_data;
		String image_url="";
		byte[] image_data_byte = null;
		
		if(parameters.containsKey("image"))
        {
			image_url=parameters.get("image");
        }
		
		// The "image_data" value is a key into AdditionManager's prepared data, which is fetched
		// and then removed, so each blob is used once.
		if(parameters.containsKey("image_data"))
        {
			image_data = parameters.get("image_data");
			if(image_data.length()>0){
				image_data_byte=AdditionManager.GetPrepareData(image_data);
				AdditionManager.RemovePrepareData(image_data);
			}
        }
		
		Bitmap img = null;
		Platform.ShareParams sp;
		// An image URL takes priority; if both are given, the prepared bytes are still consumed
		// but ignored, and undecodable bytes leave img null.
		if(image_url.length()>0){
			img = ToolUtil.GetWebPng(image_url);
		}else{	
			if(image_data_byte!=null)
				img = BitmapFactory.decodeByteArray(image_data_byte, 0, image_data_byte.length);
		}
		
		String target="wechat";
		if(parameters.containsKey("target"))
        {
        	target=parameters.get("target");
        }
		if ("wechat".equalsIgnoreCase(target)||"wechat_first".equalsIgnoreCase(target)){
			if ("wechat_first".equalsIgnoreCase(target))
				bWechatFirst = true;
			else
				bWechatFirst = false;
			Platform wei = ShareSDK.getPlatform(WechatMoments.NAME);
			// A missing or unsupported client is reported as a cancel, not as an error.
			if (!wei.isClientValid()){
				ToolUtil.ShowMessage("微信尚未安装或者版本不支持该功能");
				AdditionManager.handleEvent("share", QCErrorCode.CanelOperation.ordinal(),
		                "target",target
		        );
			}else{
				sp = new Platform.ShareParams();
				sp.setTitle(text);
				sp.setText(content);
				sp.setImageData(img);
				sp.setUrl(url);
				sp.setShareType(4);
				wei.setPlatformActionListener(this); // 设置分享事件回调
				wei.share(sp);
			}		
		}else if ("sina".equalsIgnoreCase(target)){
			try{
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			// This share call needs a file path, so the bitmap is written to the cache's
			// "screenshot" folder as shareimage.png, replacing any earlier file there.
			String path = R.getCachePath(weibo.getContext(), "screenshot");	
			File picDir=new File(path);
			if (!picDir.exists()){
				picDir.mkdir();
			}
			File pic = new File(picDir, "shareimage.png");                               
			
			// With no image, the text is shared alone.
			if (img != null){
				FileOutputStream fileOutputStream = new FileOutputStream(pic.getAbsolutePath());
				try{
				img.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
				fileOutputStream.flush();
				}finally{
	            fileOutputStream.close();
				}
			}

			Platform.ShareParams sps = new Platform.ShareParams();
			// The URL is appended with no separator, e.g. content "Hi " and url "u" give "Hi u".
			sps.setText(content + url);
			if (img != null)
				sps.setImagePath(pic.getAbsolutePath());
			weibo.setPlatformActionListener(this); // 设置分享事件回调
			weibo.share(sps);	
			
			} catch (FileNotFoundException e) {
				AdditionManager.handleEvent("share", QCErrorCode.CanelOperation.ordinal(),
		                "target",target
		        );
			} catch (IOException e) {
				AdditionManager.handleEvent("share", QCErrorCode.CanelOperation.ordinal(),
		                "target",target
		        );
			}
		}else if ("tencent".equalsIgnoreCase(target)){
			// Only the description text is shared here; title, URL and image are dropped, and an
			// unrecognised target falls through with no event.
			Platform weibo = ShareSDK.getPlatform(TencentWeibo.NAME);
			Platform.ShareParams sps = new Platform.ShareParams();
			sps.setText(content);
			weibo.setPlatformActionListener(this); // 设置分享事件回调
			weibo.share(sps);	
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
		// Unlike onComplete and onError, which default to an empty string, an unrecognised
		// platform is reported here as "wechat".
		String sns="wechat";
		if(SinaWeibo.NAME.equalsIgnoreCase(platform.getName()))
			sns = "sina";
		else if(TencentWeibo.NAME.equalsIgnoreCase(platform.getName()))
			sns = "tencent";
		else if(WechatMoments.NAME.equalsIgnoreCase(platform.getName()))
		{
			sns = "wechat";
			if (bWechatFirst)
				sns = "wechat_first";
			
		}
		
		AdditionManager.handleEvent("share", QCErrorCode.CanelOperation.ordinal(),
                "target",sns
        );
		
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> hashMap) {
		String sns="";
		
		if(SinaWeibo.NAME.equalsIgnoreCase(platform.getName()))
			sns = "sina";
		else if(TencentWeibo.NAME.equalsIgnoreCase(platform.getName()))
			sns = "tencent";
		else if(WechatMoments.NAME.equalsIgnoreCase(platform.getName())) 
		{
			sns = "wechat";
			if (bWechatFirst)
				sns = "wechat_first";
			
		}
		AdditionManager.handleEvent("share", QCErrorCode.SUCCESS.ordinal(),
                "target",sns);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		String sns="";
		if(SinaWeibo.NAME.equalsIgnoreCase(platform.getName()))
			sns = "sina";
		else if(TencentWeibo.NAME.equalsIgnoreCase(platform.getName()))
			sns = "tencent";
		else if(WechatMoments.NAME.equalsIgnoreCase(platform.getName()))
		{
			sns = "wechat";
			if (bWechatFirst)
				sns = "wechat_first";
			
		}
		// The throwable is not forwarded; callers only get the SYSTEM_ERROR code and target.
		AdditionManager.handleEvent("share", QCErrorCode.SYSTEM_ERROR.ordinal(),
                "target",sns
        );
	}
}
