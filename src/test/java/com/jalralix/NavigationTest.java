/*
 * Drives MainTab from the bus tab. screen() reads the current tab tag plus the visible top
 * buttons, so each step is checked as a string such as T_CAR back. Other tests call
 * PackageReceiver and Rotations directly. They count database rows before and after a package
 * broadcast, and read the slide animations the tab host gives to the views leaving and entering.
 */
package com.jalralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.jalralix.activity.AboutActivity;
import com.jalralix.activity.R;
import com.jalralix.animation.Rotate3dAnimation;
import com.jalralix.animation.Rotations;
import com.jalralix.db.DBInitialize;
import com.jalralix.javaclass.PackageReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** MainTab's navigation, about, exit, the package receiver and the rotation. */
public class NavigationTest extends AppTest {

	@Before
	public void start() {
		startMain();
	}

	/**
	 * idle() follows each click so that work posted by the click has run before the next check.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private void backKey() {
		current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The current tab and the top buttons shown (back, return-to-bus, car, bike). */
	private String screen() {
		String s = main.getTabHost().getCurrentTabTag();
		String[] names = { "back", "toBus", "car", "bike" };
		int[] ids = { R.id.back, R.id.return_to_bus, R.id.car, R.id.bike };
		for (int i = 0; i < ids.length; i++)
			if (main.findViewById(ids[i]).getVisibility() == View.VISIBLE)
				s += " " + names[i];
		return s;
	}

	@Test
	public void aboutFromAnyTabAndBack() {
		click(main, R.id.about);
		assertEquals("T_ABOUT back", screen());
		assertTrue(current() instanceof AboutActivity);
		backKey();
		assertEquals("T_BUS car bike", screen());

		click(main, R.id.car);
		click(main, R.id.about);
		assertEquals("T_ABOUT back", screen());
		click(main, R.id.back);
		// About opened from the car tab goes back to the car tab, not to the bus tab.
		assertEquals("T_CAR back", screen());
	}

	@Test
	public void carAndBikeOpenTheirMapsAndBackReturnsToBus() {
		click(main, R.id.car);
		assertEquals("T_CAR back", screen());
		backKey();
		assertEquals("T_BUS car bike", screen());
		click(main, R.id.bike);
		assertEquals("T_BIKE back", screen());
		click(main, R.id.back);
		assertEquals("T_BUS car bike", screen());
	}

	@Test
	public void returnToBusRemembersTheScreenItLeft() {
		click(main, R.id.bike);
		click(current(), R.id.query_station);
		assertEquals("T_INTER back toBus", screen());
		click(main, R.id.return_to_bus);
		// return_to_bus leaves the bike screen, and bike then reopens T_INTER rather than the bike
		// map.
		assertEquals("T_BUS car bike", screen());
		click(main, R.id.bike);
		assertEquals("T_INTER back toBus", screen());
	}

	@Test
	public void swipesOnTheBusPictureOpenTrafficAndBikes() {
		click(current(), R.id.changeButton);
		View picture = current().findViewById(R.id.picture_detail_layout);
		// A swipe from right to left (x 400 to 200) opens traffic; a swipe from left to right
		// opens bikes.
		touch(picture, 400, 300, 300, 300, 200, 300);
		assertEquals("T_CAR back", screen());
		click(main, R.id.back);
		touch(picture, 200, 300, 300, 300, 400, 300);
		assertEquals("T_BIKE back", screen());
	}

	@Test
	public void backKeyOnBusGoesHomeAndExitCloses() throws Exception {
		ComponentName home = new ComponentName("org.example.home", "org.example.home.Launcher");
		ShadowPackageManager pm = shadowOf(main.getPackageManager());
		// A launcher with a home filter is registered so that the home intent started by the back
		// key resolves.
		pm.addActivityIfNotPresent(home);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		pm.addIntentFilterForActivity(home, filter);
		backKey();
		// Back on the bus tab starts the home screen instead of finishing MainTab; the exit menu
		// item does finish it.
		assertEquals(home, shadowOf((Activity) main).getNextStartedActivity().getComponent());
		assertFalse(main.isFinishing());

		shadowOf((Activity) main).clickMenuItem(R.id.exit);
		assertTrue(main.isFinishing());
	}

