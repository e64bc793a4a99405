/*
 * Runs the finishing step as a side panel whose one cell holds either its own toolbar or the
 * single open tool. A toolbar command opens crop, border or text. The tool's show builds its
 * gadget on the UI stage, and its cancel or apply slot closes it; apply first hands the result to
 * the editing effect, and hide then tears the gadget down. The tools share a base that stacks
 * option bars under a toolbar and shows one bar at a time. A palette may send touches that nothing
 * else takes to a listener that closes it.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;
import com.symedex.arto.UIStage;
import com.symedex.arto.effect.EditingEffect;

/**
 * Finishing tools panel: crop, border and text, each a control panel with its toolbar and option bars.
 * Its own toolbar opens the tools and goes to the previous or the next panel; an open tool takes its
 * place until it is cancelled or applied.
 */
public class FinishingSidePanel extends SidePanel implements CommandButton.Handler {

	/**
	 * Package-visible so the tools can hand their results to it. It must be set before any tool is
	 * applied, since every apply dereferences it.
	 */
	EditingEffect mEditingEffect;
	/**
	 * Its centre buttons open the tools, and its handler for every button is this panel.
	 */
	private final SidePanel.Toolbar mToolbar = new SidePanel.Toolbar(this);
	private final FinishingSidePanel.ControlPanel mCropPanel, mBorderPanel, mTextPanel;
	/**
	 * Null while the panel's own toolbar shows; at most one tool is open.
	 */
	private FinishingSidePanel.ControlPanel mOpenPanel;
	/**
	 * Set by a tool's palette while it is open; cleared when the palette closes or the tool is
	 * cancelled.
	 */
	private Runnable mUnhandledTouchListener;

	public FinishingSidePanel() {
		super(SidePanel.Side.BOTTOM);
		mToolbar.addCenterButton(new CommandButton(Resource.EditCrop, Resource.SmallButtonBg, this));
		mToolbar.addCenterButton(new CommandButton(Resource.EditBorder, Resource.SmallButtonBg, this));
		mToolbar.addCenterButton(new CommandButton(Resource.EditText, Resource.SmallButtonBg, this));
		mToolbar.setLeftSlot(new CommandButton(Resource.Prev, this));
		mToolbar.setRightSlot(new CommandButton(Resource.Next, this));
		// The tools are built once and reused; only their gadgets are made anew on each show.
		mCropPanel = new FinishingSidePanel.CropPanel(this);
		mBorderPanel = new FinishingSidePanel.BorderPanel(this);
		mTextPanel = new FinishingSidePanel.TextPanel(this);
		// Lays out for landscape at first, so the toolbar and tools have cells before any rotation
		// call.
		rotateToHorizontal();
	}

	public void setEditingEffect(EditingEffect effect) {
		mEditingEffect = effect;
	}

	/** Lays the open tool, or the panel's own toolbar when none is open, along the side. */
	private void layOut() {
		clearChildren();
		// The cell is cleared first, so only one of the toolbar and the tool is ever in it.
		add(mOpenPanel != null ? mOpenPanel : mToolbar).expand().fill();
	}

	private void open(FinishingSidePanel.ControlPanel panel) {
		// The field is set before layOut, which reads it to choose the cell's actor.
		mOpenPanel = panel;
		layOut();
		// The tool's show then builds its gadget, such as the crop window, on the UI stage.
		panel.show();
	}

	/** Closes the open tool; what it did to the photo stays only if it was applied. */
	private void close() {
		// Must run only while a tool is open; the tool's hide removes its gadget from the UI
		// stage.
		mOpenPanel.hide();
		mOpenPanel = null;
		layOut();
	}

	/** Closes the open tool without applying it. */
	public void cancelEditing() {
		if (mOpenPanel != null) {
			// The listener is dropped so that a palette's close-on-touch runnable does not outlive
			// the tool it belongs to.
			setUnhandledTouchListener(null);
			close();
		}
	}

	@Override
	public void handleCommand(String command, Button sender) {
		if (command == Resource.Prev) {
			Arto.instance().getUIStage().prevPanel();
		} else if (command == Resource.Next) {
			Arto.instance().getUIStage().nextPanel();
		} else {
			// Commands are compared by reference, and any command other than previous, next, crop
			// or border opens the text tool.
			open(command == Resource.EditCrop ? mCropPanel : command == Resource.EditBorder ? mBorderPanel : mTextPanel);
		}
	}

	/** While set, a touch that nothing takes goes to the listener. */
	void setUnhandledTouchListener(Runnable listener) {
		mUnhandledTouchListener = listener;
	}

	public boolean onUnhandledTouch() {
		// Returns true only when a listener ran and so took the touch.
		if (mUnhandledTouchListener != null) {
			mUnhandledTouchListener.run();
			return true;
		}
		return false;
	}

	@Override
	public void attachHelps(UIStage.HelpOverlay helps) {
		// An open tool supplies its own helps in place of the panel toolbar's.
		if (mOpenPanel != null) {
			mOpenPanel.attachHelps(helps);
			return;
		}
		boolean portrait = Arto.instance().getUIStage().isPortrait();
		String[] names = { Resource.EditCrop, Resource.EditBorder, Resource.EditText };
		String[] helpTexts = { "crop", "frame", "add text" };
		for (int i = 0; i < names.length; i++) {
			// The buttons are found by name, which is the command each was built with.
			Button button = (Button) mToolbar.findActor(names[i]);
			if (portrait) {
				// In portrait the label is anchored below the button, with a y offset of half the
				// button's preferred height.
				helps.addHelp(button, helpTexts[i], InfoOverlay.Info.Anchor.S, 0.0f, button.getPrefHeight() * 0.5f);
			} else {
				helps.addHelp(button, helpTexts[i], InfoOverlay.Info.Anchor.E);
			}
		}
		helps.addHelp(mToolbar.getLeftSlot(), "cancel and\ngo back to prev page", portrait ? InfoOverlay.Info.Anchor.NW : InfoOverlay.Info.Anchor.E);
		helps.addHelp(mToolbar.getRightSlot(), "continue to\nnext page", portrait ? InfoOverlay.Info.Anchor.NE : InfoOverlay.Info.Anchor.E);
	}

