/*
 * End-to-end tests of the sketch effect. Each test starts the app and imports a 600 by 400
 * two-colour picture through the base class, then taps or drags named actors on the Device and
 * reads back the effect's output texture. importWithoutWalkthrough marks the effect panel's help
 * as already shown so that no overlay covers the controls, and keeps the top photo as sketch.
 * darkPixels measures that texture along row 200, so presets and drags can be compared by how much
 * of that row turns dark. The last test skips the marking in order to watch the walkthrough
 * itself.
 */
package com.symedex.arto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.symedex.arto.effect.Effect;
import com.symedex.arto.effect.Parameter;
import com.symedex.arto.ui.ActionBar;
import com.symedex.arto.ui.EffectPanel;
import com.symedex.arto.ui.OptionBar;

import device.Device;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sketch effect on an imported photo: presets, adjusting, A/B, custom presets, saving, going back. */
@RunWith(RobolectricTestRunner.class)
public class EffectTest extends AppTest {
	Texture sketch;

	/** Imports the photo with the new-user walkthrough already seen. */
	void importWithoutWalkthrough() throws Exception {
		start(new Intent(Intent.ACTION_MAIN));
		// The counter is raised before the import, so the walkthrough already counts as seen when
		// the panel opens.
		Settings.incTimesOfHelpShown(EffectPanel.class);
		importPicture(600, 400);
		sketch = photos().getTopPhoto();
	}

	Effect effect() {
		return Arto.instance().getPhotoStage().getPhotoFrame().getEffect();
	}

	Parameter selected() {
		return effect().getAdjuster().getSelected();
	}

	/** How many of the sketch's pixels are dark. */
	int darkPixels() {
		Pixmap p = Device.pixels(sketch);
		int n = 0;
		for (int x = 0; x < p.getWidth(); x++) {
			// The top byte of the packed pixel is compared with 128, so a pixel counts when that
			// channel is below half.
			if ((p.getPixel(x, 200) >>> 24) < 128) n++;
		}
		return n;
	}

	@Test
	public void photoTurnsIntoASketch() throws Exception {
		importWithoutWalkthrough();
		Pixmap p = Device.pixels(sketch);
		// Flat areas stay light, and the edge between red and blue turns dark.
		assertTrue((p.getPixel(100, 200) >>> 24) > 200);
		assertTrue((p.getPixel(500, 200) >>> 24) > 200);
		int darkest = 255;
		// The red-blue edge is at x = 300, so columns 290 to 309 span ten pixels on each side of
		// it.
		for (int x = 290; x < 310; x++) {
			darkest = Math.min(darkest, p.getPixel(x, 200) >>> 24);
		}
		assertTrue(darkest < 128);
	}

	@Test
	public void builtinPresetsLoadTheirParameters() throws Exception {
		importWithoutWalkthrough();
		OptionBar presets = (OptionBar) actor("bold").getParent();
		assertEquals(3, presets.getChildren().size);
		device.tap(actor("fine"));
		// Waits until fine's value of 0.008 is selected, then runs two more frames so the texture
		// is redrawn before counting.
		device.frameUntil(() -> selected().getValue() == 0.008f, 300);
		device.frames(2);
		int fine = darkPixels();
		device.tap(actor("bold"));
		assertTrue(device.frameUntil(() -> selected().getValue() == 0.03f, 300));
		device.frames(2);
		// Bold's larger value of 0.03, against fine's 0.008, must darken more of row 200.
		assertTrue(darkPixels() > fine);
	}

	@Test
	public void dragsAdjustAndSelectParameters() throws Exception {
		importWithoutWalkthrough();
		float before = selected().getValue();
		int dark = darkPixels();
		// A horizontal drag selects and raises the stroke parameter; the vertical drag that
		// follows, from y 450 up to y 250, selects darkness.
		device.drag(100, 300, 400, 300, 10);
		assertEquals("stroke", selected().getName());
		assertTrue(selected().getValue() > before);
		assertNotEquals(dark, darkPixels());
		device.drag(240, 450, 240, 250, 10);
		assertEquals("darkness", selected().getName());
	}

	@Test
	public void abShowsTheOriginalWhilePressed() throws Exception {
		importWithoutWalkthrough();
		Vector2 p = actor("AB").localToStageCoordinates(new Vector2(10, 10));
		// Stage y grows upwards while touch y grows downwards, so subtracting from the screen
		// height of 800 flips it.
		float x = p.x, y = 800 - p.y;
		long down = android.os.SystemClock.uptimeMillis();
		device.touch(MotionEvent.ACTION_DOWN, x, y, down);
		// While the button is pressed, the drawn texture is the stack's peek(), the photo under
		// the effect; on release it is the sketch again.
		assertSame(photos().peek(), ((TextureRegionDrawable) photos().getDrawable()).getRegion().getTexture());
		device.touch(MotionEvent.ACTION_UP, x, y, down);
		assertSame(sketch, ((TextureRegionDrawable) photos().getDrawable()).getRegion().getTexture());
	}

