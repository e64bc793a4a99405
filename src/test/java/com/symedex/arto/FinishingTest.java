/*
 * Drives the finishing panel's crop, border and text tools, and its previous button, against a
 * photo imported at a 1024 bound from a 3000x2000 picture, which gives 1024x682. setUp imports the
 * photo, moves one panel on from the effect panel and keeps the FinishingSidePanel found in the UI
 * tree. Tests tap panel controls by actor name, let transitions settle, then compare the photo
 * stack's top texture before and after Apply, pixel by pixel through Device.pixels.
 */
package com.symedex.arto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.symedex.arto.android.lib.R;
import com.symedex.arto.effect.SketchEffect;
import com.symedex.arto.ui.ColorOptionBar;
import com.symedex.arto.ui.EffectPanel;
import com.symedex.arto.ui.FinishingSidePanel;
import com.symedex.arto.ui.HighlightWindow;
import com.symedex.arto.ui.TextManager;
import com.symedex.arto.ui.UIButton;

import device.Device;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The finishing panel's tools, on a 1024x682 photo with the sketch effect applied. */
@RunWith(RobolectricTestRunner.class)
public class FinishingTest extends AppTest {
	/**
	 * Set in setUp and searched by tap(name) for the tool buttons.
	 */
	FinishingSidePanel panel;