	@Override
	public void rotateToHorizontal() {
		mToolbar.rotateToHorizontal();
		// Every tool is re-laid, not only the open one, so a tool opened later already fits the
		// orientation.
		for (FinishingSidePanel.ControlPanel panel : new FinishingSidePanel.ControlPanel[] { mCropPanel, mBorderPanel, mTextPanel }) {
			panel.rotateToHorizontal();
		}
		layOut();
		// A horizontal toolbar attaches along the bottom, a vertical one along the right side.
		setAttachingSide(SidePanel.Side.BOTTOM);
	}

	@Override
	public void rotateToVertical() {
		mToolbar.rotateToVertical();
		for (FinishingSidePanel.ControlPanel panel : new FinishingSidePanel.ControlPanel[] { mCropPanel, mBorderPanel, mTextPanel }) {
			panel.rotateToVertical();
		}
		layOut();
		setAttachingSide(SidePanel.Side.RIGHT);
	}

	/**
	 * A tool: its toolbar, with cancel and apply at its ends, over its bars, of which one shows at a
	 * time.
	 */
	abstract static class ControlPanel extends Table implements CommandButton.Handler {

		/** A tool's toolbar, whose side slots cancel and apply the tool. */
		static class Toolbar extends SidePanel.Toolbar {

			public Toolbar(FinishingSidePanel.ControlPanel panel, String leftCommand, String rightCommand) {
				super(panel.mSidePanel);
				// The side slots' handler is the tool, so cancel and apply reach
				// ControlPanel.handleCommand.
				setLeftSlot(new CommandButton(leftCommand, panel));
				setRightSlot(new CommandButton(rightCommand, panel));
			}

			@Override
			public void rotateToHorizontal() {
				super.rotateToHorizontal();
				// The ratio of stage width to the row's preferred width: a 1200-wide row on a
				// 960-wide stage gives 0.8, and every button and pad is cut to 80%.
				fit(Arto.instance().getUIStage().getWidth() / getPrefWidth());
			}

			@Override
			public void rotateToVertical() {
				super.rotateToVertical();
				// A vertical row is measured against the stage height instead.
				fit(Arto.instance().getUIStage().getHeight() / getPrefHeight());
			}

			/** The buttons shrink alike when the row is longer than the screen. */
			private void fit(float scale) {
				if (scale < 1) {
					for (Cell<?> cell : getCells()) {
						Button button = (Button) cell.getActor();
						// Sizes and pads are cast to int, so each one is rounded down to whole
						// units.
						cell.size((int) (button.getPrefWidth() * scale), (int) (button.getPrefHeight() * scale))
								.pad((int) (cell.getPadTop() * scale), (int) (cell.getPadLeft() * scale),
										(int) (cell.getPadBottom() * scale), (int) (cell.getPadRight() * scale));
					}
					// The whole hierarchy is invalidated because the new cell sizes change this
					// toolbar's preferred size, and with it its parents' layout.
					invalidateHierarchy();
				}
			}

			/** A disabled button is out of sight. */
			void enableButton(UIButton button, boolean enable) {
				// The help overlays test isVisible to tell whether such a button is on offer.
				button.setVisible(enable);
			}

			/** Every button of the toolbar, the side slots too, but the named one. */
			void enableAllBut(String name, boolean enable) {
				for (Actor actor : getChildren()) {
					// Only UIButton children count, and the named one is skipped, so the palette
					// stays usable while the rest, side slots included, go.
					if (actor instanceof UIButton && !name.equals(actor.getName())) {
						enableButton((UIButton) actor, enable);
					}
				}
			}
		}

		final FinishingSidePanel mSidePanel;
		FinishingSidePanel.ControlPanel.Toolbar mToolbar;
		/**
		 * Set once by init. Every subclass constructor must call init, since showOnly and the
		 * rotate methods walk this array.
		 */
		private ActionBar[] mBars;
		/**
		 * The bars share one stack cell, so they overlap in place and visibility decides which one
		 * is seen.
		 */
		private final Stack mBarStack = new Stack();

		ControlPanel(FinishingSidePanel sidePanel) {
			// Subclass constructors call init right after this, before anything reads the toolbar
			// or the bars.
			mSidePanel = sidePanel;
		}

		/**
		 * Bars go into the stack in order, so later bars are drawn above earlier ones.
		 */
		void init(FinishingSidePanel.ControlPanel.Toolbar toolbar, ActionBar... bars) {
			mToolbar = toolbar;
			mBars = bars;
			for (ActionBar bar : bars) {
				mBarStack.add(bar);
			}
			// The first bar, the options, shows at first; getSelectedOption also reads it.
			showOnly(bars[0]);
		}

		void showOnly(ActionBar shown) {
			for (ActionBar bar : mBars) {
				// The others run their fade-out, so only the given bar stays visible and
				// touchable.
				if (bar == shown) bar.show(); else bar.hide();
			}
		}

		/** The name of the option checked on the first bar. */
		String getSelectedOption() {
			// This relies on the first bar being an options bar with a checked button.
			return mBars[0].getCenter().getChecked().getName();
		}

		@Override
		public void handleCommand(String command, Button sender) {
			// Both the cancel and the apply slot come here; only apply changes the photo before
			// the tool closes.
			if (command == Resource.Apply) {
				apply();
			}
			// close also hides this tool, which removes its gadget from the UI stage.
			mSidePanel.close();
		}

		/**
		 * Subclasses extend hide and show to tear down and build their gadgets, and call these so
		 * the table's own visibility stays in step.
		 */
		protected void hide() {
			setVisible(false);
		}

		protected void show() {
			setVisible(true);
		}

		/**
		 * Called only from the apply slot, just before the tool closes.
		 */
		public abstract void apply();

