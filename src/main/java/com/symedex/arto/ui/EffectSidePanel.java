/*
 * Builds a side panel for the current photo effect, docked at the bottom or on the right. The
 * panel holds a toolbar and, beneath or beside it, a stack with a built-in preset bar and a custom
 * preset bar; toggling hides one bar before the other is shown. Preset taps, the plus and minus
 * buttons and paging commands all arrive as string commands. Panel commands are offered to the
 * ActionListener first. Presets are loaded and saved through that listener, and each saved custom
 * preset gets a PNG icon rendered from the effect's output through a frame buffer. File paths are
 * built from the attached effect's name, so setEffect and setListener must both be called before
 * any preset is tapped or added.
 */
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
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.SnapshotArray;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;
import com.symedex.arto.UIStage;
import com.symedex.arto.effect.Effect;
import com.symedex.arto.toolbox.FrameBuffer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the CommandButton handler for the "previous", "next", "plus" and "minus" buttons created
 * by the toolbar and the custom preset bar.
 */
public class EffectSidePanel extends SidePanel implements CommandButton.Handler {

	/** Hears the panel's commands and preset requests: the attached effect. */
	public interface ActionListener {
		/**
		 * Returning true means the listener consumed the command, and handleCommand then does
		 * nothing more with it.
		 */
		boolean onAction(String cmd);
		/**
		 * The callback runs once the preset has been applied. Plain taps pass an empty one, and
		 * icon regeneration passes the runnable that handles the next preset.
		 */
		void onLoadPreset(FileHandle handle, Runnable callback);
		void onAddPreset(FileHandle handle);
	}

	/**
	 * handleCommand tolerates null here, but the preset load and add paths call it without a null
	 * check.
	 */
	EffectSidePanel.ActionListener mActionListener;

	/**
	 * Set by setEffect. Its name selects the preset directories, and its afterEffect texture is
	 * the source for preset icons.
	 */
	Effect mAttachedEffect;
	EffectSidePanel.EffectToolbar mToolbar = new EffectSidePanel.EffectToolbar(this);

	private EffectSidePanel.BuiltinPresetBar mBuiltinPresetBar = new EffectSidePanel.BuiltinPresetBar(this);
	private EffectSidePanel.CustomPresetBar mCustomPresetBar;
	private Stack mActionBarStack = new Stack();
	
	public EffectSidePanel() {
		super(SidePanel.Side.BOTTOM);
		
		mActionBarStack.add(mBuiltinPresetBar);
		
		// The custom bar is added to the stack second, so it draws over the built-in bar. It is
		// hidden at once so the built-in presets show first.
		mCustomPresetBar = new EffectSidePanel.CustomPresetBar(this);
		mActionBarStack.add(mCustomPresetBar);
		mCustomPresetBar.hide();
		
		rotateToHorizontal();
	}
	
	/**
	 * Builds a two-row table, each row a gesture icon followed by a caption, and pins it to the
	 * photo frame. Each icon gets right padding of a quarter of its width (an 80-wide icon gets
	 * 20). In portrait the table is raised by half its height; in landscape it is shifted left by
	 * 15% of its width.
	 */
	private void attachPhotoAdjustHelp(UIStage.HelpOverlay helps) {
		Table t = new Table();
		Image up = new Image(Resource.get("touch-dragged-up"));
		float w = up.getPrefWidth(), h = up.getPrefHeight();
		t.add(up).size(w, h).padRight(w * 0.25f);
		t.add(new InfoOverlay.Info("to select the effect parameters"))
			.left();
		t.row().padTop(0.4f * h);
		t.add(new Image(Resource.get("touch-dragged-x"))).size(w, h)
		.padRight(w * 0.25f);
		t.add(new InfoOverlay.Info("to adjust the selected parameters"))
			.left();
		t.setSize(t.getPrefWidth(), t.getPrefHeight());
		if (Arto.instance().getUIStage().isPortrait()) {
			helps.addHelp(Arto.instance().getPhotoStage().getPhotoFrame(),
						  t, 0.0f, t.getPrefHeight() * 0.5f);
		} else {
			helps.addHelp(Arto.instance().getPhotoStage().getPhotoFrame(),
					  	  t, -t.getPrefWidth() * 0.15f, 0.0f);
		}
	}
	