	/**
	 * Searches depth-first in child order, testing each child before descending into it, and
	 * returns the first actor of the type, or null.
	 */
	static <T extends Actor> T find(Group group, Class<T> type) {
		for (Actor child : group.getChildren()) {
			if (type.isInstance(child)) return type.cast(child);
			T found = child instanceof Group ? find((Group) child, type) : null;
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * True if any Label anywhere under the group has exactly this text.
	 */
	static boolean hasText(Group group, String text) {
		for (Actor child : group.getChildren()) {
			if (child instanceof Label && ((Label) child).getText().toString().equals(text)
					|| child instanceof Group && hasText((Group) child, text)) return true;
		}
		return false;
	}

	<T extends Actor> T gadget(Class<T> type) {
		// Searches the whole UI stage, so it also finds actors outside the side panel, such as the
		// crop window or the help overlay.
		return find(Arto.instance().getUIStage().getRoot(), type);
	}

	/** Lets the UI's transitions run to their end. */
	void settle() {
		// Runs the main looper's tasks due within one second, then two frames so the UI can draw
		// the result.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		device.frames(2);
	}

	void tap(String name) {
		Actor actor = panel.findActor(name);
		// A hidden control fails the test with its name, rather than receiving a tap that does
		// nothing.
		assertTrue(name, actor.isVisible());
		device.tap(actor);
		device.frames(2);
	}

	/** Imports the picture at 1024x682, then goes on from the effect panel to the finishing panel. */
	@Before
	public void setUp() throws Exception {
		start(new Intent(Intent.ACTION_MAIN));
		Settings.incTimesOfHelpShown(EffectPanel.class);
		Group root = Arto.instance().getUIStage().getRoot();
		// The 1024 bound scales the 3000x2000 picture to 1024 by 682, since 2000*1024/3000 is
		// 682.67 and is cut down to 682.
		device.tap(root.findActor("1024"));
		device.tap(root.findActor("gallery"));
		Intent chooser = shadowOf(device.activity).getNextStartedActivityForResult().intent;
		shadowOf(device.activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture("big.png", 3000, 2000)));
		// Waits up to 500 frames for the first photo on the stack.
		device.frameUntil(() -> photos().peek() != null, 500);
		Arto.instance().getUIStage().nextPanel();
		settle();
		panel = gadget(FinishingSidePanel.class);
	}

	@Test
	public void cropCutsThePhotoToTheWindowAndShowsItsHelp() throws Exception {
		tap(Resource.EditCrop);
		tap(Resource.Crop_1_1);
		HighlightWindow window = gadget(HighlightWindow.class);
		Vector2 position = new Vector2(), extent = new Vector2();
		window.getWindow(position, extent);
		// A 1:1 window is square and narrower than the photo's 682-pixel height.
		assertEquals(extent.x, extent.y, 0);
		assertTrue(extent.x < 682);

		device.tap(Arto.instance().getUIStage().getHelpButton());
		device.frames(2);
		UIStage.HelpOverlay help = find(Arto.instance().getUIStage().getRoot(), UIStage.HelpOverlay.class);
		assertTrue(hasText(help, "drag to\nmove window"));
		// A tap at the left edge closes the help overlay.
		device.tap(5, 400);
		settle();

		Pixmap before = Device.pixels(photos().getTopPhoto());
		tap(Resource.Apply);
		assertEquals((int) extent.x, photos().getTopPhoto().getWidth());
		assertEquals((int) extent.y, photos().getTopPhoto().getHeight());
		// The sketch's line down the middle of the photo stays where it was.
		Pixmap after = Device.pixels(photos().getTopPhoto());
		for (int x = 0; x < extent.x; x++) {
			// A pixel at (x + position.x, 300) before the crop must land at (x, 300 - position.y)
			// after it, so the crop is a pure shift with no scaling.
			assertEquals(before.getPixel(x + (int) position.x, 300), after.getPixel(x, 300 - (int) position.y));
		}

		// Free: the corner dragged in makes the window smaller on both sides.
		tap(Resource.EditCrop);
		tap(Resource.CropFree);
		window = gadget(HighlightWindow.class);
		// Starts at the window's bottom-right corner, turning the stage's upward y into the
		// screen's downward y over an 800-pixel height.
		float x = window.getX() + window.getWidth(), y = 800 - window.getY();
		// Moving 60 pixels left and 30 up drags that corner inwards, so both sides of the window
		// shrink.
		device.drag(x, y, x - 60, y - 30, 5);
		Vector2 dragged = new Vector2();
		window.getWindow(position, dragged);
		assertTrue(dragged.x < extent.x * 0.8f && dragged.y < extent.y * 0.9f);
		tap(Resource.Apply);
		assertEquals((int) dragged.x, photos().getTopPhoto().getWidth());
		assertEquals((int) dragged.y, photos().getTopPhoto().getHeight());
	}

	@Test
	public void cropFlipTurnsTheWindowAndCancelKeepsThePhoto() throws Exception {
		Texture photo = photos().getTopPhoto();
		tap(Resource.EditCrop);
		tap(Resource.Crop_3_2);
		HighlightWindow window = gadget(HighlightWindow.class);
		Vector2 position = new Vector2(), extent = new Vector2();
		window.getWindow(position, extent);
		// 3:2 gives a width over height of 1.5, and the flip turns it to 2/3.
		assertEquals(1.5f, extent.x / extent.y, 0.01f);
		tap(Resource.ROIFlip);
		window.getWindow(position, extent);
		assertEquals(2 / 3f, extent.x / extent.y, 0.01f);
		tap(Resource.Cancel);
		// Cancel leaves the very same texture on top and removes the crop window.
		assertSame(photo, photos().getTopPhoto());
		assertNull(gadget(HighlightWindow.class));
	}

	@Test
	public void borderPolaroidFramesThePhotoInThePickedColour() throws Exception {
		tap(Resource.EditBorder);
		tap(Resource.BorderPolaroid);
		tap(Resource.Palette);
		// The colour is read from the swatch at option 2 of the colour bar's centre, and compared
		// later as an RGBA8888 value.
		UIButton swatch = (UIButton) find(panel, ColorOptionBar.class).getCenter().getOption(2);
		int picked = Color.rgba8888(swatch.getImage().getColor());
		device.tap(swatch);
		tap(Resource.Palette);
		settle();
		tap(Resource.Apply);
		Texture photo = photos().getTopPhoto();
		// A margin of a twentieth of 1024 on three sides, four of them under the photo.
		assertEquals(1024 + 2 * 51, photo.getWidth());
		// The margin is 1024/20 = 51.2, cut to 51. The width becomes 1024 + 2*51 = 1126, and the
		// height 682 + 5*51 = 937.
		assertEquals(682 + 5 * 51, photo.getHeight());
		Pixmap pixels = Device.pixels(photo);
		assertEquals(picked, pixels.getPixel(2, 2));
		// (2,2) lies in the top-left margin. The row at height - 100 is 837, which is below the
		// photo's last row at 51 + 682 = 733. (600,300) falls inside the photo.
		assertEquals(picked, pixels.getPixel(600, photo.getHeight() - 100));
		assertNotEquals(picked, pixels.getPixel(600, 300));
	}

	@Test
	public void textTypedThroughTheOverlayIsPrintedInItsBoxOnly() throws Exception {
		Pixmap before = Device.pixels(photos().getTopPhoto());
		tap(Resource.EditText);
		TextManager texts = gadget(TextManager.class);
		Group box = texts.getActive().getTextManip();
		// Tapping the text box opens the platform's input overlay, whose text_input and apply
		// views are used next.
		device.tap(box);
		device.frames(2);
		EditText input = device.activity.findViewById(R.id.text_input);
		input.setText("Hi");
		device.activity.findViewById(R.id.apply).performClick();
		device.frames(2);
		assertEquals("Hi", find(box, Label.class).getText().toString());
		// Cancelled, the input leaves the text as it is.
		device.tap(box);
		device.frames(2);
		((EditText) device.activity.findViewById(R.id.text_input)).setText("Ho");
		device.activity.findViewById(R.id.cancel).performClick();
		device.frames(2);
		assertEquals("Hi", find(box, Label.class).getText().toString());
		// Turns the box's y-up stage coordinates into pixmap rows counted from the top of the
		// 682-row photo.
		float left = box.getX(), top = 682 - box.getY() - box.getHeight(), right = left + box.getWidth(), bottom = top + box.getHeight();
		tap(Resource.Apply);

		Pixmap after = Device.pixels(photos().getTopPhoto());
		int changed = 0;
		for (int y = 0; y < 682; y++) {
			for (int x = 0; x < 1024; x++) {
				if (before.getPixel(x, y) != after.getPixel(x, y)) {
					changed++;
					// Every changed pixel must lie within the box, give or take 4 pixels.
					assertTrue(x + "," + y, x > left - 4 && x < right + 4 && y > top - 4 && y < bottom + 4);
				}
			}
		}
		// More than 100 changed pixels shows the text was actually drawn, and not left out.
		assertTrue(changed > 100);
	}

	@Test
	public void aSecondTextEnablesMinusAndADoubleTapRemovesIt() throws Exception {
		tap(Resource.EditText);
		TextManager texts = gadget(TextManager.class);
		Actor minus = panel.findActor(Resource.Minus);
		// With only one text on the photo, minus stays hidden.
		assertFalse(minus.isVisible());
		tap(Resource.Plus);
		assertEquals(2, texts.getNumTexts());
		// One tap on minus leaves both texts. The second tap, within two frames, removes one and
		// hides minus again.
		tap(Resource.Minus);
		assertEquals(2, texts.getNumTexts());
		tap(Resource.Minus);
		assertEquals(1, texts.getNumTexts());
		assertFalse(minus.isVisible());
	}

	@Test
	public void previousPopsTheEditingEffect() throws Exception {
		// The effect's output at the top of the stack must come back as the top photo, with the
		// sketch effect active again.
		Texture sketch = photos().peek();
		tap(Resource.Prev);
		settle();
		assertSame(sketch, photos().getTopPhoto());
		assertTrue(Arto.instance().getPhotoStage().getPhotoFrame().getEffect() instanceof SketchEffect);
	}
}