		public abstract void attachHelps(UIStage.HelpOverlay helpOverlay);

		void rotateToHorizontal() {
			// Cells are cleared and re-added, so the same actors move into the new arrangement.
			clearChildren();
			mToolbar.rotateToHorizontal();
			for (ActionBar bar : mBars) {
				// Each bar rebuilds itself as well, switching its scroll direction to match.
				bar.rotateToHorizontal();
			}
			// Horizontal: the toolbar row sits above the bar stack, both stretched across.
			add(mToolbar).expandX().fillX();
			row();
			add(mBarStack).expandX().fillX();
		}

		void rotateToVertical() {
			clearChildren();
			mToolbar.rotateToVertical();
			for (ActionBar bar : mBars) {
				bar.rotateToVertical();
			}
			// Vertical: the toolbar and the bar stack sit side by side, both stretched down.
			add(mToolbar).expandY().fillY();
			add(mBarStack).expandY().fillY();
		}
	}

	/** A bar of a tool's options, each checked in turn. */
	static class OptionActionBar extends ActionBar {

		OptionActionBar(FinishingSidePanel sidePanel, OptionBar options) {
			super(null, options, null);
		}
	}

	/**
	 * The options of a tool: one is always checked, and a tap on one hands its name to the tool.
	 */
	abstract static class Options extends OptionBar implements CommandButton.Handler {

		Options(String... options) {
			// The bar handles its own commands; each subclass passes the tapped option's name to
			// its tool.
			setCommandHandler(this);
			setMinMaxCheckedButton(1, 1);
			setButtonBgColor(Color.CLEAR, Resource.BLUE_80, Resource.BLUE_50);
			addButtons(options);
		}
	}

	/**
	 * Crop panel that keeps a highlight window over the photo stack and applies its position and
	 * extent as a crop.
	 */
	static class CropPanel
	    extends FinishingSidePanel.ControlPanel
	{
	    /**
	     * Null whenever the tool is hidden; show makes a new one each time.
	     */
	    private HighlightWindow mCropWindow;
    
	    public CropPanel(final FinishingSidePanel sidePanel) {
	        super(sidePanel);
	        this.init(new FinishingSidePanel.CropPanel.CropToolbar(this), new FinishingSidePanel.OptionActionBar(sidePanel, new FinishingSidePanel.CropPanel.CropOptions(this)));
	        // The tool starts invisible until the finishing panel opens it.
	        this.hide();
	    }
    
	    private void enableExpand(final boolean b) {
	        this.getToolbar().enableExpand(b);
	    }
    
	    private void enableFlip(final boolean b) {
	        this.getToolbar().enableFlip(b);
	    }
    
	    /**
	     * The cast reaches the crop toolbar's flip and expand buttons, since mToolbar is typed as
	     * the base toolbar.
	     */
	    private FinishingSidePanel.CropPanel.CropToolbar getToolbar() {
	        return (FinishingSidePanel.CropPanel.CropToolbar)this.mToolbar;
	    }
    
	    /**
	     * Both window helpers act on the current window, so they must run only while the tool is
	     * shown.
	     */
	    final void expandWindow() {
	        this.mCropWindow.expandToFit();
	    }
    
	    final void flipWindow() {
	        this.mCropWindow.flipConstraint();
	    }
    
	    final void resetMode(final String s) {
	        // Modes are compared by reference to these literals. Free crop uses a 0,0 constraint with
	        // flip and expand disabled. For 1:1, flip is disabled because a flipped square is the same
	        // shape. An unmatched mode enables both buttons but leaves the constraint unchanged.
	        if (s == "crop-free") {
	            this.enableFlip(false);
	            this.enableExpand(false);
	            this.mCropWindow.setAspectConstraint(0, 0);
	        }
	        else if (s == "crop-1-1") {
	            this.enableFlip(false);
	            this.enableExpand(true);
	            this.mCropWindow.setAspectConstraint(1, 1);
	        }
	        else {
	            this.enableFlip(true);
	            this.enableExpand(true);
	            if (s == "crop-4-3") {
	                this.mCropWindow.setAspectConstraint(4, 3);
	            }
	            else if (s == "crop-3-2") {
	                this.mCropWindow.setAspectConstraint(3, 2);
	            }
	            else if (s == "crop-16-9") {
	                this.mCropWindow.setAspectConstraint(16, 9);
	            }
	        }
	    }
    
	    @Override
	    public void apply() {
	        final Vector2 windowPosition = new Vector2();
	        final Vector2 windowExtent = new Vector2();
	        // getWindow fills both vectors, and crop receives them unchanged.
	        this.mCropWindow.getWindow(windowPosition, windowExtent);
	        this.mSidePanel.mEditingEffect.crop(windowPosition, windowExtent);
	    }
    
	    @Override
	    public void attachHelps(final UIStage.HelpOverlay helpOverlay) {
	        if (Arto.instance().getUIStage().isPortrait()) {
	            final Button cancel = (Button)this.getToolbar().getLeftSlot();
	            // In portrait, the cancel label is pulled left by a quarter of the button's width,
	            // and the apply label is pushed right by the same share.
	            helpOverlay.addHelp(cancel, "cancel", InfoOverlay.Info.Anchor.SW, -cancel.getPrefWidth() * 0.25f, 0.0f);
	            final Button apply = (Button)this.getToolbar().getRightSlot();
	            helpOverlay.addHelp(apply, "apply", InfoOverlay.Info.Anchor.SE, apply.getPrefWidth() * 0.25f, 0.0f);
	            // Flip and expand get labels only when visible, matching what resetMode enabled
	            // for the current shape.
	            final Button flip = this.getToolbar().mFlip;
	            if (flip.isVisible()) {
	                helpOverlay.addHelp(flip, "flip window", InfoOverlay.Info.Anchor.SE);
	            }
	            final Button expand = this.getToolbar().mExpand;
	            if (expand.isVisible()) {
	                helpOverlay.addHelp(expand, "expand window\nto fit", InfoOverlay.Info.Anchor.SW);
	            }
	        }
	        else {
	            helpOverlay.addHelp(this.getToolbar().getLeftSlot(), "cancel", InfoOverlay.Info.Anchor.E);
	            helpOverlay.addHelp(this.getToolbar().getRightSlot(), "apply", InfoOverlay.Info.Anchor.E);
	            final Button flip = this.getToolbar().mFlip;
	            if (flip.isVisible()) {
	                helpOverlay.addHelp(flip, "flip window", InfoOverlay.Info.Anchor.SE);
	            }
	            final Button expand = this.getToolbar().mExpand;
	            if (expand.isVisible()) {
	                helpOverlay.addHelp(expand, "expand window\nto fit", InfoOverlay.Info.Anchor.NE);
	            }
	        }
	        helpOverlay.addHelp(this.mCropWindow, "drag to\nmove window");
	        // The resize label is shifted left by the window's full preferred width and up by half a
	        // corner height.
	        helpOverlay.addHelp(this.mCropWindow, "drag to\nresize window", InfoOverlay.Info.Anchor.SW, -this.mCropWindow.getPrefWidth(), 0.5f * this.mCropWindow.getCornerHeight(0));
	    }
    
	    @Override
	    protected void hide() {
	        super.hide();
	        // The null check is needed because hide runs from the constructor, before any window
	        // exists.
	        if (this.mCropWindow != null) {
	            this.mCropWindow.hide();
	            // The gadget leaves the UI stage, and the field is cleared so that the next show
	            // builds a new window.
	            Arto.instance().getUIStage().removeTemporaryGadget(this.mCropWindow);
	            this.mCropWindow = null;
	        }
	    }
    
	    @Override
	    protected void show() {
	        super.show();
	        final PhotoStack photos = Arto.instance().getPhotoStage().getPhotos();
	        // A fresh window is made on each show. resetMode comes afterwards because it sets the
	        // window's aspect constraint.
	        Arto.instance().getUIStage().addTemporaryGadget(this.mCropWindow = new HighlightWindow(photos));
	        this.mCropWindow.show();
	        this.resetMode(this.getSelectedOption());
	    }

		/** The window's shapes: free, or one of the fixed aspects. */
		static class CropOptions extends FinishingSidePanel.Options {
			private final FinishingSidePanel.CropPanel mPanel;

			CropOptions(FinishingSidePanel.CropPanel panel) {
				super(Resource.CropFree, Resource.Crop_1_1, Resource.Crop_3_2, Resource.Crop_4_3, Resource.Crop_16_9);
				mPanel = panel;
			}

			@Override
			public void handleCommand(String command, Button sender) {
				// The tapped option's name goes straight to resetMode, which compares it by
				// reference with its own literals.
				mPanel.resetMode(command);
			}
		}

		/** Toolbar for the crop panel: flip and expand the window. */
		static class CropToolbar extends FinishingSidePanel.ControlPanel.Toolbar {
			/**
			 * Kept as fields so the crop tool can show or hide them and its helps can test their
			 * visibility.
			 */
			SidePanel.Toolbar.ToolbarButton mFlip, mExpand;

			CropToolbar(final FinishingSidePanel.CropPanel panel) {
				super(panel, Resource.Cancel, Resource.Apply);
				// Each of these buttons acts only on a change that leaves it checked, so an
				// uncheck does nothing.
				addCenterButton(mFlip = new SidePanel.Toolbar.ToolbarButton(Resource.ROIFlip, false) {
					@Override
					protected void onChange(Button sender) {
						if (isChecked()) {
							panel.flipWindow();
						}
					}
				});
				addCenterButton(mExpand = new SidePanel.Toolbar.ToolbarButton(Resource.ROIExpand, false) {
					@Override
					protected void onChange(Button sender) {
						if (isChecked()) {
							panel.expandWindow();
						}
					}
				});
			}

			void enableFlip(boolean enable) {
				enableButton(mFlip, enable);
			}

			void enableExpand(boolean enable) {
				enableButton(mExpand, enable);
			}
		}
	}

