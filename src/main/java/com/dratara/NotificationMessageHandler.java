/*
 * Builds the notification for each push message and first stores the message's title and target in
 * Location and in static fields of the detail and web activities. The raw JSON's body string
 * supplies title and text, its extra string supplies url and an optional AddSession integer, and
 * the top level may carry alias. An empty url targets xtxx_detailActivity; otherwise webActivity
 * gets the url, with the DES-encrypted alias appended as sessionkey when AddSession is 1. Custom
 * messages go to ClickTrackToastTask.
 */
package com.dratara;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.quarara.DriverAssistant_Web.R;
import com.quarara.DriverAssistant_Web.activity.xtxx_detailActivity;
import com.quarara.crypto.DesCipher;
import com.braratra.webActivity;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.a.a;

import org.json.JSONObject;

class NotificationMessageHandler extends UmengMessageHandler {
    final Location location;
    
    NotificationMessageHandler(Location location) {
        this.location=location;
    }

    @Override
    public void dealWithCustomMessage(Context context, a message) {
        // The Handler is bound to Location's main looper, so the task's toast runs on the UI
        // thread even when this callback arrives on another thread.
        new Handler(this.location.getMainLooper()).post(new ClickTrackToastTask(this, message, context));
    }

    @Override
    public Notification getNotification(Context context, a message) {
        RemoteViews remoteViews;
        Notification notification;
        NotificationCompat.Builder builder;
        try {
        	Log.v("有接收到bbb", "k2 "+message.getRaw().toString());
            // Invalid JSON or a missing required key (body, title, text, extra or url) throws into
            // the outer catch before any field is written, so earlier stored values stay as they
            // were; the notification is still built below.
            JSONObject json = new JSONObject(message.getRaw().toString()); 
            String body = json.getString("body");
            JSONObject json_body = new JSONObject(body); 
            String title=json_body.getString("title");
            String text=json_body.getString("text");
            String alias="";
             try{
            	alias=json.getString("alias");
             }
             catch (Exception e) {
 				e.printStackTrace();
             }
             
            String extra = json.getString("extra"); 
            JSONObject json_extra = new JSONObject(extra);
            String url=json_extra.getString("url");
            String addSession="";
            // AddSession is read as an integer, so 1 becomes "1", while a missing or non-numeric
            // value leaves it empty and no session key is appended.
            try{
            	addSession=String.valueOf(json_extra.getInt("AddSession")) ;
            }
            catch (Exception e) {
   				e.printStackTrace();
               }
            if(url.equals(""))
            {
            	location.now_ts_title=title;
            	location.now_ts_content=text;
            	
            	xtxx_detailActivity.title=title;
            	xtxx_detailActivity.content=text;
            	
            	Log.v("当前推送标题", location.now_ts_title);
            	Log.v("当前推送内容", location.now_ts_content);
            }
            else
            {
            	location.now_ts_title=title;
            	
            	webActivity.title=title;
            	if(addSession.equals("1"))
            	{
            		location.now_ts_content=url+"?sessionkey="+DesCipher.DesJiaMi(alias, "DES_KEY_PLACEHOLDER");
                    Log.v("当前推送标题", location.now_ts_title);
                	Log.v("当前推送内容", location.now_ts_content);
                	
                	webActivity.url=location.now_ts_content;
            	}
            	else
            	{
            		location.now_ts_content=url;
                    Log.v("当前推送标题", location.now_ts_title);
                	Log.v("当前推送内容", location.now_ts_content);
                	
                	webActivity.url=url;
            	}
            }
    
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout depends only on field y: value 1 fills my_notification_view with fields l and
        // m and the icons from getLargeIcon and getSmallIconId; any other value falls back to the
        // superclass's notification.
        switch (message.y) {
            case 1:
                builder = new NotificationCompat.Builder(context);
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.my_notification_view);
                remoteViews.setTextViewText(R.id.notification_title, message.l);
                remoteViews.setTextViewText(R.id.notification_text, message.m);
                remoteViews.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, message));
                remoteViews.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, message));
                builder.setContent(remoteViews);
                // The notification dismisses itself when tapped.
                builder.setAutoCancel(true);
                notification = builder.build();
                notification.contentView=remoteViews;
                break;
            default:
                notification = super.getNotification(context, message);
                break;
        }
        return notification;
    }


}