	/**
	 * f is true when the custom bar is hidden, meaning this call opens it. Closing leaves deletion
	 * mode first so the bar reopens in normal mode. Actions.after waits for the actions already
	 * queued on the outgoing bar, such as its hide, before the incoming bar is shown. The toolbar
	 * side actor is hidden before opening and is restored only after closing finishes.
	 */
	final void toggleCustomPresetBar() {
		boolean f = mCustomPresetBar.isHidden();
		if (!f) {
			mCustomPresetBar.enableRemovingMode(false);
		}
		final ActionBar a = f ? mBuiltinPresetBar : mCustomPresetBar;
		final ActionBar b = f ? mCustomPresetBar : mBuiltinPresetBar;
		if (f) {
			mToolbar.showSideActor(false);
		}
		a.hide();
		a.addAction(Actions.after(Actions.run(new Runnable() {
			@Override
			public void run() {
				b.show();
				if (!f) {
					mToolbar.showSideActor(true);
				}
			}
		})));
	}
	
	/**
	 * The custom bar adds its own helps only if it is visible. Toolbar and gesture helps are added
	 * only while the built-in bar shows.
	 */
	@Override
	public void attachHelps(UIStage.HelpOverlay helps) {
		mCustomPresetBar.attachHelps(helps);
		if (!mBuiltinPresetBar.isVisible()) {
			return;
		}
		mToolbar.attachHelps(helps);
		attachPhotoAdjustHelp(helps);
	}
	
	/**
	 * The right slot is the "next" CommandButton set by EffectToolbar.
	 */
	public Button getApplyButton() {
		return (Button) mToolbar.getRightSlot();
	}

	public Button getBuiltPresetButton(int index) {
		return mBuiltinPresetBar.getCenter().getOption(index);
	}

	/**
	 * Returns the panel's thickness in either orientation: the smaller of its preferred width and
	 * height.
	 */
	public float getMargin() {
		return Math.min(getPrefWidth(), getPrefHeight());
	}

	/**
	 * The listener gets first refusal. The fallbacks run only when there is no listener or it
	 * returns false. For "minus", the button's new checked state decides whether deletion mode
	 * turns on or off.
	 */
	@Override
	public void handleCommand(String cmd, Button sender) {
		if (mActionListener == null || !mActionListener.onAction(cmd)) {
			if (cmd == "next") {
				Arto.instance().getUIStage().nextPanel();
			} else if (cmd == "previous") {
				Arto.instance().getUIStage().prevPanel();				
			} else if (cmd == "plus") {
				mCustomPresetBar.addPreset(mAttachedEffect);
			} else if (cmd == "minus") {
				mCustomPresetBar.enableRemovingMode(sender.isChecked());
			}
		}
	}

	/**
	 * @return true if custom presets are closed (by this method), otherwise false
	 */
	public boolean onUnhandledTouch() {
		// Closing is skipped while move mode is on. The presets toggle has programmatic change
		// events disabled, so unchecking it here does not call toggleCustomPresetBar a second
		// time.
		if (!mCustomPresetBar.isHidden() &&
			!mToolbar.isMoveMode()) {
			toggleCustomPresetBar();
			mToolbar.uncheckCustomPresetsToggle();
			return true;
		}
		return false;
	}

	@Override
	public void rotateToHorizontal() {
		// Rebuilds the table cells from scratch: the toolbar row sits over the preset stack, and
		// both fill the width.
		clearChildren();
		
		mToolbar.rotateToHorizontal();
		mBuiltinPresetBar.rotateToHorizontal();
		mCustomPresetBar.rotateToHorizontal();
		
		add(mToolbar).expandX().fillX();
		row();
		add(mActionBarStack).expandX().fillX();
		
		setAttachingSide(SidePanel.Side.BOTTOM);
	}

	@Override
	public void rotateToVertical() {
		// In vertical layout, the toolbar and stack share one row and fill the height, with the
		// panel docked on the right.
		clearChildren();
		
		mToolbar.rotateToVertical();
		mBuiltinPresetBar.rotateToVertical();
		mCustomPresetBar.rotateToVertical();
		
		add(mToolbar).expandY().fillY();
		add(mActionBarStack).expandY().fillY();
		
		setAttachingSide(SidePanel.Side.RIGHT);
	}
	
	/**
	 * Both bars rebuild their preset lists from the new effect's directories.
	 */
	public void setEffect(Effect e) {
		mAttachedEffect = e;
		mBuiltinPresetBar.updatePresets(mAttachedEffect);
		mCustomPresetBar.updatePresets(mAttachedEffect);
	}
	
