/*
 * Ties JPush to the activity lifecycle. It initializes on create and passes resume and pause on to
 * JPush. On start it clears local notifications, and on stop it schedules four local reminders at
 * 10 hours, 1 day, 3 days and 7 days ahead. Each reminder time goes through deferPastQuietHours,
 * which moves late-evening and early-morning times to 10:00. Because onStart clears the queue, the
 * reminders set by the last onStop fire only if the app is not started again before they are due.
 */
package com.privirix.sdk.jpush;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.privirix.sdk.QCAddition;
import com.privirix.sdk.Toolkit.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JPushDelegate extends QCAddition{    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        JPushInterface.init(ToolUtil.currentActivity);
    }
    
    // 推送时间落在 21:00 之后或 9:00 之前时，顺延到 10:00
    public long  deferPastQuietHours(long nowTime)
    {
    	long pushtime= nowTime;
    	Date date = new Date(pushtime);
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
	    String datastr = formatter.format(date);
	    // HHmm is read as one number in the default time zone, so 21:30 gives 2130 and the
	    // comparisons below work on clock time.
	    int hourMinute = Integer.parseInt(datastr.substring(8,12));
	    int hour = Integer.parseInt(datastr.substring(8,10));
	    int minute = Integer.parseInt(datastr.substring(10,12));
	    if(hourMinute > 2100)
	    {
	    // Example: 22:15 adds (24-22+10)*3600-15*60 = 42300 s, which lands at 10:00 the next day.
	    // Exactly 21:00 (2100) is not moved, and seconds and milliseconds are kept.
	    pushtime += ((24 - hour + 10) * 3600 - minute * 60) * 1000;
	   }
	   else if(hourMinute < 900)
	   {
	    // Example: 07:40 adds (10-7)*3600-40*60 = 8400 s, which gives 10:00 the same day. Exactly
	    // 09:00 stays as it is.
	    pushtime += ((10 - hour) * 3600 - minute * 60) * 1000;
	   }

    	return pushtime;
    }

	@Override
	public void onStart() {
		JPushInterface.clearLocalNotifications(ToolUtil.currentActivity);
	}
	
	@Override
    public void onStop() {
    	// 离线10小时
    	JPushLocalNotification ln = new JPushLocalNotification();
		ln.setBuilderId(0);
		ln.setContent("尊敬的酋长大人，您离线时间已经满了哟，快上线领取离线奖励吧！");
		ln.setTitle("新石器英雄");
		ln.setNotificationId(11111111);
		long pushTime = System.currentTimeMillis() + 10 * 3600 * 1000;

		pushTime=deferPastQuietHours(pushTime);

		ln.setBroadcastTime(pushTime);
		JPushInterface.addLocalNotification(ToolUtil.currentActivity, ln);

		// 离线1天
		JPushLocalNotification ln1 = new JPushLocalNotification();
		ln1.setBuilderId(0);
		ln1.setContent("尊敬的酋长大人，您已经1天没有来了，赶快上线登录吧，可能有意外惊喜等着你哦～");
		ln1.setTitle("新石器英雄");
		ln1.setNotificationId(2222222);
		long pushTime1 = System.currentTimeMillis() + 24 * 3600 * 1000; 

		pushTime1=deferPastQuietHours(pushTime1);
		ln1.setBroadcastTime(pushTime1);
		JPushInterface.addLocalNotification(ToolUtil.currentActivity, ln1);

		// 离线3天 
		JPushLocalNotification ln2 = new JPushLocalNotification();
		ln2.setBuilderId(0);
		ln2.setContent("尊敬的酋长大人，您已经3天没有来了，赶快上线登录吧，可能有意外惊喜等着你哦～");
		ln2.setTitle("新石器英雄");
		ln2.setNotificationId(3333333);
		long pushTime2 = System.currentTimeMillis() + 72 * 3600 * 1000; 

		pushTime2=deferPastQuietHours(pushTime2);
	
		ln2.setBroadcastTime(pushTime2);
		JPushInterface.addLocalNotification(ToolUtil.currentActivity, ln2);

		// 离线7天
		JPushLocalNotification ln3 = new JPushLocalNotification();
		ln3.setBuilderId(0);
		ln3.setContent("尊敬的酋长大人，您已经7天没有来了，赶快上线登录吧，可能有意外惊喜等着你哦～");
		ln3.setTitle("新石器英雄");
		ln3.setNotificationId(44444444);
		// The offset is computed in int: 168*3600*1000 = 604,800,000, which is still below
		// Integer.MAX_VALUE before it is added to the long time.
		long pushTime3 = System.currentTimeMillis() + 168 * 3600 * 1000; 
		
		pushTime3=deferPastQuietHours(pushTime3);

		ln3.setBroadcastTime(pushTime3);
		JPushInterface.addLocalNotification(ToolUtil.currentActivity, ln3);
	}
	
	@Override
	public void onResume() {		
		JPushInterface.onResume(ToolUtil.currentActivity);
	}
	
	@Override
	public void onPause() {
		JPushInterface.onPause(ToolUtil.currentActivity);
	}
}
