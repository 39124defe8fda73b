package com.jalralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalralix.activity.BusActivity;
import com.jalralix.activity.MainTab;
import com.jalralix.db.DBInitialize;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void mainTabOpensOnTheBusTabWithTheDatabase() {
		MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();

		assertEquals(MainTab.T_BUS, main.getTabHost().getCurrentTabTag());
		assertTrue(main.getCurrentActivity() instanceof BusActivity);
		assertTrue(new File(DBInitialize.DB_PATH, DBInitialize.DB_NAME).isFile());
	}
}