	public void setListener(EffectSidePanel.ActionListener l) {
		mActionListener = l;
	}

	/**
	 * Returns the view toggle to its unchecked, fit-to-screen state.
	 */
	public void setViewFit() {
		mToolbar.uncheckViewToggle();
	}

	/**
	 * A preset list whose buttons carry preset file names as their commands. This base class reads
	 * the built-in presets from internal application files.
	 */
	static class Presets extends PresetBar implements CommandButton.Handler {
	
		/**
		 * Plain preset taps need no follow-up once loading ends.
		 */
		private static final Runnable NO_CALLBACK = new Runnable() {
			@Override
			public void run() {
			}
		};

		final EffectSidePanel mPanel;
	
		public Presets(EffectSidePanel panel) {
			super();
			mPanel = panel;
			setCommandHandler(this);
		}

		@Override
		protected String getPresetIconPath(String fn) {
			return Resource.getBuiltinPresetIconDir(fn);
		}

		@Override
		protected String getPresetPath(String fn) {
			return Resource.getBuiltinPresetDir(fn);
		}
	
		/**
		 * The command string is the preset file name. It is appended to the preset directory for
		 * the attached effect's name, and the result goes to the listener inside a progress
		 * dialog.
		 */
		@Override
		public void handleCommand(final String path, Button sender) {
			// The preset is loaded under a progress dialog; the effect renders it on the GL thread.
			Arto.platform().startProgressDialog(new Runnable() {
				@Override
				public void run() {
					mPanel.mActionListener.onLoadPreset(makeFileHandle(getPresetPath(mPanel.mAttachedEffect.name()) + path), NO_CALLBACK);
				}
			});
		}

		@Override
		protected FileHandle makeFileHandle(String fn) {
			return Gdx.files.internal(fn);
		}
	
		public void update(Effect effect) {
			// The presets are listed in the default order, by name.
			reset(effect, null);
		}
	}

	/**
	 * Has only a center part, the built-in preset list, with no left or right buttons.
	 */
	static class BuiltinPresetBar extends ActionBar {

		public BuiltinPresetBar(EffectSidePanel panel) {
			super(null, new EffectSidePanel.Presets(panel), null);
		}

		private EffectSidePanel.Presets getPresets() {
			return (EffectSidePanel.Presets) mCenter;
		}
	
		public void updatePresets(Effect effect) {
			getPresets().update(effect);
		}

	}

	/**
	 * The same list kept in writable storage. It adds a deletion mode in which taps delete presets
	 * instead of loading them.
	 */
	static class CustomPresets extends EffectSidePanel.Presets {
	
		private boolean mRemovingMode = false;
	