	/**
	 * Border tool. While shown, it keeps a BorderMaker over the top photo and hides the photo
	 * stack behind it; on apply it flattens the maker's layers into the photo. Its second bar is a
	 * colour palette for the frame.
	 */
	static class BorderPanel
	    extends FinishingSidePanel.ControlPanel
	{
	    /**
	     * Null while the tool is hidden.
	     */
	    private BorderMaker mBorderMaker;
	    private ColorOptionBar mColorOptionBar;
	    private FinishingSidePanel.OptionActionBar mOptionActionBar;
    
	    public BorderPanel(final FinishingSidePanel sidePanel) {
	        super(sidePanel);
	        // Both option bars are kept so that enablePalette can swap between them. The hide() call
	        // runs before any border maker exists, so its null check skips the teardown.
	        this.init(new FinishingSidePanel.BorderPanel.BorderToolbar(this), this.mOptionActionBar = new FinishingSidePanel.OptionActionBar(sidePanel, new FinishingSidePanel.BorderPanel.BorderOptions(this)), this.mColorOptionBar = new ColorOptionBar(new ColorOptionBar.Listener() {
	            @Override
	            public void onColorPicked(final Color color) {
	                // The picked colour tints the frame image only; the photo over it keeps its
	                // colours.
	                setBorderColor(color);
	            }
	        }));
	        this.hide();
	    }
    
	    private void enableFlip(final boolean b) {
	        this.getToolbar().enableFlip(b);
	    }
    
	    private FinishingSidePanel.BorderPanel.BorderToolbar getToolbar() {
	        return (FinishingSidePanel.BorderPanel.BorderToolbar)this.mToolbar;
	    }
    
	    final void centerHorizontally() {
	        this.mBorderMaker.centerHorizontally();
	    }
    
	    final void centerVertically() {
	        this.mBorderMaker.centerVertically();
	    }
    
	    /**
	     * While the palette is checked, only the color bar shows, every other toolbar button is
	     * disabled, and unhandled touches go to a listener tied to the button. Unchecking undoes all
	     * three. The help button is hidden for as long as the palette stays checked.
	     */
	    final void enablePalette(final Button button) {
	        if (button.isChecked()) {
	            this.showOnly(this.mColorOptionBar);
	            // No swatch stays checked from an earlier pick when the palette opens.
	            this.mColorOptionBar.unsetPickedColor();
	            // The side slots go too, so cancel and apply cannot close the tool while the
	            // palette is open.
	            this.getToolbar().enableAllBut("palette", false);
	            // An unhandled touch closes the palette.
	            this.mSidePanel.setUnhandledTouchListener(new Runnable() {
	                @Override
	                public void run() {
	                    button.setChecked(false);
	                }
	            });
	        }
	        else {
	            // Clearing the listener first means a later stray touch no longer unchecks this
	            // button.
	            this.mSidePanel.setUnhandledTouchListener(null);
	            this.showOnly(this.mOptionActionBar);
	            this.getToolbar().enableAllBut("palette", true);
	        }
	        Arto.instance().getUIStage().showHelpButton(!button.isChecked());
	    }
    
	    final void expand() {
	        this.mBorderMaker.expand();
	    }
    
	    /**
	     * BorderMaker.flip goes through setMode, so flipping also returns the photo to the mode's
	     * default place.
	     */
	    final void flip() {
	        this.mBorderMaker.flip();
	    }
    
	    /**
	     * Modes are compared by reference, so the caller must pass these same string literals. Flip is
	     * offered only for the polaroid and fold modes.
	     */
	    final void resetMode(final String s) {
	        this.enableFlip(s == "border-polaroid" || s == "border-fold");
	        // setMode also resets the photo's place and size in the frame.
	        this.mBorderMaker.setMode(s);
	    }
    
	    final void setBorderColor(final Color color) {
	        this.mBorderMaker.setBorderColor(color);
	    }
    
	    @Override
	    public void apply() {
	        // Hands the border maker's layers to the editing effect to be flattened.
	        this.mSidePanel.mEditingEffect.flatten(this.mBorderMaker.getLayers());
	    }
    
	    @Override
	    public void attachHelps(final UIStage.HelpOverlay helpOverlay) {
	        // Portrait and landscape anchor the help labels differently, so each orientation has its
	        // own placement.
	        if (Arto.instance().getUIStage().isPortrait()) {
	            final Button cancel = (Button)this.getToolbar().getLeftSlot();
	            // Portrait labels are pushed outward by a quarter of the button's width and down
	            // by a fifth of its height.
	            helpOverlay.addHelp(cancel, "cancel", InfoOverlay.Info.Anchor.SW, -cancel.getPrefWidth() * 0.25f, -cancel.getPrefHeight() * 0.2f);
	            final Button apply = (Button)this.getToolbar().getRightSlot();
	            helpOverlay.addHelp(apply, "apply", InfoOverlay.Info.Anchor.SE, apply.getPrefWidth() * 0.25f, -apply.getPrefHeight() * 0.2f);
	            final Button flip = this.getToolbar().mFlip;
	            if (flip.isVisible()) {
	                helpOverlay.addHelp(flip, "flip frame", InfoOverlay.Info.Anchor.SE, flip.getPrefWidth() * 0.25f, 0.0f);
	            }
	            final Button centerH = this.getToolbar().findActor("roi-center-h");
	            final Button centerV = this.getToolbar().findActor("roi-center-v");
	            if (centerH.isVisible()) {
	                // The x offset moves the label to the midpoint of both center buttons. For
	                // example, with h at x=100 and v at x=160 and equal widths, the offset is 30.
	                helpOverlay.addHelp(centerH, "center photo", InfoOverlay.Info.Anchor.S, (centerV.getX() - centerH.getX() + (centerV.getPrefWidth() - centerH.getPrefWidth())) * 0.5f, 0.0f);
	            }
	            final Button expand = this.getToolbar().findActor("roi-expand");
	            if (expand.isVisible()) {
	                helpOverlay.addHelp(expand, "expand photo to\nfit frame", InfoOverlay.Info.Anchor.SW, -expand.getPrefWidth() * 0.25f, 0.0f);
	            }
	            final Button palette = this.getToolbar().findActor("palette");
	            if (palette.isVisible()) {
	                helpOverlay.addHelp(palette, "colors", InfoOverlay.Info.Anchor.W);
	            }
	        }
	        else {
	            helpOverlay.addHelp(this.getToolbar().getLeftSlot(), "cancel", InfoOverlay.Info.Anchor.E);
	            helpOverlay.addHelp(this.getToolbar().getRightSlot(), "apply", InfoOverlay.Info.Anchor.E);
	            final Button flip = this.getToolbar().mFlip;
	            if (flip.isVisible()) {
	                helpOverlay.addHelp(flip, "flip frame", InfoOverlay.Info.Anchor.SE);
	            }
	            final Button centerH = this.getToolbar().findActor("roi-center-h");
	            final Button centerV = this.getToolbar().findActor("roi-center-v");
	            if (centerH.isVisible()) {
	                // This is the vertical counterpart of the portrait midpoint offset, using y
	                // positions and preferred heights.
	                helpOverlay.addHelp(centerH, "center photo", InfoOverlay.Info.Anchor.E, 0.0f, (centerV.getY() - centerH.getY() + (centerV.getPrefHeight() - centerH.getPrefHeight())) * 0.5f);
	            }
	            final Button expand = this.getToolbar().findActor("roi-expand");
	            if (expand.isVisible()) {
	                helpOverlay.addHelp(expand, "expand photo to\nfit frame", InfoOverlay.Info.Anchor.E);
	            }
	            final Button palette = this.getToolbar().findActor("palette");
	            if (palette.isVisible()) {
	                helpOverlay.addHelp(palette, "colors", InfoOverlay.Info.Anchor.NE);
	            }
	        }
	        final BorderMaker.PhotoManip photoManip = this.mBorderMaker.getPhotoManip();
	        helpOverlay.addHelp(photoManip, "drag to\nmove photo");
	        // The offset places the resize label near the top-left corner handle, a quarter of the
	        // corner size inside it.
	        helpOverlay.addHelp(photoManip, "drag to\nresize photo", InfoOverlay.Info.Anchor.NW, -photoManip.getPrefWidth() + photoManip.getCornerWidth(0) * 0.25f, photoManip.getPrefHeight() - photoManip.getCornerHeight(0) * 0.25f);
	    }
    
	    @Override
	    protected void hide() {
	        super.hide();
	        // The null check is needed because hide runs from the constructor and may run again after
	        // teardown. It also restores the photo stack that show() hid.
	        if (this.mBorderMaker != null) {
	            this.mBorderMaker.hide();
	            Arto.instance().getUIStage().removeTemporaryGadget(this.mBorderMaker);
	            Arto.instance().getPhotoStage().getPhotos().setVisible(true);
	            this.mBorderMaker = null;
	        }
	    }
    
	    @Override
	    protected void show() {
	        super.show();
	        final UIStage uiStage = Arto.instance().getUIStage();
	        final PhotoStack photos = Arto.instance().getPhotoStage().getPhotos();
	        // A new border maker is built on every show, over the current top photo with a white
	        // background. The stack is hidden while the maker displays the photo.
	        uiStage.addTemporaryGadget(this.mBorderMaker = new BorderMaker(photos.getTopPhoto(), Resource.instance().getDrawable(Resource.BgWhite)));
	        this.mBorderMaker.show();
	        photos.setVisible(false);
	        // resetMode must come after the maker is created because it calls setMode on it.
	        this.resetMode(this.getSelectedOption());
	    }

		/** The frame's shapes. */
		static class BorderOptions extends FinishingSidePanel.Options {
			private final FinishingSidePanel.BorderPanel mPanel;

			BorderOptions(FinishingSidePanel.BorderPanel panel) {
				super(Resource.BorderSquare, Resource.BorderStandard, Resource.BorderPolaroid, Resource.BorderFold,
						Resource.BorderStandardPlus);
				mPanel = panel;
			}

			@Override
			public void handleCommand(String command, Button sender) {
				// As with the crop options, the name goes to resetMode to be compared by
				// reference.
				mPanel.resetMode(command);
			}
		}

		/**
		 * Toolbar for the border panel, with cancel and apply in the side slots and five center buttons.
		 */
		static class BorderToolbar
		    extends FinishingSidePanel.ControlPanel.Toolbar
		{
		    SidePanel.Toolbar.ToolbarButton mFlip;
    
		    public BorderToolbar(final FinishingSidePanel.BorderPanel borderPanel) {
		        super(borderPanel, "cancel", "apply");
		        // The flip button is kept in a field because enableFlip toggles it directly, while the
		        // other buttons are looked up by name.
		        this.addCenterButton(this.mFlip = new SidePanel.Toolbar.ToolbarButton("roi-flip", false) {
		            @Override
		            protected void onChange(final Button sender) {
		                if (isChecked()) {
		                    borderPanel.flip();
		                }
		            }
		        });
		        this.addCenterButton(new SidePanel.Toolbar.ToolbarButton("roi-center-h", false) {
		            @Override
		            protected void onChange(final Button sender) {
		                if (isChecked()) {
		                    borderPanel.centerHorizontally();
		                }
		            }
		        });
		        this.addCenterButton(new SidePanel.Toolbar.ToolbarButton("roi-center-v", false) {
		            @Override
		            protected void onChange(final Button sender) {
		                if (isChecked()) {
		                    borderPanel.centerVertically();
		                }
		            }
		        });
		        this.addCenterButton(new SidePanel.Toolbar.ToolbarButton("roi-expand", false) {
		            @Override
		            protected void onChange(final Button sender) {
		                if (isChecked()) {
		                    borderPanel.expand();
		                }
		            }
		        });
		        // The palette button passes on every change, check or uncheck, so enablePalette
		        // can both open and close the colour bar.
		        this.addCenterButton(new SidePanel.Toolbar.ToolbarButton("palette", Resource.BLUE_80) {
		            @Override
		            protected void onChange(final Button sender) {
		                borderPanel.enablePalette(sender);
		            }
		        });
		    }
    
		    public void enableFlip(final boolean b) {
		        this.enableButton(this.mFlip, b);
		    }
		}
	}

