/*
 * Routes MMessage objects to receivers keyed by their what number through AbstractBus, and
 * MessageStrategy picks the thread of each delivery. A UIReceiver runs on the main thread, posted
 * there when the sender is on another thread. Other receivers run at once on the sending thread.
 * Every send overload builds an MMessage and passes it to the base send.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 应用内消息总线: 按消息号(what)注册接收者;UIReceiver在主线程中收到消息,其它接收者在发送线程中收到
 */
public class MessageBus extends AbstractBus<MessageBus.MMessage, Integer, MessageBus.MessageStrategy> {

	private static MessageBus instance;

	public static class MMessage {
		public int what;
		public int arg1;
		public int arg2;
		public Object obj;

		public MMessage(int what) {
			this.what = what;
		}

		public int what() {
			return what;
		}

		public int arg1() {
			return arg1;
		}

		public int arg2() {
			return arg2;
		}

		public Object obj() {
			return obj;
		}
	}

	/** 在主线程中接收消息 */
	public static abstract class UIReceiver extends AbstractBus.Receiver<MMessage> {
		private static final long serialVersionUID = 1L;
	}

	public static class MessageStrategy implements AbstractBus.Strategy<MMessage> {
		/**
		 * Created on the first UI delivery from a background thread, under the strategy lock.
		 */
		private Handler handler;

		@Override
		public void deliver(final Receiver<MMessage> receiver, final MMessage message) {
			// Calls the receiver directly when it is not a UIReceiver or the sender is already on
			// the main thread, so main-thread sends reach UI receivers synchronously.
			if (!(receiver instanceof UIReceiver) || Looper.myLooper() == Looper.getMainLooper()) {
				receiver.onReceive(message);
				return;
			}
			synchronized (this) {
				if (handler == null)
					handler = new Handler(Looper.getMainLooper());
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					receiver.onReceive(message);
				}
			});
		}
	}

	private MessageBus() {
		super(new MessageStrategy());
	}

	public static synchronized MessageBus getBusFactory() {
		if (instance == null)
			instance = new MessageBus();
		return instance;
	}

	@Override
	protected Integer keyOf(MMessage message) {
		// Only what is matched, so arg1, arg2 and obj never affect routing.
		return message.what;
	}

	public MMessage createMessage(int what) {
		return new MMessage(what);
	}

	public void send(int what) {
		send(new MMessage(what));
	}

	public void send(int what, int arg1) {
		// Leaves obj null and arg2 at 0.
		send(what, null, arg1, 0);
	}

	public void send(int what, Object obj) {
		send(what, obj, 0, 0);
	}

	public void send(int what, Object obj, int arg1) {
		send(what, obj, arg1, 0);
	}

	public void send(int what, Object obj, int arg1, int arg2) {
		MMessage m = new MMessage(what);
		m.obj = obj;
		m.arg1 = arg1;
		m.arg2 = arg2;
		send(m);
	}
}