		CustomPresets(EffectSidePanel panel) {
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
		 * Draws a square crop of the effect output, scaled to the mask's size, into a new texture.
		 * It multiplies that by the mask and writes the result as a PNG. A wide 1200x800 output is
		 * cropped at x=200 to 800x800. A tall 800x1200 one is cropped at y=100, a quarter of the
		 * 400 excess. The returned texture belongs to the caller.
		 */
		private Texture savePresetIcon(FileHandle saveTo) {
			final TextureRegion mask = Resource.instance().getRegion("preset-button-mask");
			int sz = mask.getRegionWidth();
			int szH = mask.getRegionHeight();
			// The icon is square, so the mask must be square as well.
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
				// The source rectangle arguments pick the square crop, which is stretched over the
				// whole icon and flipped vertically.
				batch.draw(effect, 0.0f, 0.0f, sz, szH, x, y, w, h, false, true);
				batch.enableBlending();
				// With GL_ZERO and GL_SRC_COLOR, each pixel becomes the drawn icon multiplied by
				// the mask's color, so the mask's dark or transparent parts cut out the icon.
				batch.setBlendFunction(GL20.GL_ZERO, GL20.GL_SRC_COLOR);
				batch.draw(mask, 0.0f, 0.0f);
				batch.end();
				// The readback must happen before fbo.end(), while the frame buffer is still
				// bound, so it captures the icon and not the screen.
				Pixmap p = ScreenUtils.getFrameBufferPixmap(0, 0, sz, szH);
			fbo.end();
			PixmapIO.writePNG(saveTo, p);
			fbo.dispose();
			batch.dispose();
			p.dispose();
		
			return t;
		}
	
		/**
		 * The file name is a timestamp down to milliseconds. The listener writes the preset file
		 * first, and then the icon is rendered from the current effect output. The new icon
		 * texture is registered under the same name before the button is added.
		 */
		public Button addPreset(Effect e) {
			String fn = new SimpleDateFormat("yy-MMdd-HHmm-ssSSS").format(new Date());
			final String path = getPresetPath(e.name()) + fn;
			mPanel.mActionListener.onAddPreset(makeFileHandle(path));
			Texture presetIcon = savePresetIcon(makeFileHandle(path + ".png"));
			Resource.addPresetIcon(fn, presetIcon);
			return addPresetButton(fn);
		}

		/**
		 * Clears every selection so deletion starts with no button marked. In deletion mode a
		 * press shows no color and a checked button turns red; in normal mode a press shows blue.
		 * Every child must be a CommandButton.
		 */
		public void enableRemovingMode(boolean enable) {
			mRemovingMode = enable;
			uncheckAll();
			SnapshotArray<Actor> children = getChildren();
			if (enable) {
				for (Actor child : children) {
					CommandButton button = (CommandButton) child;
					button.setDownBgColor(null);
					button.setCheckedBgColor(Resource.RED_50);
				}
			} else {
				for (Actor child : children) {
					CommandButton button = (CommandButton) child;
					button.setDownBgColor(Resource.BLUE_50);
					button.setCheckedBgColor(null);
				}
			}		
		}
	
		/**
		 * On desktop, presets go to external storage under the user's home directory; on other
		 * platforms they go to the app's local storage.
		 */
		@Override
		protected FileHandle makeFileHandle(String path) {
			return Gdx.app.getType() == ApplicationType.Desktop ?
				   Gdx.files.external(path) : Gdx.files.local(path);
		}

		/**
		 * In deletion mode the first tap checks a button and marks it red. Only a tap that leaves
		 * it unchecked removes it and deletes both the preset file and its PNG. The remaining
		 * captions are then renumbered: removing the second of three leaves 01 and 02.
		 */
		@Override
		public void handleCommand(String path, Button sender) {
			if (isRemovingMode()) {
				if (!sender.isChecked()) {
					removeButton(sender);
					FileHandle h = makeFileHandle(getPresetPath(mPanel.mAttachedEffect.name()) + path);
					// FileHandle's string form is its path, so this names the icon next to the
					// preset.
					FileHandle hh = makeFileHandle(h + ".png");
					h.delete();
					hh.delete();
					// renumber the remaining presets
					Array<? extends Button> b = getButtons();
					for (int i = 0; i < b.size; i++) {
						((OptionBar.OptionButton) b.get(i)).getCaption().setText(String.format("%02d", i + 1));
					}
				}
			} else {
				super.handleCommand(path, sender);
			}
		}

	}

	/**
	 * Puts "plus" on the left, the custom presets in the center and "minus" on the right, with
	 * both buttons sending commands to the panel.
	 */
	static class CustomPresetBar extends ActionBar {

		final EffectSidePanel mPanel;
		private final boolean builtinOnly = false;
	
		public CustomPresetBar(EffectSidePanel panel) {
			super(new CommandButton("plus", panel),
				  new EffectSidePanel.CustomPresets(panel),
				  new CommandButton("minus", panel));
			mPanel = panel;
			if (!builtinOnly) {
				// Both the pressed and the checked states show red, matching deletion mode.
				getRemove().setDownBgColor(Resource.RED_80);
				getRemove().setCheckedBgColor(Resource.RED_80);
			}
		}
	
		private CommandButton getAdd() {
			return (CommandButton) mLeft;
		}

		final EffectSidePanel.CustomPresets getPresets() {
			return (EffectSidePanel.CustomPresets) mCenter;
		}
	
		private CommandButton getRemove() {
			return (CommandButton) mRight;
		}

		/**
		 * Rebuilds the icon of every custom preset in turn. It copies the buttons into a list and
		 * loads the first one; each load's callback saves that icon and then loads the next. With
		 * no presets, get(0) throws.
		 */
		private void saveAutoGenEffectPreset_internal_use_only() {
			Arto.platform().startProgressDialog(new Runnable() {
				@Override
				public void run() {
					final EffectSidePanel.CustomPresets p = getPresets();
					final List<Button> b = new LinkedList<Button>();
					for (Button cmd : p.getButtons()) {
						b.add(cmd);
					}
					String s = b.get(0).getName();
					FileHandle h = p.makeFileHandle(p.getPresetPath(mPanel.mAttachedEffect.name()) + s);
					EffectSidePanel.CustomPresetBar.AutoGenEffectPreset_NEXT_internal_use_only l =
						new EffectSidePanel.CustomPresetBar.AutoGenEffectPreset_NEXT_internal_use_only(
							EffectSidePanel.CustomPresetBar.this, p, b);
					mPanel.mActionListener.onLoadPreset(h, l);
				}
			});
		}
	