	/**
	 * Text tool. While shown, a TextManager gadget holds the texts. The toolbar adds, recolours,
	 * aligns and removes the active text, and the font bar sets its font. apply prints every text
	 * into the photo through the editing effect.
	 */
	static class TextPanel
	    extends FinishingSidePanel.ControlPanel
	{
	    private ColorOptionBar mColorOptionBar;
	    private FinishingSidePanel.OptionActionBar mFontOptionBar;
	    /**
	     * Package-visible so FontOptions can reach the active text; null while the tool is hidden.
	     */
	    TextManager mTextManager;
    
	    public TextPanel(final FinishingSidePanel sidePanel) {
	        super(sidePanel);
	        // The font bar is first, so getSelectedOption reads the checked font.
	        this.init(new FinishingSidePanel.TextPanel.TextToolbar(this), this.mFontOptionBar = new FinishingSidePanel.OptionActionBar(sidePanel, new FinishingSidePanel.TextPanel.FontOptions(this)), this.mColorOptionBar = new ColorOptionBar(new ColorOptionBar.Listener() {
	            @Override
	            public void onColorPicked(final Color color) {
	                setTextColor(color);
	            }
	        }));
	        this.hide();
	    }
    
	    private FinishingSidePanel.TextPanel.FontOptions getFontOptions() {
	        return (FinishingSidePanel.TextPanel.FontOptions)this.mFontOptionBar.getCenter();
	    }
    
	    /**
	     * Each new text uses the selected font option and alignment, then becomes active and editable.
	     * Remove is enabled once a second text exists.
	     */
	    final void addText() {
	        this.mTextManager.activate(this.mTextManager.add(this.getSelectedOption(), this.getToolbar().getSelectedAlignment()));
	        this.mTextManager.enableTextEditing();
	        if (this.mTextManager.getNumTexts() > 1) {
	            this.getToolbar().enableRemove(true);
	        }
	    }
    
	    /**
	     * Mirrors the border tool's palette handling, except that the remove button's state is put
	     * back afterwards.
	     */
	    final void enablePalette(final Button button) {
	        if (button.isChecked()) {
	            this.showOnly(this.mColorOptionBar);
	            this.mColorOptionBar.unsetPickedColor();
	            this.getToolbar().enableAllBut("palette", false);
	            // An unhandled touch closes the palette.
	            this.mSidePanel.setUnhandledTouchListener(new Runnable() {
	                @Override
	                public void run() {
	                    button.setChecked(false);
	                }
	            });
	        }
	        else {
	            this.mSidePanel.setUnhandledTouchListener(null);
	            this.showOnly(this.mFontOptionBar);
	            this.getToolbar().enableAllBut("palette", true);
	            // enableAllBut re-enabled minus as well, so it is disabled again when one or no text
	            // remains.
	            if (this.mTextManager.getNumTexts() <= 1) {
	                this.getToolbar().enableRemove(false);
	            }
	        }
	        Arto.instance().getUIStage().showHelpButton(!button.isChecked());
	    }
    
	    final void removeText() {
	        this.mTextManager.remove(this.mTextManager.getActive());
	        if (this.mTextManager.getNumTexts() <= 1) {
	            this.getToolbar().enableRemove(false);
	        }
	        // The toolbar and font option are resynced from whichever text is active after the
	        // removal.
	        this.syncUIFrom(this.mTextManager.getActive());
	    }
    
	    /**
	     * Alignment and colour act on the active text only; the other texts keep theirs.
	     */
	    final void setAlignment(final int alignment) {
	        this.mTextManager.getActive().setAlignment(alignment);
	    }
    
	    final void setTextColor(final Color textColor) {
	        this.mTextManager.getActive().setTextColor(textColor);
	    }
    
	    final void syncUIFrom(final TextManipulator textManipulator) {
	        // selectAlignment changes only the button's own index and icon, so syncing does not
	        // call setAlignment back on the text.
	        this.getToolbar().selectAlignment(textManipulator.getAlignment());
	        final Button option = this.getFontOptions().getOption(textManipulator.getFontId());
	        // No font option matches this font id, so the current font selection is left unchanged.
	        if (option != null) {
	            option.setChecked(true);
	        }
	    }
    
	    @Override
	    public void apply() {
	        // Prints the manager's texts; close then runs hide, which disposes of the manager.
	        this.mSidePanel.mEditingEffect.print(this.mTextManager.getTexts());
	    }
    
	    @Override
	    public void attachHelps(final UIStage.HelpOverlay helpOverlay) {
	        if (Arto.instance().getUIStage().isPortrait()) {
	            final Button cancel = (Button)this.getToolbar().getLeftSlot();
	            helpOverlay.addHelp(cancel, "cancel", InfoOverlay.Info.Anchor.SW, -cancel.getPrefWidth() * 0.25f, -cancel.getPrefHeight() * 0.2f);
	            final Button apply = (Button)this.getToolbar().getRightSlot();
	            helpOverlay.addHelp(apply, "apply", InfoOverlay.Info.Anchor.SE, apply.getPrefWidth() * 0.25f, -apply.getPrefHeight() * 0.2f);
	            helpOverlay.addHelp(this.getToolbar().findActor("plus"), "add text", InfoOverlay.Info.Anchor.E);
	            final Button palette = this.getToolbar().findActor("palette");
	            helpOverlay.addHelp(palette, "colors", InfoOverlay.Info.Anchor.SE, 0.0f, -palette.getPrefHeight() * 0.25f);
	            helpOverlay.addHelp(this.getToolbar().mAlignment, "alignments        ", InfoOverlay.Info.Anchor.S);
	            final Button remove = this.getToolbar().findActor("minus");
	            if (remove.isVisible()) {
	                helpOverlay.addHelp(remove, "double tap to\ndelete selected text", InfoOverlay.Info.Anchor.S, 0.0f, remove.getPrefHeight() * 0.6f);
	            }
	        }
	        else {
	            helpOverlay.addHelp(this.getToolbar().getLeftSlot(), "cancel", InfoOverlay.Info.Anchor.E);
	            helpOverlay.addHelp(this.getToolbar().getRightSlot(), "apply", InfoOverlay.Info.Anchor.E);
	            helpOverlay.addHelp(this.getToolbar().findActor("plus"), "add text", InfoOverlay.Info.Anchor.SE);
	            helpOverlay.addHelp(this.getToolbar().findActor("palette"), "colors", InfoOverlay.Info.Anchor.E);
	            helpOverlay.addHelp(this.getToolbar().mAlignment, "alignments", InfoOverlay.Info.Anchor.E);
	            final Button remove = this.getToolbar().findActor("minus");
	            if (remove.isVisible()) {
	                helpOverlay.addHelp(remove, "double tap to\ndelete selected text", InfoOverlay.Info.Anchor.NE);
	            }
	        }
	        // The text helps point at the active text's manipulator, which exists while the tool
	        // is shown because show adds a first text.
	        final TextManipulator.TextManip textManip = this.mTextManager.getActive().getTextManip();
	        helpOverlay.addHelp(textManip, "tap to select\ntap again to edit\ndrag to move\n", InfoOverlay.Info.Anchor.N);
	        final Actor resizer = textManip.getResizer();
	        // The resize label is offset by 60% of the resizer's size.
	        helpOverlay.addHelp(textManip, "drag to\nresize", InfoOverlay.Info.Anchor.SW, resizer.getWidth() * 0.6f, resizer.getHeight() * 0.6f);
	    }
    
	    public FinishingSidePanel.TextPanel.TextToolbar getToolbar() {
	        return (FinishingSidePanel.TextPanel.TextToolbar)this.mToolbar;
	    }
    
	    @Override
	    protected void hide() {
	        super.hide();
	        if (this.mTextManager != null) {
	            // The gadget is removed before the manager is disposed. The null check covers the call
	            // from the constructor.
	            Arto.instance().getUIStage().removeTemporaryGadget(this.mTextManager);
	            this.mTextManager.dispose();
	            this.mTextManager = null;
	        }
	    }
    
	    @Override
	    protected void show() {
	        super.show();
	        // A new manager is made on each show and starts with one text, so there is always an
	        // active text to edit.
	        this.mTextManager = new TextManager(new TextManager.Listener() {
	            @Override
	            public void onActivated(final TextManipulator text) {
	                // Whenever the manager reports a text activated, the toolbar's alignment and
	                // the font bar are brought into line with it.
	                syncUIFrom(text);
	            }
	        });
	        Arto.instance().getUIStage().addTemporaryGadget(this.mTextManager);
	        this.addText();
	    }

		/** The fonts: the checked one is for new texts, and a tap gives it to the active text. */
		static class FontOptions extends FinishingSidePanel.Options {
			private final FinishingSidePanel.TextPanel mPanel;

			FontOptions(FinishingSidePanel.TextPanel panel) {
				super(Resource.FontCraftyGirls, Resource.FontDawningofaNewDay, Resource.FontFingerPaint,
						Resource.FontIndieFlower, Resource.FontMacondo, Resource.FontMarckScript, Resource.FontMegrim,
						Resource.FontOverlock, Resource.FontRuthie, Resource.FontSnowburstOne);
				mPanel = panel;
			}

			@Override
			public void handleCommand(String command, Button sender) {
				mPanel.mTextManager.getActive().setFont(command);
			}
		}

		/**
		 * Toolbar for the text panel. The minus button starts disabled because removing text is enabled
		 * only while more than one text exists.
		 */
		static class TextToolbar
		    extends FinishingSidePanel.ControlPanel.Toolbar
		{
		    /**
		     * Kept for the alignment button, which reaches the panel through its toolbar.
		     */
		    final FinishingSidePanel.TextPanel mTextPanel;
		    FinishingSidePanel.TextPanel.TextToolbar.AlignmentButton mAlignment;
		    SidePanel.Toolbar.ToolbarButton mRemove;
    
		    public TextToolbar(final FinishingSidePanel.TextPanel textPanel) {
		        super(textPanel, "cancel", "apply");
		        this.mTextPanel = textPanel;
		        this.addCenterButton(new SidePanel.Toolbar.ToolbarButton("plus", false) {
		            @Override
		            protected void onChange(final Button sender) {
		                if (isChecked()) {
		                    textPanel.addText();
		                }
		            }
		        });
		        this.addCenterButton(new SidePanel.Toolbar.ToolbarButton("palette", Resource.BLUE_80) {
		            @Override
		            protected void onChange(final Button sender) {
		                // Both checks and unchecks reach enablePalette.
		                textPanel.enablePalette(sender);
		            }
		        });
		        // The alignment button is kept so the panel can read and set the alignment for the active
		        // text.
		        this.addCenterButton(this.mAlignment = new FinishingSidePanel.TextPanel.TextToolbar.AlignmentButton(this));
		        this.addCenterButton(this.mRemove = new SidePanel.Toolbar.ToolbarButton("minus", Resource.RED_80) {
		            @Override
		            protected void onChange(final Button sender) {
		                // The first tap arms the button, the second (unchecking it) deletes.
		                if (!isChecked()) {
		                    textPanel.removeText();
		                }
		            }
		        });
		        this.enableButton(this.mRemove, false);
		    }
    
		    public void enableRemove(final boolean b) {
		        this.enableButton(this.mRemove, b);
		    }
    
		    public int getSelectedAlignment() {
		        return this.mAlignment.getSelectedAlignment();
		    }
    
		    public void selectAlignment(final int n) {
		        this.mAlignment.selectAlignment(n);
		    }

			/** Shows the alignment of the active text; a tap gives it the next one: left, center, right. */
			static class AlignmentButton extends UIButton {
				/**
				 * The two arrays run in parallel: the icon id at each index names the alignment at
				 * the same index.
				 */
				private static final int[] ALIGNMENTS = { Align.left, Align.center, Align.right };
				private static final String[] IDS = { Resource.AlignLeft, Resource.AlignCenter, Resource.AlignRight };
				private final FinishingSidePanel.TextPanel.TextToolbar mToolbar;
				/**
				 * Index into both ALIGNMENTS and IDS; 0 matches the left icon given to the
				 * constructor.
				 */
				private int mSelected = 0;

				AlignmentButton(FinishingSidePanel.TextPanel.TextToolbar toolbar) {
					super(Resource.AlignLeft, Resource.SmallButtonBg);
					mToolbar = toolbar;
				}

				@Override
				protected void onClicked() {
					// Steps through the three in order and wraps: from right, index 2, it goes to
					// (2 + 1) % 3 = 0, which is left.
					selectAlignment(ALIGNMENTS[(mSelected + 1) % ALIGNMENTS.length]);
					// Only a tap on this button pushes the alignment to the active text.
					mToolbar.mTextPanel.setAlignment(getSelectedAlignment());
				}

				int getSelectedAlignment() {
					return ALIGNMENTS[mSelected];
				}

				void selectAlignment(int alignment) {
					// A value not in the list leaves the previous index selected, and switchId
					// refreshes the icon either way.
					for (int i = 0; i < ALIGNMENTS.length; i++) {
						if (ALIGNMENTS[i] == alignment) {
							mSelected = i;
						}
					}
					switchId(IDS[mSelected]);
				}
			}
		}
	}
}
