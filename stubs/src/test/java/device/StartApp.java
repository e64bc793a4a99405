package device;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.symedex.arto.android.AndroidLauncher;

import flickr.LocalFlickr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app from its launcher activity on the device stand-in, with the Flickr
 * service stand-in, draws frames and writes target/screen.png.
 * Run it with: xvfb-run -a mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		LocalFlickr.start();
		Device<AndroidLauncher> device =
				new Device<AndroidLauncher>(AndroidLauncher.class, new Intent(Intent.ACTION_MAIN), 480, 800);
		device.frames(30);
		Pixmap screen = device.screenshot();
		PixmapIO.writePNG(Gdx.files.absolute(System.getProperty("user.dir") + "/target/screen.png"), screen);
		System.out.println("Arto started; screenshot written to target/screen.png");
	}
}