		/**
		 * The new button is appended at the end of the list. Scrolling to a point at the list's
		 * full preferred width brings that end into view.
		 */
		public void addPreset(Effect effect) {
			Arto.platform().isDebugBuild();
			final EffectSidePanel.CustomPresets p = getPresets();
			Button b = p.addPreset(effect);
			// lay out the scroll pane before scrolling to the new preset
			mScrollPane.validate();
			mScrollPane.scrollTo(p.getPrefWidth(), -p.getPrefHeight(),
					   			 b.getWidth(), b.getHeight());
		}

		/**
		 * The help texts follow the mode the minus button shows, and their anchors depend on the
		 * orientation.
		 */
		public void attachHelps(UIStage.HelpOverlay helps) {
			if (!isVisible()) return;
			if (isInRemovingMode()) {
				if (Arto.instance().getUIStage().isPortrait()) {
					Button r = getRemove();
					helps.addHelp(r,
								  "exit deletion mode",
								  InfoOverlay.Info.Anchor.SE, 0.25f * r.getPrefWidth(), 0.0f);
				
					helps.addHelp(r, "double tap preset to delete", InfoOverlay.Info.Attachment.LEFT,
								  -r.getPrefWidth(), 0.0f);
				} else {
					Button r = getRemove();
					helps.addHelp(r, "exit deletion mode",
								  InfoOverlay.Info.Anchor.E);
				
					helps.addHelp(r, "double tap preset to delete", InfoOverlay.Info.Attachment.LEFT,
								  r.getPrefWidth(), 2.0f * r.getPrefHeight());
				}
			} else {
				if (Arto.instance().getUIStage().isPortrait()) {
					Button a = getAdd();
					helps.addHelp(a, "add current effect", InfoOverlay.Info.Anchor.SW,
								  -a.getPrefWidth() * 0.25f, 0.0f);
				
					Button r = getRemove();
					helps.addHelp(r, "enter deletion mode", InfoOverlay.Info.Anchor.SE,
								  r.getPrefWidth() * 0.25f, 0.0f);
				} else {
					helps.addHelp(getAdd(), "add current effect", InfoOverlay.Info.Anchor.E);
					helps.addHelp(getRemove(), "enter deletion mode", InfoOverlay.Info.Anchor.E);
				}
			}
		}
	
		/**
		 * Keeps three things in step: the list's colors, the minus button's checked state, and the
		 * plus button, which is hidden while deleting.
		 */
		public void enableRemovingMode(boolean enable) {
			getPresets().enableRemovingMode(enable);
			getRemove().setChecked(enable);
			getAdd().setVisible(!enable);
		}

		/**
		 * The minus button's checked state is the single record of deletion mode.
		 */
		public boolean isInRemovingMode() {
			return getRemove().isChecked();
		}

		public void updatePresets(Effect effect) {
			getPresets().update(effect);
		}

		/**
		 * Called back once the first of the buttons' presets is loaded: saves that preset's icon
		 * from the effect's output, then loads the next one with itself as the callback again.
		 */
		static class AutoGenEffectPreset_NEXT_internal_use_only implements Runnable {
			private final EffectSidePanel.CustomPresetBar mBar;
			private final EffectSidePanel.CustomPresets mPresets;
			private final List<Button> mButtons;

			AutoGenEffectPreset_NEXT_internal_use_only(EffectSidePanel.CustomPresetBar bar,
					EffectSidePanel.CustomPresets presets, List<Button> buttons) {
				mBar = bar;
				mPresets = presets;
				mButtons = buttons;
			}

			private FileHandle presetFile(Button button) {
				return mPresets.makeFileHandle(mPresets.getPresetPath(mBar.mPanel.mAttachedEffect.name()) + button.getName());
			}

