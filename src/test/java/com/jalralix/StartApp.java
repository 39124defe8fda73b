/*
 * Starts MainTab under Robolectric with native graphics and a 480x800 mdpi screen, then idles the
 * main looper. It then draws the window's decor view into a bitmap and saves it as
 * target/start.png.
 */
package com.jalralix;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jalralix.activity.MainTab;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, host's part only: starts MainTab, the manifest's launcher, under Robolectric and
 * writes its window to target/start.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
		// Lets posted layout work finish so the decor view has its size before it is used for the
		// bitmap.
		shadowOf(Looper.getMainLooper()).idle();
		View window = main.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality of 100 has no effect. The path is relative to the
			// working directory.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
