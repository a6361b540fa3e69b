/*
 * The README's start command, a launcher and not a test. Stands in for a device: starts the
 * stand-in server (StubServer) on 127.0.0.1, points the app at it (the setting fund.server), then
 * under Robolectric creates FundApp and launches FundSplashActivity with the launcher intent as
 * Android would, runs the main looper (and the services and activities the screens start) until
 * the home screen shows its data, and prints the activity reached and its visible texts.
 * On a first start the splash shows the guide, whose last page the launcher taps, as a user would.
 * The app's classes are named by string, so that this file compiles whatever the app's state.
 * Usage: StartApp [port]   (port 0 or none: a free one)
 */
package stubs.server;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public final class StartApp {

	static final String APP = "com.elveza.android.fund.activity.";
	/** How long (in simulated time on the main looper) the launcher waits for the home screen. */
	static final long LIMIT_MS = 60000;

	private StartApp() {
	}

	public static void main(String[] args) throws Exception {
		StubServer server = StubServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.setProperty("fund.server", server.base());
		System.out.println("stand-in server at " + server.base());
		Result result = new JUnitCore().run(Device.class);
		for (Failure f : result.getFailures()) {
			System.out.println("start failed: " + f.getTrace());
		}
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * The device: on Wi-Fi (Robolectric's default network is a 2G one with no type name), and
	 * reporting the app's task, started from the launcher, to getRunningTasks, as Android does.
	 */
	public static void prepareDevice(Application app) {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(app, APP + "FundSplashActivity");
		task.topActivity = task.baseActivity;
		Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** The device: one run from the launcher intent to the home screen. */
	@RunWith(RobolectricTestRunner.class)
	public static class Device {

		@Test
		public void start() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			System.out.println("application: " + app.getClass().getName());
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(app, APP + "FundSplashActivity");
			prepareDevice(app);
			ActivityController<? extends Activity> current = launch(launch);
			List<ActivityController<? extends Activity>> started = new ArrayList<>();
			started.add(current);
			long waited = 0;
			long idleSince = 0;
			while (waited < LIMIT_MS) {
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(10);
				waited += 100;
				Intent service = Shadows.shadowOf(app).getNextStartedService();
				if (service != null) {
					startService(service);
				}
				Intent next = Shadows.shadowOf(current.get()).getNextStartedActivity();
				if (next != null) {
					System.out.println(current.get().getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
					if (current.get().isFinishing()) {
						current.pause().stop().destroy();
					} else {
						current.pause().stop();
					}
					current = launch(next);
					started.add(current);
					idleSince = waited;
					continue;
				}
				if (current.get().getClass().getName().equals(APP + "FundHomeActivity")) {
					if (homeShowsData(current.get())) {
						break;
					}
				} else if (waited - idleSince > 5000 && tapGuide(current.get())) {
					idleSince = waited;
				}
			}
			Activity shown = current.get();
			System.out.println("activity reached: " + shown.getClass().getName());
			System.out.println("visible texts:");
			List<String> texts = new ArrayList<>();
			collectTexts(shown.getWindow().getDecorView(), texts);
			for (String t : texts) {
				System.out.println("  " + t);
			}
			if (!shown.getClass().getName().equals(APP + "FundHomeActivity")) {
				throw new AssertionError("the home screen did not show within " + LIMIT_MS + " ms");
			}
		}

		@SuppressWarnings("unchecked")
		static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup();
		}

		/** Runs a started service as Android would: create, then the start command. */
		@SuppressWarnings("unchecked")
		static void startService(Intent intent) {
			try {
				Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				Robolectric.buildService(c, intent).create().startCommand(0, 1);
				System.out.println("service started: " + c.getSimpleName());
			} catch (Exception e) {
				System.out.println("service " + intent.getComponent() + " failed: " + e);
			}
		}

		/** The home shows data once its banner gallery holds the banners from the server. */
		static boolean homeShowsData(Activity home) {
			View gallery = home.findViewById(id(home, "gallery"));
			return gallery instanceof AdapterView && ((AdapterView<?>) gallery).getCount() > 0;
		}

		/** On the guide (first start), taps the button of its last page, as a user would. */
		static boolean tapGuide(Activity activity) {
			View gallery = activity.findViewById(id(activity, "gallery"));
			if (!(gallery instanceof AdapterView) || gallery.getVisibility() != View.VISIBLE) {
				return false;
			}
			Adapter adapter = ((AdapterView<?>) gallery).getAdapter();
			View page = adapter.getView(adapter.getCount() - 1, null, (ViewGroup) gallery);
			View button = page.findViewById(id(activity, "btn_to_main"));
			System.out.println("guide: tapping " + ((TextView) button).getText());
			return button.performClick();
		}

		static int id(Activity activity, String name) {
			return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		}

		static void collectTexts(View v, List<String> out) {
			if (!v.isShown()) {
				return;
			}
			if (v instanceof TextView) {
				CharSequence t = ((TextView) v).getText();
				if (t != null && t.toString().trim().length() > 0) {
					out.add(t.toString().trim());
				}
			}
			if (v instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) v;
				for (int i = 0; i < g.getChildCount(); i++) {
					collectTexts(g.getChildAt(i), out);
				}
			}
		}
	}
}