			@Override
			public void run() {
				// remove(0) takes the preset whose load has just finished. Its icon texture is
				// disposed at once, since only the PNG is needed. The chain ends when the list is
				// empty.
				mPresets.savePresetIcon(mPresets.makeFileHandle(presetFile(mButtons.remove(0)) + ".png")).dispose();
				if (!mButtons.isEmpty()) {
					mBar.mPanel.mActionListener.onLoadPreset(presetFile(mButtons.get(0)), this);
				}
			}
		}
	}

	/**
	 * The center holds the AB, presets and view toggles; the left slot is "previous" and the right
	 * is "next". A "move" button floats beside the view toggle.
	 */
	static class EffectToolbar extends SidePanel.Toolbar implements CommandButton.Handler {
	
		private SidePanel.Toolbar.ToolbarButton mABToggle;
		CheckCommandButton mMover;
		private SidePanel.Toolbar.ToolbarButton mCustomPresetsToggle;
		private EffectSidePanel.EffectToolbar.ViewToggle mViewToggle;
	
		public EffectToolbar(final EffectSidePanel panel) {
			super(panel);
		
			// When checked, shows the original input of the attached effect, or of the previous
			// effect if there is one; otherwise shows the processed output. It also resets the
			// view toggle and stops the content pane from dragging or flinging.
			mABToggle = new SidePanel.Toolbar.ToolbarButton("AB", false) {		
				@Override
				protected void onChange(Button sender) {
					DisplayProcessor output = Arto.instance().getPhotoStage().getOutputProc();
					Effect e = panel.mAttachedEffect.prevEffect() != null ?
							   panel.mAttachedEffect.prevEffect() : panel.mAttachedEffect;
					output.setSource(isChecked() ? e.original() :
											   e.afterEffect());
					mViewToggle.setChecked(false);
					// disable dragging
					DragScrollPane autoFitView = Arto.instance().getPhotoStage().getContentPane();
					autoFitView.setFlinging(false);
					autoFitView.setFlingable(false);
					autoFitView.setDraggable(false);
				}
			};
			addCenterButton(mABToggle);
		
			mCustomPresetsToggle =
				new SidePanel.Toolbar.ToolbarButton("presets", Resource.BLUE_80) {
				@Override
				protected void onChange(Button sender) {
					panel.toggleCustomPresetBar();
				}
			};
			// Programmatic checks must not fire onChange, or onUnhandledTouch would swap the bars
			// twice.
			mCustomPresetsToggle.setProgrammaticChangeEvents(false);
			addCenterButton(mCustomPresetsToggle);
		
			mViewToggle = new EffectSidePanel.EffectToolbar.ViewToggle(this);
			addCenterButton(mViewToggle);
		
			setLeftSlot(new CommandButton("previous", panel));
			setRightSlot(new CommandButton("next", panel));

			// Added next to the view toggle and kept hidden until the view is set to 100%.
			mMover = new CheckCommandButton(
					"move", "small-button-bg", this, Resource.BLUE_80);
			mViewToggle.getParent().addActor(mMover);
			mMover.setVisible(false);
		}

		public void attachHelps(UIStage.HelpOverlay helps) {
			if (mViewToggle.isChecked()) {
				if (Arto.instance().getUIStage().isPortrait()) {
					helps.addHelp(mViewToggle,
							  "tap to\nfit screen",
							  InfoOverlay.Info.Anchor.SE, 0.0f,
							  -mViewToggle.getPrefHeight() * 0.25f);
				
					helps.addHelp(mMover,
								  "select to\nmove the photo",
								  InfoOverlay.Info.Anchor.S, 0.0f,
								  mMover.getPrefHeight() * 0.5f);
				} else {
					helps.addHelp(mViewToggle,
							  "tap to\nfit screen",
							  InfoOverlay.Info.Anchor.E);
				
					helps.addHelp(mMover,
								  "select to\nmove the photo",
								  InfoOverlay.Info.Anchor.NE,
								  mMover.getPrefWidth() * 0.2f,
								  mMover.getPrefHeight() * 0.2f);
				}
			} else {
				if (Arto.instance().getUIStage().isPortrait()) {
					helps.addHelp(mViewToggle, "tap to\nshow 100%",
								  InfoOverlay.Info.Anchor.SW, 0.0f,
								  -mViewToggle.getPrefHeight() * 0.25f);
				
					helps.addHelp(mCustomPresetsToggle, "custom presets",
								  InfoOverlay.Info.Anchor.S, 0.0f,
								  mCustomPresetsToggle.getPrefHeight() * 0.5f);
				
					helps.addHelp(mABToggle,
								  "pressed to\nshow original",
								  InfoOverlay.Info.Anchor.SE, 0.0f,
								  -mABToggle.getPrefHeight() * 0.25f);
				} else {		
					helps.addHelp(mViewToggle, "tap to\nshow 100%",
								  InfoOverlay.Info.Anchor.N);
				
					helps.addHelp(mCustomPresetsToggle, "custom presets",
								  InfoOverlay.Info.Anchor.SE,
								  mCustomPresetsToggle.getPrefWidth() * 0.25f, 0.0f);
				
					helps.addHelp(mABToggle,
								  "pressed to\nshow original",
								  InfoOverlay.Info.Anchor.S);
				}
			}
			if (Arto.instance().getUIStage().isPortrait()) {
				Button left = (Button) mLeft;
				helps.addHelp(left,
							  "cancel and\ngo back to prev page",
							  InfoOverlay.Info.Anchor.NW, 0.0f, left.getPrefHeight() * 0.25f);
			
				Button right = (Button) mRight;
				helps.addHelp(right,
							  "apply and\ncontinue to next page",
							  InfoOverlay.Info.Anchor.NE, 0.0f, right.getPrefHeight() * 0.25f);
			} else {
				helps.addHelp(mLeft,
							  "cancel and\ngo back to prev page",
							  InfoOverlay.Info.Anchor.E);
				helps.addHelp(mRight,
						  	  "apply and\ncontinue to next page",
						  	  InfoOverlay.Info.Anchor.E);
			}
		}

