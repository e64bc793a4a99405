package com.symedex.arto.ui;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.SnapshotArray;
import com.symedex.arto.Resource;
import com.symedex.arto.effect.Effect;
import com.symedex.arto.toolbox.FrameBuffer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Presets in writable storage, which can be added from the current effect and deleted in removing
 * mode.
 */
class EffectSidePanel$CustomPresets extends EffectSidePanel$Presets {
	
	private boolean mRemovingMode = false;
	
	EffectSidePanel$CustomPresets(EffectSidePanel panel) {
		super(panel);
	}
	
	@Override
	protected String getPresetIconPath(String fn) {
		return Resource.getCustomPresetIconDir(fn);
	}

	@Override
	protected String getPresetPath(String fn) {
		return Resource.getCustomPresetDir(fn);
	}

	private boolean isRemovingMode() {
		return mRemovingMode;
	}

	/**
	 * Renders a square crop of the effect output, scaled to the mask size, and multiplies it by
	 * the mask. It writes the result as PNG and returns the texture. The mask must be square.
	 * Example: for 400x300 the crop is x=50, w=300; for 300x400 it is y=25, h=300.
	 */
	private Texture savePresetIcon(FileHandle saveTo) {
		final TextureRegion mask = Resource.instance().getRegion("preset-button-mask");
		int sz = mask.getRegionWidth();
		int szH = mask.getRegionHeight();
		assert sz == szH;
		Texture t = new Texture(sz, szH, Pixmap.Format.RGBA8888);
		int x = 0, y = 0;
		Texture effect = mPanel.mAttachedEffect.afterEffect();
		int w = effect.getWidth(), h = effect.getHeight();
		if (w > h) {
			x = (int)((w - h) * 0.5f);
			w = h;
		} else {
			y = (int)((h - w) * 0.25f);
			h = w;
		}
		SpriteBatch batch = new SpriteBatch();
		FrameBuffer fbo = new FrameBuffer(t);
		fbo.begin();
		batch.setProjectionMatrix(new Matrix4().setToOrtho2D(0.0f, 0.0f, sz, szH));
			batch.begin();
			batch.draw(effect, 0.0f, 0.0f, sz, szH, x, y, w, h, false, true);
			batch.enableBlending();
			// GL_ZERO and GL_SRC_COLOR give dst*src, so the mask's colour scales the image already
			// drawn.
			batch.setBlendFunction(GL20.GL_ZERO, GL20.GL_SRC_COLOR);
			batch.draw(mask, 0.0f, 0.0f);
			batch.end();
			// The pixels are read while the FBO is still bound, so they come from the icon texture
			// and not the screen.
			Pixmap p = ScreenUtils.getFrameBufferPixmap(0, 0, sz, szH);
		fbo.end();
		PixmapIO.writePNG(saveTo, p);
		fbo.dispose();
		batch.dispose();
		p.dispose();
		
		return t;
	}
	
	public Button addPreset(Effect e) {
		// The name comes from the time to the millisecond, so two presets saved in the same
		// millisecond would share a name. The data is written at path and the icon at path +
		// ".png".
		String fn = new SimpleDateFormat("yy-MMdd-HHmm-ssSSS").format(new Date());
		final String path = getPresetPath(e.name()) + fn;
		mPanel.mActionListener.onAddPreset(makeFileHandle(path));
		Texture presetIcon = savePresetIcon(makeFileHandle(path + ".png"));
		Resource.addPresetIcon(fn, presetIcon);
		return addPresetButton(fn);
	}

	public void enableRemovingMode(boolean el) {
		mRemovingMode = el;
		uncheckAll();
		SnapshotArray<Actor> a = getChildren();
		// In removing mode a pressed button gets no colour and a checked one turns red. Otherwise
		// a pressed button shows blue.
		if (el) {
			for (Actor b : a) {
				CommandButton cmd = (CommandButton) b;
				cmd.setDownBgColor(null);
				cmd.setCheckedBgColor(Resource.RED_50);
			}
		} else {
			for (Actor b : a) {
				CommandButton cmd = (CommandButton) b;
				cmd.setDownBgColor(Resource.BLUE_50);
				cmd.setCheckedBgColor(null);
			}
		}		
	}
	
	@Override
	protected FileHandle makeFileHandle(String path) {
		// On desktop, presets go to external storage, which libGDX roots at the user's home;
		// elsewhere they go to app-local storage.
		return Gdx.app.getType() == ApplicationType.Desktop ?
			   Gdx.files.external(path) : Gdx.files.local(path);
	}

	@Override
	public void handleCommand(String path, Button sender) {
		if (isRemovingMode()) {
			// Deletion happens on the tap that unchecks an already checked preset, so the first
			// tap selects it and the second deletes it.
			if (!sender.isChecked()) {
				removeButton(sender);
				FileHandle h = makeFileHandle(getPresetPath(mPanel.mAttachedEffect.name()) + path);
				// FileHandle.toString() gives the path, so this names the icon next to the preset
				// file.
				FileHandle hh = makeFileHandle(h + ".png");
				h.delete();
				hh.delete();
				// renumber the remaining presets
				Array<? extends Button> b = getButtons();
				// Captions become 1-based and two-digit, for example "01", "02".
				for (int i = 0; i < b.size; i++) {
					((OptionBar$OptionButton) b.get(i)).getCaption().setText(String.format("%02d", i + 1));
				}
			}
		} else {
			super.handleCommand(path, sender);
		}
	}

}
