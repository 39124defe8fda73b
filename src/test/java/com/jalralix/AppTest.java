package com.jalralix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ComponentCaller;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalralix.activity.GetBusNumActivity;
import com.jalralix.activity.InputNavigationInfoActivity;
import com.jalralix.activity.MainTab;
import com.jalralix.activity.Transport_Interchange;
import com.jalralix.businfoget.BusInfoGetImp;
import com.jalralix.db.DBHelperImp;
import com.jalralix.db.IDBHelper;
import com.jalralix.map.MapApplication;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test helper: starts MainTab as the launcher does, waits on the app's threads by idling the main
 * looper, and clears the app's static state that outlives an activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ActivityController<MainTab> controller;
	protected MainTab main;

	@Before
	public void clearAppState() {
		IDBHelper db = ReflectionHelpers.getStaticField(DBHelperImp.class, "dbConnectorImp");
		if (db != null)
			db.close();
		ReflectionHelpers.setStaticField(DBHelperImp.class, "dbConnectorImp", null);
		ReflectionHelpers.setStaticField(BusInfoGetImp.class, "busInfoGet", null);
		MapApplication.busNumList.clear();
		MapApplication.listTransit.clear();
		MapApplication.detail_run.clear();
		MapApplication.string_RoutePlan.clear();
		MapApplication.name_to_geoPoint.clear();
		MapApplication.startPoint = "";
		MapApplication.endPoint = "";
		MapApplication.myPlace = null;
		MapApplication.startGeoPoint = null;
		MapApplication.endGeoPoint = null;
		Transport_Interchange.isInputStartPoint = false;
		Transport_Interchange.isInputEndPoint = false;
		InputNavigationInfoActivity.start_or_end = null;
		GetBusNumActivity.isShowBusNum = false;
	}

	@After
	public void stopMain() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	protected MainTab startMain() {
		controller = Robolectric.buildActivity(MainTab.class).setup();
		main = controller.get();
		idle();
		return main;
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T current() {
		return (T) main.getCurrentActivity();
	}

	/**
	 * Starts the screen that a tab's activity last asked for with startActivityForResult (the
	 * platform records it on MainTab), with the intent it was given.
	 */
	protected <T extends Activity> T openRequested(Class<T> type) {
		ShadowActivity.IntentForResult request = shadowOf((Activity) main).getNextStartedActivityForResult();
		assertTrue("no screen was asked for", request != null);
		assertTrue(request.intent.getComponent().getClassName(), request.intent.getComponent().getClassName().equals(type.getName()));
		requestCode = request.requestCode;
		return Robolectric.buildActivity(type, request.intent).setup().get();
	}

	private int requestCode;

	/** Hands the finished screen's result to the tab's activity that asked for it, as the platform does. */
	protected void returnResult(Activity requester, Activity screen) {
		ShadowActivity shadow = shadowOf(screen);
		assertTrue("the screen has not finished", screen.isFinishing());
		ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchActivityResult",
				ClassParameter.from(String.class, ReflectionHelpers.getField(requester, "mEmbeddedID")),
				ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, shadow.getResultCode()),
				ClassParameter.from(Intent.class, shadow.getResultIntent()),
				ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "test"));
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * Waits until none of the app's own threads (the Thread subclasses in com.jalralix) is alive,
	 * and the main looper has handled what they posted without starting another.
	 */
	protected static void waitForAppThreads() {
		waitFor(() -> {
			boolean quiet = noAppThreadAlive();
			idle();
			return quiet && noAppThreadAlive();
		});
	}

	private static boolean noAppThreadAlive() {
		return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith("com.jalralix."));
	}

	/** Touches v along the points x1, y1, x2, y2, ...: down at the first, up at the last, 20 ms apart. */
	protected static void touch(View v, float... xy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0, n = xy.length / 2; i < n; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: i == n - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, xy[2 * i], xy[2 * i + 1], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}
}
