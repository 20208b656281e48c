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
import android.graphics.Canvas;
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
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.utils.MySetting;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/**
 * The start (not a test): starts the stand-in backend on its default ports, points the app's own server
 * setting at it, launches the manifest's launcher activity under Robolectric and plays the user steps of
 * {@code -Dsteps="step; step; ..."}, printing the top activity and its visible texts after each step.
 * Steps: click:ID, long:ID, type:ID=TEXT, back, wait:MS, row:ID=N, swipe:ID, shot:FILE.png (ID = a view's id name).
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
	/** What the last print showed: the top activity and its visible texts. */
	public final StringBuilder screen = new StringBuilder();

	/** Starts the stand-in backend, points the app's own server setting at it and launches the launcher activity. */
	public void begin() throws Exception {
		// -Dstandin.portOffset=N moves the ports (for runs side by side on one machine): tcp by N, the two http by 10 N.
		int off = Integer.getInteger("standin.portOffset", 0);
		backend = new Backend().start(6900 + off, 7200 + 10 * off, 16400 + 10 * off);
		app = RuntimeEnvironment.getApplication();
		// The app's own server setting, as LoginActivity's long press sets it: MySetting "ip" and "port", then reconnect.
		MySetting.getInstance().setIP("t.app.example");
		MySetting.getInstance().setPort(backend.tcpPort());
		MainApplication.getContext().reConnect();
		if (off != 0) {
			BusinessConst.setToolSvrAddr("t.app.example:" + backend.httpPort() + "/helper");
			BusinessConst.setFileSvrIp("t.app.example:" + backend.filePort() + "/FileSvr");
		}
		for (int i = 0; i < 200 && MainApplication.getContext().isNetConnectOK() == -1; i++) {
			idle(50);
		}
		launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
		idle(500);
		System.out.println("== start");
		print();
	}

	/** Plays the steps ("step; step; ..."), printing the screen after each; returns what the last one showed. */
	public String play(String steps) throws Exception {
		for (String step : steps.split(";")) {
			if (!step.trim().isEmpty()) {
				System.out.println("== " + step.trim());
				step(step.trim());
				settle();
				print();
			}
		}
		return screen.toString();
	}

	public void end() throws Exception {
		backend.stop();
	}

	private void step(String step) throws Exception {
		String[] s = step.split(":", 2);
		String arg = s.length > 1 ? s[1].trim() : "";
		String[] kv = arg.split("=", 2);
		switch (s[0].trim()) {
		case "click":
			View v = find(arg);
			if (!v.isEnabled()) {
				throw new AssertionError(arg + " is disabled");
			}
			v.performClick();
			break;
		case "long":
			find(arg).performLongClick();
			break;
		case "type":
			TextView t = (TextView) find(kv[0]);
			t.requestFocus();
			t.setText(kv.length > 1 ? kv[1] : "");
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
			AdapterView<?> list = (AdapterView<?>) find(kv[0]);
			int pos = Integer.parseInt(kv[1].trim());
			list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
			break;
		case "shot":
			shot(arg);
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + step);
		}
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
		shadowOf(Looper.getMainLooper()).idle();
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
		s.c = Robolectric.buildActivity(cls, intent.setComponent(cn)).setup();
		s.requestCode = requestCode;
		s.resumed = true;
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
		if (idName.equals(idName(v))) {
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
