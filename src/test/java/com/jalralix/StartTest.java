/*
 * Starts MainTab and checks that it opens on the bus tab, with BusActivity current and the
 * database file created at DBInitialize's path.
 */
package com.jalralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalralix.activity.BusActivity;
import com.jalralix.activity.MainTab;
import com.jalralix.db.DBInitialize;

import java.io.File;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void mainTabOpensOnTheBusTabWithTheDatabase() {
		startMain();

		assertEquals(MainTab.T_BUS, main.getTabHost().getCurrentTabTag());
		assertTrue(current() instanceof BusActivity);
		assertTrue(new File(DBInitialize.DB_PATH, DBInitialize.DB_NAME).isFile());
	}
}
