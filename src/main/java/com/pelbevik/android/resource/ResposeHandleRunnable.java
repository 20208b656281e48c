/*
 * Runs a single consumer loop that takes received responses from the shared ResposeQueue and gives
 * each one to a new Task for dispatch. If dispatch throws, it finds the listener registered under
 * the packet's sequence and sends it an error callback with code 1111, picking the callback by the
 * listener's interface type. It then unregisters that listener and logs the command code. The loop
 * runs until setRun(false), pausing 20 ms after each pass.
 */
package com.pelbevik.android.resource;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.inf.IShowLog;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.listener.OnHeartListener;
import com.pelbevik.android.listener.OnLoginOutListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.util.Logger;

public class ResposeHandleRunnable implements Runnable {
	private static Logger log = Logger.getLogger(ResposeHandleRunnable.class);
	private static ResposeHandleRunnable instance = null;
	private ResposeQueue resposeQueue = null;
	private volatile boolean isRun = true;
	
	private ResposeHandleRunnable(){
		resposeQueue = ResposeQueue.getInstance();
	}
	
	public static synchronized ResposeHandleRunnable getInstance() {
		if (instance == null) {
			instance = new ResposeHandleRunnable();
		}
		return instance;

	}
	
	@Override
	public void run() {
		while (isRun) {
			AbstractCommData commData = null;
			if (null != resposeQueue) {
				// Blocks until a response arrives; null comes back only when the wait is
				// interrupted, and that pass then skips dispatch.
				commData = resposeQueue.getRespose();

			} else {
				commData = ResposeQueue.getInstance().getRespose();
			}
			if (commData != null) {
 				Task task = new Task();
				task.setSubmitTime(System.currentTimeMillis());
				task.setCommData(commData);
				try {
					task.action();
				} catch (Exception e) {
					e.printStackTrace();
					// The sequence is the key under which the listener was registered, so the
					// failure is reported only to the caller that issued this request.
					short sequence = commData.getHead().getSequence();
					Object listener = ListenerManager.getInstance().getListener(sequence);
					if(listener != null){
						Class interface_class = listener.getClass();
						// Only the first interface declared by the listener class, or by its
						// nearest superclass that declares one, is compared. A
						// listener matching none of these gets no callback but is still removed
						// below.
						while (interface_class != null && interface_class.getInterfaces().length == 0) {
							interface_class = interface_class.getSuperclass();
						}
						// Yields null when no class in the chain declares an interface, so none of
						// the branches below match.
						interface_class = interface_class == null ? null : interface_class.getInterfaces()[0];
						if(interface_class==OnResultListener.class){
							((OnResultListener) listener).onResponse(sequence, 1111, "数据解析异常");		
						} else if(interface_class==OnResultTListener.class){
							OnResultTListener onResultTListener = ((OnResultTListener) listener);
							onResultTListener.onResponse(sequence, 1111, "数据解析异常",null);
						} else if(interface_class==OnFileProgressListener.class){
							OnFileProgressListener onFileProgressListener = ((OnFileProgressListener) listener);
							onFileProgressListener.onProgressChanged(sequence, 1111, "数据解析异常",0L,0,System.currentTimeMillis());
						}else if(interface_class==OnHeartListener.class ){
							((OnHeartListener)listener).onResponse(sequence,1111,"数据解析异常");
							
						}else if(interface_class==OnLoginOutListener.class ){
							((OnLoginOutListener)listener).onResponse(sequence,1111,"数据解析异常");
							
						}
						// Runs whether or not a branch matched, so the listener is unregistered
						// even when it got no callback.
						ListenerManager.getInstance().remove(sequence);
						
					}

					// The first command-code byte is printed as a character and the second as a
					// number, e.g. bytes 'L' and 3 log as L3.
					char cmd = (char) (commData.getHead().getCmdCode()[0]);
					byte subcmd = commData.getHead().getCmdCode()[1];

					log.info("" + cmd + (int) subcmd + "解析时出现错误!异常信息为-->" + e);
					try {
						// A separate try block keeps a failure in the display hook from ending the
						// loop thread.
						IShowLog showLog=ListenerManager.getInstance().getShowLog();
						showLog.showLog("" + cmd + (int) subcmd + "解析时出现错误!异常信息为-->" + e);
					} catch (Exception e2) {
						e2.printStackTrace();
					}

				}

			}
			
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		
	}


	public boolean isRun() {
		return isRun;
	}

	/**
	 * Stopping takes effect only when the current pass ends, which may mean waiting for the next
	 * response to arrive.
	 */
	public void setRun(boolean isRun) {

		this.isRun = isRun;
	}
	
}