	private static final String[] TABLES = { "historyBusNumSearch", "trafficstore", "busstore", "historyWalk", "bikestore" };

	/** Adds an empty row to each table if asked, then counts the rows of each. */
	private static List<Long> rows(File db, boolean add) {
		SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		List<Long> n = new ArrayList<>();
		for (String table : TABLES) {
			if (add)
				d.execSQL("INSERT INTO " + table + " DEFAULT VALUES");
			n.add(DatabaseUtils.queryNumEntries(d, table));
		}
		d.close();
		return n;
	}

	/** Delivered as the platform does: Robolectric registers the manifest's receiver without its package scheme. */
	@Test
	public void packageBroadcastRebuildsTheDatabaseWithTheShippedStations() {
		File db = new File(DBInitialize.DB_PATH, DBInitialize.DB_NAME);
		// used is the counts after one added row each. fresh is the shipped state, where only
		// bikestore has rows (8), so adding one makes 9.
		List<Long> used = List.of(1L, 1L, 1L, 1L, 9L), fresh = List.of(0L, 0L, 0L, 0L, 8L);
		assertEquals(used, rows(db, true));
		new PackageReceiver().onReceive(main.getApplicationContext(),
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.other")));
		// Removing another package leaves the database as it was.
		assertEquals(used, rows(db, false));
		for (String action : new String[] { Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_REMOVED }) {
			new PackageReceiver().onReceive(main.getApplicationContext(),
					new Intent(action, Uri.parse("package:com.jalralix.activity")));
			// Replacing or removing this package rebuilds the database with the shipped rows. Each
			// pass then adds a row back, so the next action starts from used.
			assertEquals(action, fresh, rows(db, false));
			assertEquals(used, rows(db, true));
		}
	}

	@Test
	public void rotationTurnsTheContainerAndThenRunsTheAction() {
		ViewGroup container = main.findViewById(android.R.id.tabcontent);
		boolean[] ran = { false };
		new Rotations().applyRotation(0, 90, container, () -> ran[0] = true);
		Animation turn = container.getAnimation();
		assertTrue(turn instanceof Rotate3dAnimation);
		assertEquals(Rotations.DURATIONS, turn.getDuration());
		// The action waits for the animation to end, so it has not run yet.
		assertFalse(ran[0]);
		idle(); // draws the frames to the animation's end
		assertTrue(turn.hasEnded());
		assertTrue(ran[0]);
	}

	/** The slide of the view leaving and of the view coming: from and to x of each. */
	private List<Float> slide(int button) {
		View out = main.getTabHost().getCurrentView();
		main.findViewById(button).performClick();
		View in = main.getTabHost().getCurrentView();
		// Read before idle() so that the animations are still attached to both views.
		List<Float> xs = List.of(x(out, "mFromXValue"), x(out, "mToXValue"), x(in, "mFromXValue"), x(in, "mToXValue"));
		idle();
		return xs;
	}

	private static float x(View v, String field) {
		// Reads the animation's private field by reflection.
		return ReflectionHelpers.getField(v.getAnimation(), field);
	}

	@Test
	public void tabHostSlidesByItsBackAndTrafficFlags() {
		float w = main.getResources().getDisplayMetrics().widthPixels;
		// Forward slides the leaving view from 0 to the screen width and brings the new one in
		// from -w. Back and the car button use the opposite direction.
		List<Float> forward = List.of(0f, w, -w, 0f), backOrTraffic = List.of(0f, -w, w, 0f);
		assertEquals(forward, slide(R.id.about));
		assertEquals(backOrTraffic, slide(R.id.back));
		assertEquals(backOrTraffic, slide(R.id.car));
		assertEquals(forward, slide(R.id.about));
	}
}
