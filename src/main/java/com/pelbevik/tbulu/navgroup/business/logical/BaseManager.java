/*
 * Abstract base for the business managers, plus static helpers they share. One static MainHandler
 * on the main looper is created lazily, by any subclass constructor or by callback. callback
 * routes a result to a NotifyListener: a UINotifyListener is reached through a Message handled on
 * the main thread, and any other listener is notified synchronously on the caller's thread.
 * initAll and destroyAll start and stop the system service, settings, location, messaging, group,
 * file and voice managers and caches in a fixed listed order. Small Boolean/Byte conversions round
 * it out.
 */
package com.pelbevik.tbulu.navgroup.business.logical;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.api.proxy.PushListenerRegister;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.ConfigManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.FileDownManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.FileUpManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.MsgFileDownManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.RaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.VoicePlayManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.logical.location.PosManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.logical.treasure.TreasureManager;
import com.pelbevik.tbulu.navgroup.business.service.SystemService;
import com.pelbevik.tbulu.navgroup.business.utils.PhoneContactsManager;
import com.pelbevik.tbulu.navgroup.io.database.access.BaseCache;
import com.pelbevik.tbulu.navgroup.update.UpdateManager;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

/**
 * 业务管理基类
 * 
 */
public abstract class BaseManager {

	/**
	 * msg.what codes that MainHandler and callback switch on; any other value matches no case, and
	 * no listener is notified.
	 */
	public static final int MSG_NOTIFY_ON_ERROR = 1;
	public static final int MSG_NOTIFY_ON_SUCCEED = 2;
	/**
	 * Shared by every subclass and by the static helpers; it stays null until initHandle first
	 * runs.
	 */
	protected static MainHandler mainHandler = null;

	public abstract void init();

	/**
	 * Constructing any subclass guarantees the handler exists before its callbacks are used.
	 */
	public BaseManager(){
		initHandle();
	}

	public abstract void destroy();

	public static void initHandle(){
		// Lazy creation: only the first call builds the handler, and later calls reuse it.
		if(mainHandler==null)mainHandler=new MainHandler();
	}

	/**
	 * Starts components in the listed order, beginning with SystemService and MySetting and ending
	 * with the file and voice managers.
	 */
	public static void initAll(){
		//系统组件初始化
		SystemService.init();
		MySetting.getInstance().init();
		RaskManager.getInstance().init();
		PosManager.getInstance().init();
		BDLocationProvider.getInstance().init();
		LocalAccountManager.getInstance().init();
		MessageManager.getInstance().init();
		FriendManager.getInstance().init();
		GroupManager.getInstance().init();
		ActiveManager.getInstance().init();
		TreasureManager.getInstance().init();
		PushListenerRegister.getInstance().init();
		PhoneContactsManager.getInstance().init();
		BaseCache.initCache();
		ConfigManager.getInstance().init();
		FileDownManager.getDefaultManager().init();
		FileUpManager.getDefaultManager().init();
		MsgFileDownManager.getInstance().init();
		MsgFileDownManager.getInstance().init();
		VoicePlayManager.getInstance().init();
	}

	/**
	 * Stops components in its own order, which differs from initAll's, and also closes Logger and
	 * UpdateManager.
	 */
	public static void destroyAll(){
		SystemService.destroy();
		LocalAccountManager.getInstance().destroy();
		VoicePlayManager.getInstance().destroy();
		FileDownManager.getDefaultManager().destroy();
		FileUpManager.getDefaultManager().destroy();
		MsgFileDownManager.getInstance().destroy();
		MsgFileDownManager.getInstance().destroy();
		RaskManager.getInstance().destroy();
		PosManager.getInstance().destroy();
		BDLocationProvider.getInstance().destroy();
		PushListenerRegister.getInstance().destroy();
		MessageManager.getInstance().destroy();
		FriendManager.getInstance().destroy();
		GroupManager.getInstance().destroy();
		ActiveManager.getInstance().destroy();
		TreasureManager.getInstance().destroy();
		PhoneContactsManager.getInstance().destroy();
		Logger.destroy();
		MySetting.getInstance().destroy();
		BaseCache.destroyCache();
		UpdateManager.getInstance().destory();
	}


	/**
	 * Carries a listener and its data together in Message.obj, so both cross to the main thread in
	 * one message.
	 */
	public static class NotifyHolder{
		public UINotifyListener<?> listener;
		public Object data;
	}

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent the
	 * message.
	 */
	protected static class MainHandler extends Handler{

		public MainHandler(){
			super(Looper.getMainLooper());
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			NotifyHolder holder=(NotifyHolder) msg.obj;
			// An exception thrown by a listener is printed and swallowed, so the handler keeps
			// processing later messages.
			try {
				switch(msg.what){
					case MSG_NOTIFY_ON_ERROR:
						UINotifyListener<Object>errListener=(UINotifyListener<Object>)holder.listener;
						// The false flag marks an error; the data is whatever the sender passed,
						// for example a resultDesc String.
						errListener.notify(holder.data, false);
						break;
					case MSG_NOTIFY_ON_SUCCEED:
						UINotifyListener<Object>sccListener=(UINotifyListener<Object>)holder.listener;
						sccListener.notify(holder.data, true);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Delivers data with a success flag to listener. A null listener is ignored, and msgType must
	 * be one of the two MSG_NOTIFY codes.
	 */
	public static void callback(int msgType,NotifyListener<?> listener,Object data){
		if(listener!=null){
			// Creates the handler if no manager has been constructed yet.
			initHandle();
			Logger.d("#<-->#");
			// A UINotifyListener is queued to the main thread and runs later, in message-queue
			// order. Any other listener is called immediately on the current thread.
			if(listener instanceof UINotifyListener){
				NotifyHolder holder=new NotifyHolder();
				holder.listener=(UINotifyListener<?>)listener;
				holder.data=data;
				Message msg=new Message();
				msg.what=msgType;
				msg.obj=holder;
				mainHandler.sendMessage(msg);
			}else{
				// The synchronous path catches and prints listener exceptions, so a failing
				// listener does not propagate into the caller.
				try {
					switch(msgType){
						case MSG_NOTIFY_ON_ERROR:
							@SuppressWarnings("unchecked")
							NotifyListener<Object>errListener=(NotifyListener<Object>)listener;
							errListener.notify(data, false);
							break;
						case MSG_NOTIFY_ON_SUCCEED:
							@SuppressWarnings("unchecked")
							NotifyListener<Object>sccListener=(NotifyListener<Object>)listener;
							sccListener.notify(data, true);
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 显示提示
	 * @param msg
	 */
	public static void showToast(String msg){
		// Posting to the main thread lets background code show a Toast. It relies on mainHandler
		// having been created by initHandle, a manager constructor or callback.
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * boolean转byte
	 * @param bool
	 * @return 为空或false时返回0,其它返回1
	 */
	public static byte b2y(Boolean bool) {
		// null and false give 0; true gives 1.
		return (byte)((bool == null || !bool) ? 0 : 1);
	}

	/**
	 * byte转boolean
	 * @param val
	 * @return 为1时返回true,其它返回false
	 */
	public static boolean y2b(Byte val) {
		// Only exactly 1 gives true; null, 0 and, for example, 2 give false.
		return (val != null && val == 1);
	}

	/**
	 * Byte拆箱,为空时返回0
	 */
	public static byte y2y(Byte val) {
		// null becomes 0; any other value is unboxed unchanged.
		return val == null ? 0 : val;
	}
}
