package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.output.TeeOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Out;
import standin.Packet;

/**
 * The start (not a test): starts the stand-in backend on its default ports, points the app's own server
 * setting at it, launches the manifest's launcher activity under Robolectric and plays the user steps of
 * {@code -Dsteps="step; step; ..."}, printing the top activity and its visible texts after each step.
 * Steps: click:ID, long:ID, type:ID=TEXT, back, wait:MS, row:ID=N (a list's row, or a view group's child, as a tab),
 * swipe:ID, shot:FILE.png (ID = a view's id name, or
 * for a view without one its text or hint), signin:PLATFORM=UID (the device's account of QQ, WEIXIN, SINA, TENCENT, which
 * the sign-in stand-in hands to the app), elsewhere:USER=PASSWORD (the user logs in on another device), launch (the
 * launcher icon is tapped), restart (the app ends, logged out as its own exit does, and is launched again). In TEXT, $code stands for the last check code the stand-in's log shows.
 * click, long and row stop the run at a view that no finger reaches (no width or height, or outside its window), as click does at a disabled one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	/** One activity of the back stack, with the request code it was started for (-1 for none). */
	private static final class Screen {
		ActivityController<? extends Activity> c;
		int requestCode;
		boolean resumed;
	}

	private final List<Screen> stack = new ArrayList<>();
	private Application app;
	private Toast lastToast;

	@Test
	public void run() throws Exception {
		begin();
		try {
			play(System.getProperty("steps", ""));
		} finally {
			end();
		}
	}

	private Backend backend;
	private Socket other;
	private final PrintStream out = System.out;
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	/** What the last print showed: the top activity and its visible texts. */
	public final StringBuilder screen = new StringBuilder();

	/** Starts the stand-in backend, points the app's own server setting at it and launches the launcher activity. */
	public void begin() throws Exception {
		// -Dstandin.portOffset=N moves the ports (for runs side by side on one machine): tcp by N, the two http by 10 N.
		int off = Integer.getInteger("standin.portOffset", 0);
		System.setOut(new PrintStream(new TeeOutputStream(out, log), true));
		// Native graphics is first used here on the main thread, not by app threads: the native runtime caches its JNI
		// constants (java.nio buffer classes) on a first buffer or file use, and two threads doing that at once abort the JVM.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap one = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		one.compress(Bitmap.CompressFormat.PNG, 100, png);
		one.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
		backend = new Backend().start(6900 + off, 7200 + 10 * off, 16400 + 10 * off);
		// the JVM's http proxy: the other hosts the app names over java.net (recommended apps, update; port 80) reach the tool port
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.httpPort()));
		System.setProperty("http.nonProxyHosts", "t.app.example|localhost|127.*");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
		app = RuntimeEnvironment.getApplication();
		// bindService answers with the manifest's own service, as Android does (Robolectric's default binder is empty)
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, com.pelbevik.download.service.DownloadService.class),
				Robolectric.buildService(com.pelbevik.download.service.DownloadService.class).create().get().onBind(new Intent()));
		// The app's own server setting, as LoginActivity's long press sets it: MySetting "ip" and "port", then reconnect.
		MySetting.getInstance().setIP("t.app.example");
		MySetting.getInstance().setPort(backend.tcpPort());
		MainApplication.getContext().reConnect();
		for (int i = 0; i < 200 && MainApplication.getContext().isNetConnectOK() == -1; i++) {
			idle(50);
		}
		if (off != 0) { // each connect sets the code's own http addresses (fixed ports): keep them on the moved ones
			String tool = "t.app.example:" + backend.httpPort() + "/helper", files = "t.app.example:" + backend.filePort() + "/FileSvr";
			Thread keep = new Thread(() -> {
				for (Backend b = backend; b == backend; LockSupport.parkNanos(100_000)) {
					if (!tool.equals(CommConst.TOOL_SVR_ADDR) || !files.equals(CommConst.FILE_SVR_IP)) {
						BusinessConst.setToolSvrAddr(tool);
						BusinessConst.setFileSvrIp(files);
					}
				}
			});
			keep.setDaemon(true);
			keep.start();
		}
		step("launch");
		System.out.println("== start");
		print();
	}

	/** Plays the steps ("step; step; ..."), printing the screen after each; returns what the last one showed, and the toasts of all. */
	public String play(String steps) throws Exception {
		StringBuilder toasts = new StringBuilder();
		for (String step : steps.split(";")) {
			if (!step.trim().isEmpty()) {
				System.out.println("== " + step.trim());
				step(step.trim());
				settle();
				print();
				int toast = screen.indexOf("  toast: "); // the last line, when a toast came up
				toasts.append(toast < 0 ? "" : screen.substring(toast));
			}
		}
		return screen + toasts.toString();
	}

	public Backend backend() {
		return backend;
	}

	/** What was printed since begin(): the screens and the stand-in's log. */
	public String log() {
		return log.toString();
	}

	/** Closes the activities (as the app's end would) and stops the stand-in. */
	public void end() throws Exception {
		for (Screen sc : stack) {
			sc.c.get().finish();
		}
		route();
		System.setOut(out);
		if (other != null) {
			other.close();
		}
		backend.stop();
		backend = null;
	}

	private void step(String step) throws Exception {
		String[] s = step.split(":", 2);
		String arg = s.length > 1 ? s[1].trim() : "";
		String[] kv = arg.split("=", 2);
		switch (s[0].trim()) {
		case "click":
			View v = reach(find(arg), arg);
			while (!v.isClickable() && v.getParent() instanceof View) { // a tap reaches the clickable view around
				v = (View) v.getParent();
			}
			if (!v.isEnabled()) {
				throw new AssertionError(arg + " is disabled");
			}
			v.performClick();
			break;
		case "long":
			reach(find(arg), arg).performLongClick();
			break;
		case "type":
			TextView t = (TextView) find(kv[0]);
			t.requestFocus();
			Matcher code = Pattern.compile("check code (\\d+)(?![\\s\\S]*check code)").matcher(log.toString());
			t.setText(kv.length < 2 ? "" : code.find() ? kv[1].replace("$code", code.group(1)) : kv[1]);
			break;
		case "back":
			Dialog d = dialog();
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
				if (d != null) {
					d.dispatchKeyEvent(e);
				} else {
					top().dispatchKeyEvent(e);
				}
			}
			break;
		case "swipe":
			swipe(find(arg));
			break;
		case "wait":
			idle(Long.parseLong(arg));
			break;
		case "row":
			View group = reach(find(kv[0]), kv[0]);
			int pos = Integer.parseInt(kv[1].trim());
			if (group instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) group;
				View row = list.getChildAt(pos - list.getFirstVisiblePosition());
				list.performItemClick(row == null ? null : reach(row, step), pos, list.getItemIdAtPosition(pos));
			} else { // e.g. a tab bar: its child N
				reach(((ViewGroup) group).getChildAt(pos), step).performClick();
			}
			break;
		case "shot":
			shot(arg);
			break;
		case "signin":
			Bundle tokens = new Bundle();
			tokens.putString("uid", kv[1]);
			OauthHelper.saveAccount(SHARE_MEDIA.valueOf(kv[0]), tokens, new HashMap<String, Object>(Map.of("screen_name", kv[1], "gender", 1)));
			break;
		case "elsewhere":
			other = new Socket("127.0.0.1", backend.tcpPort());
			other.getOutputStream().write(Packet.frame(ByteOrder.LITTLE_ENDIAN, (byte) 2, 'L', 1, null, (short) 1, Packet.REQ,
					new Out(ByteOrder.LITTLE_ENDIAN).l(0).b(0).str(kv[0]).str(kv[1]).bytes()));
			idle(1000);
			break;
		case "restart":
			MainApplication.getContext().exit(null, true, false);
			idle(1000);
			// fall through: the launcher icon
		case "launch":
			launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName())
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
			idle(500);
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + step);
		}
	}

	/** The view, where a finger can reach it: it has a width and a height and shows inside its window (a scroll view around it
	 * is first scrolled to it, as a finger would); else the run stops, as at a disabled view. */
	private static View reach(View v, String what) {
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		if (!v.getGlobalVisibleRect(new Rect())) {
			int[] at = new int[2];
			v.getLocationInWindow(at);
			throw new AssertionError(what + " is out of reach: " + v.getWidth() + "x" + v.getHeight() + " at " + at[0] + "," + at[1]
					+ " in a window of " + v.getRootView().getWidth() + "x" + v.getRootView().getHeight());
		}
		return v;
	}

	/** A finger drawn from right to left across the view (to the next page), through its window. */
	private void swipe(View v) throws Exception {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t0 = SystemClock.uptimeMillis();
		float y = at[1] + v.getHeight() / 2f;
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t0, t0 + i * 10, action, at[0] + v.getWidth() * (0.9f - 0.08f * i), y, 0);
			v.getRootView().dispatchTouchEvent(e);
			e.recycle();
		}
		idle(400);
	}

	/** Runs the main looper and lets background threads work for ms of real and looper time. */
	private void idle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		do {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			route();
		} while (System.currentTimeMillis() < end);
	}

	private void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame or two: lists lay out their rows
		route();
	}

	/** Starts the activities that the app started and closes the ones that finished, as Android would. */
	private void route() {
		List<IntentForResult> started = new ArrayList<>();
		for (IntentForResult i; (i = shadowOf(app).getNextStartedActivityForResult()) != null;) {
			started.add(0, i);
		}
		shadowOf(app).clearNextStartedActivities();
		for (IntentForResult i : started) {
			launch(i.intent, i.requestCode);
		}
		for (int k = stack.size() - 1; k >= 0; k--) {
			Screen s = stack.get(k);
			if (s.c.get().isFinishing()) {
				if (s.resumed) {
					s.c.pause();
				}
				stack.remove(k);
				System.out.println("  (finished " + s.c.get().getClass().getSimpleName() + ")");
				if (k == stack.size() && k > 0 && s.requestCode >= 0) {
					Activity to = stack.get(k - 1).c.get();
					shadowOf(to).callOnActivityResult(s.requestCode, shadowOf(s.c.get()).getResultCode(), shadowOf(s.c.get()).getResultIntent());
				}
				(s.resumed ? s.c.stop() : s.c).destroy();
			}
		}
		Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (top != null && !top.resumed) {
			top.c.restart().resume().visible();
			top.resumed = true;
		}
	}

	private void launch(Intent intent, int requestCode) {
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
			cn = ri == null ? null : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
		}
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
		} catch (Exception e) {
			System.out.println("  (left to another app: " + intent + ")");
			return;
		}
		int from = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 ? 0 : stack.size();
		for (int k = stack.size() - 1; k >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && from == stack.size(); k--) {
			from = stack.get(k).c.get().getClass() == cls ? k : from;
		}
		for (Screen s : stack.subList(from, stack.size())) {
			s.c.get().finish();
		}
		Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null && below.resumed) {
			below.c.pause();
		}
		System.out.println("  (started " + cls.getSimpleName() + ")");
		Screen s = new Screen();
		s.c = Robolectric.buildActivity(cls, intent.setComponent(cn)).create();
		if (!s.c.get().isFinishing()) { // one that finishes in onCreate is not started, as on Android
			s.c.start().postCreate(null).resume().visible();
			s.resumed = true;
		}
		s.requestCode = requestCode;
		stack.add(s);
		if (below != null && below.resumed) {
			below.c.stop();
			below.resumed = false;
		}
	}

	public Activity top() {
		if (stack.isEmpty()) {
			throw new AssertionError("no activity: the app has closed");
		}
		return stack.get(stack.size() - 1).c.get();
	}

	/** The latest dialog while it shows over the top activity. */
	private Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		Context c = d == null ? null : d.getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return d != null && d.isShowing() && (!(c instanceof Activity) || !stack.isEmpty() && c == top()) ? d : null;
	}

	/** The windows on screen, the topmost first: a popup, a dialog, the top activity. */
	private List<View> windows() {
		List<View> w = new ArrayList<>();
		PopupWindow p = shadowOf(app).getLatestPopupWindow();
		if (p != null && p.isShowing()) {
			w.add(p.getContentView());
		}
		if (dialog() != null) {
			w.add(dialog().getWindow().getDecorView());
		}
		if (!stack.isEmpty()) {
			w.add(top().getWindow().getDecorView());
		}
		return w;
	}

	private View find(String idName) {
		for (View w : windows()) {
			View v = find(w, idName);
			if (v != null) {
				return v;
			}
		}
		throw new AssertionError("no visible view with id " + idName);
	}

	private View find(View v, String idName) {
		if (!seen(v)) {
			return null;
		}
		if (idName.equals(idName(v)) || v.getId() == View.NO_ID && v instanceof TextView
				&& (idName.equals(((TextView) v).getText().toString()) || idName.equals(String.valueOf(((TextView) v).getHint())))) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), idName);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Shown, and not off to the side of its window (as the other pages of a pager are). */
	private static boolean seen(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return v.isShown() && at[0] < v.getRootView().getWidth() && at[0] + v.getWidth() > 0;
	}

	private static String idName(View v) {
		try {
			return v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "#" + Integer.toHexString(v.getId());
		}
	}

	private void print() {
		screen.setLength(0);
		say("activity: " + (stack.isEmpty() ? "(none)" : top().getClass().getName()));
		for (View w : windows()) {
			print(w, "  ");
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast) {
			say("  toast: " + ShadowToast.getTextOfLatestToast());
			lastToast = toast;
		}
	}

	private void print(View v, String indent) {
		if (!seen(v)) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().toString();
			if (t instanceof EditText && text.isEmpty() && t.getHint() != null) {
				text = "(hint: " + t.getHint() + ")";
			}
			if (!text.isEmpty() || t instanceof EditText) {
				String checked = t instanceof CompoundButton ? ((CompoundButton) t).isChecked() ? " [x]" : " [ ]" : "";
				say(indent + idName(v) + " " + v.getClass().getSimpleName() + checked + ": " + text.replace('\n', ' '));
			}
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			say(indent + idName(v) + " " + v.getClass().getSimpleName() + ": " + list.getCount() + " rows");
			for (int i = 0; i < list.getChildCount(); i++) {
				say(indent + "  row " + (list.getFirstVisiblePosition() + i));
				print(list.getChildAt(i), indent + "    ");
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}

	private void say(String line) {
		screen.append(line).append('\n');
		System.out.println(line);
	}

	/** Draws the top activity's window, and a dialog over it, to a PNG file. */
	private void shot(String file) throws Exception {
		View root = top().getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		root.draw(canvas);
		if (dialog() != null) {
			View d = dialog().getWindow().getDecorView();
			canvas.translate((b.getWidth() - d.getWidth()) / 2f, (b.getHeight() - d.getHeight()) / 2f);
			d.draw(canvas);
		}
		try (OutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + file + " (" + b.getWidth() + "x" + b.getHeight() + ")");
	}
}
