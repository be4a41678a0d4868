package com.gallabex.me.ui;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.gson.JsonArray;
import com.gallabex.me.core.EventBase;
import com.gallabex.me.server.IUser;
import com.gallabex.me.server.ServerConfig;

import de.greenrobot.event.EventBus;

import java.util.Hashtable;

public class MessageService extends Service {

  private final IBinder mBinder = new LocalBinder();

  static EventBus eventBus = new EventBus();

  public static EventBus getEventBus() {
    return eventBus;
  }

  static Hashtable<IUser.MsgType, Integer> unreadCounter = new Hashtable<>();

  public static int getUnreadCount(){
    return getUnreadCount(IUser.MsgType.MidetiaShowCmt);
  }

  public static void clearUnreadCount(){
    unreadCounter.clear();
    MessageReceivedEvent received = new MessageReceivedEvent();
    getEventBus().post(received);
  }
  public static class MessageReceivedEvent extends EventBase<Object, JsonArray> {
  }

  public static int getUnreadCount(IUser.MsgType category){
    if(unreadCounter.get(category)!=null){
      return unreadCounter.get(category).intValue();
    }
    return 0;
  }

  public MessageService() {

  }

  @Override
  public IBinder onBind(Intent intent) {
    return mBinder;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    ServerConfig.init();
  }



  public class LocalBinder extends Binder {
    public MessageService getService() {
      return MessageService.this;
    }
  }
}