		@Override
		public void handleCommand(String cmd, Button sender) {
			// Only the mover sends commands to the toolbar, and its checked state switches the
			// photo's move mode.
			if (cmd == "move") {
				Arto.instance().getPhotoStage().enableMoveMode(sender.isChecked());
			}
		}

		public boolean isMoveMode() {
			return mMover.isChecked();
		}

		@Override
		public void layout() {
			super.layout();
		
			// TEMP_VECTOR_0 is a shared scratch vector. The view toggle's origin is converted to
			// the mover's parent coordinates, then offset by 1.1 times the toggle's size: to the
			// right in portrait, below in landscape. A 60-wide toggle puts the mover 66 to the
			// right.
			Vector2 p = Resource.TEMP_VECTOR_0.set(0.0f, 0.0f);
			mViewToggle.localToStageCoordinates(p);
			mMover.getParent().stageToLocalCoordinates(p);
			if (Arto.instance().getUIStage().isPortrait()) {
				mMover.setPosition(p.x + mViewToggle.getPrefWidth() * 1.1f, p.y);
			} else {
				mMover.setPosition(p.x, p.y - mViewToggle.getPrefHeight() * 1.1f);
			}
		}

		@Override
		public void rotateToHorizontal() {
			// The mover is re-added after each rotation so it stays a child of the toolbar.
			super.rotateToHorizontal();
			addActor(mMover);
		}

		@Override
		public void rotateToVertical() {
			super.rotateToVertical();
			addActor(mMover);
		}

		public void uncheckCustomPresetsToggle() {
			mCustomPresetsToggle.setChecked(false);
		}

		public void uncheckViewToggle() {
			mViewToggle.setChecked(false);
		}

		/**
		 * Checked shows the photo at 100% and offers the mover; unchecked fits the photo to the
		 * screen and leaves move mode.
		 */
		static class ViewToggle extends SidePanel.Toolbar.ToolbarButton {
			private final EffectSidePanel.EffectToolbar mToolbar;

			ViewToggle(EffectSidePanel.EffectToolbar toolbar) {
				super(Resource.ZoomOne, Resource.BLUE_80);
				mToolbar = toolbar;
			}

			@Override
			protected void onChange(Button sender) {
				// The icon shows the mode the next tap switches to. Leaving the 100% view also
				// unchecks the mover and turns move mode off explicitly.
				switchId(isChecked() ? Resource.ZoomFit : Resource.ZoomOne);
				Arto.instance().getPhotoStage().getPhotoFrame().setViewMode(
						isChecked() ? PhotoFrame.ViewMode.FULL : PhotoFrame.ViewMode.FIT);
				mToolbar.mMover.setVisible(isChecked());
				if (!isChecked() && mToolbar.mMover.isChecked()) {
					mToolbar.mMover.setChecked(false);
					Arto.instance().getPhotoStage().enableMoveMode(false);
				}
			}
		}
	}
}