	@Test
	public void viewToggleShowsFullSizeAndTheMoverPans() throws Exception {
		importWithoutWalkthrough();
		Vector2 fit = photos().localToStageCoordinates(new Vector2(600, 0));
		assertTrue(fit.x <= 480);
		device.tap(actor("zoom-1"));
		device.frames(2);
		Vector2 origin = photos().localToStageCoordinates(new Vector2(0, 0));
		// At full size, 600 local units must span 600 stage units, within half a unit.
		assertEquals(600, photos().localToStageCoordinates(new Vector2(600, 0)).x - origin.x, 0.5f);
		assertTrue(actor("move").isVisible());
		device.tap(actor("move"));
		device.drag(200, 300, 300, 300, 5);
		assertEquals(origin.x + 100, photos().localToStageCoordinates(new Vector2(0, 0)).x, 20);
		device.tap(actor("zoom-fit-screen"));
		assertFalse(actor("move").isVisible());
	}

	@Test
	public void customPresetsAreAddedAndDeletedWithADoubleTap() throws Exception {
		importWithoutWalkthrough();
		device.tap(actor("presets"));
		device.frames(30);
		device.tap(actor("plus"));
		device.frames(2);
		device.tap(actor("plus"));
		device.frames(2);
		OptionBar custom = ((ActionBar) actor("plus").getParent()).getCenter();
		assertEquals(2, custom.getChildren().size);
		Button first = (Button) custom.getChildren().get(0);
		// Each custom preset is a local file named after its button in the SketchEffect preset
		// directory, with a .png thumbnail beside it.
		FileHandle data = Gdx.files.local(Resource.getCustomPresetDir("SketchEffect") + first.getName());
		assertTrue(data.exists());
		assertTrue(Gdx.files.local(data.path() + ".png").exists());

		// The minus actor turns on delete mode; a double tap on a preset button then removes the
		// preset, its data file and its thumbnail.
		device.tap(actor("minus"));
		device.tap(first);
		device.tap(first);
		device.frames(2);
		assertFalse(data.exists());
		assertFalse(new File(data.file().getPath() + ".png").exists());
		assertEquals(1, custom.getChildren().size);
		assertEquals("01", ((OptionBar.OptionButton) custom.getChildren().get(0)).getCaption().getText().toString());
	}

	@Test
	public void aTapOnThePhotoClosesTheCustomPresets() throws Exception {
		importWithoutWalkthrough();
		device.tap(actor("presets"));
		device.frames(30);
		// A tap in the middle of the photo must close the custom presets, uncheck the presets
		// toggle and bring back previous and next, after which drags adjust the effect again.
		device.tap(240, 300);
		device.frames(30);
		assertFalse(actor("plus").getParent().isVisible());
		assertFalse(((Button) actor("presets")).isChecked());
		assertTrue(actor("previous").isVisible() && actor("next").isVisible());
		float before = selected().getValue();
		device.drag(100, 300, 400, 300, 10);
		assertTrue(selected().getValue() > before);
	}

	@Test
	public void instantSaveWritesAJpeg() throws Exception {
		importWithoutWalkthrough();
		device.tap(actor("ui-instant-save-button"));
		File dir = new File(Arto.platform().getExternalPicturesStorage());
		assertTrue(device.frameUntil(() -> dir.list() != null && dir.list().length == 1 && dir.list()[0].endsWith(".jpg"), 300));
	}

	@Test
	public void previousRemovesTheEffect() throws Exception {
		importWithoutWalkthrough();
		device.tap(actor("previous"));
		device.frames(30);
		assertNull(photos().peek());
		assertNull(Arto.instance().getPhotoStage().getPhotoFrame().getEffect());
		assertTrue(actor("gallery").isVisible());
	}

	int helpOverlays() {
		int n = 0;
		for (Actor a : Arto.instance().getUIStage().getRoot().getChildren()) {
			if (a instanceof UIStage.HelpOverlay) n++;
		}
		return n;
	}

	@Test
	public void walkthroughPlaysTheFirstTimeOnly() throws Exception {
		start(new Intent(Intent.ACTION_MAIN));
		importPicture(600, 400);
		device.frames(200);
		assertEquals(1, helpOverlays());
		assertFalse(Settings.toShowHelp(EffectPanel.class));
		// Leaving and re-entering the panel must not add a second overlay, because the help is now
		// marked as shown.
		Arto.instance().getUIStage().prevPanel();
		device.frames(30);
		Arto.instance().getUIStage().nextPanel();
		device.frames(200);
		assertEquals(1, helpOverlays());
	}
}
