/*
 * Drives the step flow and the help drawn over the photo. createPanels builds the four panels in
 * flow order and shows the first at once. nextPanel and prevPanel move mCurrent one step with a
 * forward or backward transition and fade the tint to the new panel's colour. resize keeps the
 * tint, help button and panel layouts matched to the screen, and turns side panels and option bars
 * when the orientation flips. HelpOverlay places help texts and arrows in stage coordinates, and
 * flash shows short-lived labels for zoom and parameter changes.
 */
package com.symedex.arto;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.symedex.arto.effect.Effect;
import com.symedex.arto.effect.Parameter;
import com.symedex.arto.ui.Adjuster;
import com.symedex.arto.ui.CommandButton;
import com.symedex.arto.ui.EffectPanel;
import com.symedex.arto.ui.ExportingPanel;
import com.symedex.arto.ui.FinishingPanel;
import com.symedex.arto.ui.ImportingPanel;
import com.symedex.arto.ui.InfoOverlay;
import com.symedex.arto.ui.InfoOverlay.Info.Anchor;
import com.symedex.arto.ui.OptionBar;
import com.symedex.arto.ui.Panel;
import com.symedex.arto.ui.Panel.Transition;
import com.symedex.arto.ui.SidePanel;

/**
 * The user interface over the photo: the panels of the flow (importing, then the effect, finishing
 * and exporting steps), one shown at a time over a tint, the help button and the indicators.
 */
public class UIStage extends Stage implements CommandButton.Handler {

	/**
	 * In seconds; shared by panel changes and the help overlay's default show, so both animate at
	 * the same speed.
	 */
	private static final float TRANSITION_TIME = 0.25f;

	/**
	 * Help texts pointing at the UI's parts, on one or more pages; a tap shows the next page, and
	 * the last one closes the overlay.
	 */
	public class HelpOverlay extends InfoOverlay {
		/**
		 * Each page is a Group inside the overlay; new help always goes to the last page.
		 */
		private final Array<Group> mPages = new Array<Group>();
		/**
		 * Index of the page on screen; onTapped advances it one page at a time.
		 */
		private int mPage = 0;

		HelpOverlay() {
			setBackgroundColor(Resource.BLACK_50);
			addPage();
		}

		/** Closes the current page; later helps go on a new one. */
		public void addPage() {
			Group page = new Group();
			// A disabled page takes no touches, so a tap on a help text never stops at the text.
			page.setTouchable(Touchable.disabled);
			// Only the first page starts visible; onTapped reveals the others in turn.
			page.setVisible(mPages.size == 0);
			mPages.add(page);
			addInfo(page);
		}

		private Group page() {
			return mPages.peek();
		}

		/** Centres the content on the target. */
		public void addHelp(Actor target, Actor content, float dx, float dy) {
			Vector2 p = stageCenter(target);
			// Example: a 100 by 40 content on a target centred at (300,200), with dx and dy at 0,
			// lands at (250,180).
			content.setPosition(p.x - content.getWidth() * 0.5f + dx, p.y - content.getHeight() * 0.5f + dy);
			page().addActor(content);
		}

		public void addHelp(Actor target, String text) {
			addHelp(target, text, 1.0f);
		}

		public void addHelp(Actor target, String text, float fontScale) {
			addHelp(target, info(text, fontScale), 0.0f, 0.0f);
		}

		/** An image beside a text, gap apart, centred on the target. */
		public void addHelp(Actor target, Actor image, float gap, String text) {
			Table t = new Table();
			// The image keeps its own size, and the gap pads its right side.
			t.add(image).size(image.getWidth(), image.getHeight()).padRight(gap);
			t.add(info(text, 1.0f));
			// The table takes its preferred size so that addHelp can centre it by width and
			// height.
			t.setSize(t.getPrefWidth(), t.getPrefHeight());
			addHelp(target, t, 0.0f, 0.0f);
		}

		public void addHelp(Actor target, String text, Anchor anchor) {
			addHelp(target, text, 1.0f, anchor, 0.0f, 0.0f);
		}

		public void addHelp(Actor target, String text, Anchor anchor, float dx, float dy) {
			addHelp(target, text, 1.0f, anchor, dx, dy);
		}

		public void addHelp(Actor target, String text, float fontScale, Anchor anchor) {
			addHelp(target, text, fontScale, anchor, 0.0f, 0.0f);
		}

		/** The first anchor and offset hold in portrait, the second in landscape. */
		public void addHelp(Actor target, String text, float fontScale, Anchor portrait, float pdx, float pdy,
				Anchor landscape, float ldx, float ldy) {
			if (isPortrait()) {
				addHelp(target, text, fontScale, portrait, pdx, pdy);
			} else {
				addHelp(target, text, fontScale, landscape, ldx, ldy);
			}
		}

		/**
		 * Puts the text's anchor point at the target, with an arrow between them pointing at the
		 * target: with Anchor.E the text stands west of the target, with Anchor.N below it.
		 */
		public void addHelp(Actor target, String text, float fontScale, Anchor anchor, float dx, float dy) {
			// Directions are read from the anchor's name: a name containing E gives ax=1, W gives
			// -1, N gives ay=1, S gives -1, and otherwise 0, so NE gives (1,1).
			float ax = anchor.name().contains("E") ? 1 : anchor.name().contains("W") ? -1 : 0;
			float ay = anchor.name().contains("N") ? 1 : anchor.name().contains("S") ? -1 : 0;
			Vector2 c = stageCenter(target);
			Vector2 size = stageSize(target);
			// tx,ty is the midpoint of the target edge that the arrow points at: with Anchor.E
			// (ax=1) on a target centred at (300,200) and 100 wide, tx is 250.
			float tx = c.x - ax * size.x * 0.5f, ty = c.y - ay * size.y * 0.5f;

			Image arrow = new Image(Resource.get(Resource.HelpAnchor));
			float s = arrow.getPrefHeight();
			arrow.setSize(arrow.getPrefWidth(), s);
			arrow.setOrigin(arrow.getWidth() * 0.5f, s * 0.5f);
			// The arrow image points up; it is turned to point along the anchor's direction.
			arrow.setRotation(MathUtils.atan2(ay, ax) * MathUtils.radiansToDegrees - 90.0f);
			// The arrow is centred half its height beyond that edge point and shifted by the same
			// dx,dy as the text.
			arrow.setPosition(tx - ax * s * 0.5f - arrow.getWidth() * 0.5f + dx, ty - ay * s * 0.5f - s * 0.5f + dy);
			page().addActor(arrow);

			Actor info = info(text, fontScale);
			// px,py lies one arrow height beyond the edge point. (ax+1)*0.5 puts the text's right
			// edge there for E, its left edge for W and its centre otherwise; the same holds for
			// ay.
			float px = tx - ax * s, py = ty - ay * s;
			// The text stays on the screen.
			info.setPosition(MathUtils.clamp(px - (ax + 1) * 0.5f * info.getWidth() + dx, 0, UIStage.this.getWidth() - info.getWidth()),
					MathUtils.clamp(py - (ay + 1) * 0.5f * info.getHeight() + dy, 0, UIStage.this.getHeight() - info.getHeight()));
			// A text that would cover one placed before it moves on, away from its target.
			for (Actor other : page().getChildren()) {
				// Arrows (Images) are skipped, and the test is a strict rectangle overlap, so
				// texts that only touch at an edge stay put.
				if (!(other instanceof Image) && info.getX() < other.getRight() && other.getX() < info.getRight()
						&& info.getY() < other.getTop() && other.getY() < info.getTop()) {
					// A vertically anchored text moves to sit below or above the other text, away
					// from the target; a horizontal one moves to its left or right.
					if (ay != 0) info.setY(ay > 0 ? other.getY() - info.getHeight() : other.getTop());
					else info.setX(ax > 0 ? other.getX() - info.getWidth() : other.getRight());
				}
			}
			page().addActor(info);
		}

		/** The text stands against the given side of the target. */
		public void addHelp(Actor target, String text, InfoOverlay.Info.Attachment attachment, float dx, float dy) {
			// Measured from the target's bottom-left corner: the text ends at the target's left
			// edge and is centred on its height.
			Vector2 p = target.localToStageCoordinates(new Vector2(0, 0));
			Actor info = info(text, 1.0f);
			info.setPosition(p.x - info.getWidth() + dx, p.y + (stageSize(target).y - info.getHeight()) * 0.5f + dy);
			page().addActor(info);
		}

		private Actor info(String text, float fontScale) {
			InfoOverlay.Info info = new InfoOverlay.Info(text);
			info.setFontScale(fontScale);
			// Sized to its preferred size so the placement maths can use getWidth and getHeight.
			info.setSize(info.getPrefWidth(), info.getPrefHeight());
			return info;
		}

		public void show() {
			show(TRANSITION_TIME);
		}

		public void show(float duration) {
			show(UIStage.this, duration);
		}

		@Override
		protected void onTapped() {
			// mPages always holds at least the page the constructor adds.
			if (mPage + 1 < mPages.size) {
				mPages.get(mPage).setVisible(false);
				mPages.get(++mPage).setVisible(true);
			} else {
				hide();
			}
		}
	}

	/**
	 * A full-screen colour wash drawn under the gadgets and panels; each panel's tint() sets its
	 * colour.
	 */
	private final Image mTint = new Image(Resource.get(Resource.BgWhite));
	/**
	 * Added right after the tint, so temporary gadgets draw above it and below the panels added
	 * later.
	 */
	private final Group mGadgets = new Group();
	private final CommandButton mHelpButton = new CommandButton(Resource.Help, Resource.SmallButtonBg, this);
	private final Label mZoomIndicator = new Label("", Resource.instance(), "default");
	private final Label mParameterIndicator = new Label("", Resource.instance(), "default");
	private Panel[] mPanels;
	/**
	 * Index into mPanels of the panel shown; 0 is the importing panel.
	 */
	private int mCurrent = 0;

	public UIStage() {
		super(new ScreenViewport());
		// The tint takes no touches, so touches reach the panels or touchDown's fallback instead.
		mTint.setTouchable(Touchable.disabled);
		addActor(mTint);
		addActor(mGadgets);
		mZoomIndicator.setTouchable(Touchable.disabled);
		mParameterIndicator.setTouchable(Touchable.disabled);
	}

	/** Builds the panels; they ask this stage about the orientation, so it must exist first. */
	void createPanels(Effect.Maker[] effectMakers) {
		// The array order is the flow order that nextPanel and prevPanel step through, and
		// getImportingPanel relies on index 0.
		mPanels = new Panel[] { new ImportingPanel(), new EffectPanel(effectMakers), new FinishingPanel(), new ExportingPanel() };
		for (Panel panel : mPanels) {
			addActor(panel);
		}
		// Added after the panels, so the help button and indicators draw over them.
		addActor(mHelpButton);
		addActor(mZoomIndicator);
		addActor(mParameterIndicator);
		mZoomIndicator.setVisible(false);
		mParameterIndicator.setVisible(false);
		layoutFixedActors();
		// The first panel appears with no transition time, and the tint is set directly instead of
		// animated.
		mPanels[0].show(0.0f, Transition.FORWARD);
		mTint.setColor(mPanels[0].tint());
	}

	private static Vector2 stageCenter(Actor target) {
		Vector2 size = stageSize(target);
		Vector2 p = target.localToStageCoordinates(new Vector2(0, 0));
		return p.add(size.x * 0.5f, size.y * 0.5f);
	}

	private static Vector2 stageSize(Actor target) {
		// Subtracting two corners mapped to the stage gives the drawn size with parent scaling
		// included; a 50-wide actor in a group scaled by 2 measures 100.
		Vector2 o = target.localToStageCoordinates(new Vector2(0, 0));
		return target.localToStageCoordinates(new Vector2(target.getWidth(), target.getHeight())).sub(o);
	}

	private void layoutFixedActors() {
		mTint.setSize(getWidth(), getHeight());
		// The help button sits in the top-left corner.
		mHelpButton.setPosition(0, getHeight() - mHelpButton.getHeight());
	}

	/** Lays the side panels and option bars out along the screen's new orientation. */
	private void rotate(Actor actor, boolean portrait) {
		// Portrait lays bars out horizontally and landscape lays them out vertically.
		if (actor instanceof SidePanel) {
			if (portrait) ((SidePanel) actor).rotateToHorizontal(); else ((SidePanel) actor).rotateToVertical();
		} else if (actor instanceof OptionBar) {
			if (portrait) ((OptionBar) actor).rotateToHorizontal(); else ((OptionBar) actor).rotateToVertical();
		}
		if (actor instanceof Group) {
			// Iterates over a copy of the children, so changes rotate makes to a group's children
			// do not disturb the loop.
			for (Actor child : ((Group) actor).getChildren().toArray()) {
				rotate(child, portrait);
			}
		}
	}

	public void resize(int width, int height) {
		// Read before the viewport update, because isPortrait compares the stage's current size.
		boolean wasPortrait = isPortrait();
		getViewport().update(width, height, true);
		layoutFixedActors();
		// Panels are turned only when the orientation actually flips.
		if (wasPortrait != isPortrait()) {
			for (Panel panel : mPanels) {
				rotate(panel, isPortrait());
			}
		}
		// Every panel is invalidated, shown or not, so each one lays out again for the new size.
		for (Panel panel : mPanels) {
			panel.invalidateHierarchy();
		}
	}

	public boolean isPortrait() {
		// A square screen counts as landscape.
		return getHeight() > getWidth();
	}

	public ImportingPanel getImportingPanel() {
		// Valid only after createPanels; the cast relies on index 0 holding the ImportingPanel.
		return (ImportingPanel) mPanels[0];
	}

	private void changePanel(int next, Transition transition) {
		// A tool left open on the finishing panel is closed unapplied when the panel is left.
		if (mPanels[mCurrent] instanceof FinishingPanel) {
			((FinishingPanel) mPanels[mCurrent]).cancelEditing();
		}
		// The old and new panels animate over the same time and in the same direction, so the two
		// transitions run together.
		mPanels[mCurrent].hide(TRANSITION_TIME, transition);
		mCurrent = next;
		mPanels[mCurrent].show(TRANSITION_TIME, transition);
		mTint.addAction(Actions.color(mPanels[mCurrent].tint(), TRANSITION_TIME));
	}

	public void nextPanel() {
		// At the last panel the call does nothing.
		if (mCurrent + 1 < mPanels.length) {
			changePanel(mCurrent + 1, Transition.FORWARD);
		}
	}

	public void prevPanel() {
		if (mCurrent > 0) {
			changePanel(mCurrent - 1, Transition.BACKWARD);
		}
	}

	/** Goes back panel by panel, so each one undoes its step on the way. */
	public void resetToImportingPanel() {
		// Each prevPanel lowers mCurrent by one, so from the exporting panel (3) this takes three
		// steps.
		while (mCurrent > 0) {
			prevPanel();
		}
	}

	public Actor getHelpButton() {
		return mHelpButton;
	}

	public void showHelpButton(boolean show) {
		mHelpButton.setVisible(show);
	}

	@Override
	public void handleCommand(String command, Button sender) {
		// Compared by reference, so the command must be the same Resource.Help string the button
		// was built with.
		if (command == Resource.Help) {
			mPanels[mCurrent].showHelp();
		}
	}

	/** A gadget over the photo, under the panels, for as long as a tool uses it. */
	public void addTemporaryGadget(Actor gadget) {
		mGadgets.addActor(gadget);
	}

	public void removeTemporaryGadget(Actor gadget) {
		mGadgets.removeActor(gadget);
	}

	public HelpOverlay addHelpOverlay() {
		// Each call makes a fresh overlay with one empty page; the stage keeps no reference, so
		// the caller fills it and shows it.
		return new HelpOverlay();
	}

	/** With an effect's adjuster the indicator names the parameter it adjusts; without, it goes. */
	public void setEffectAdjuster(Adjuster adjuster) {
		if (adjuster != null) {
			updateParameterIndicator(adjuster.getSelected());
		} else {
			mParameterIndicator.setVisible(false);
		}
	}

	public void updateParameterIndicator(Parameter parameter) {
		// 0.45 of the stage height puts this label a little below the zoom indicator at 0.55,
		// since y grows upward.
		flash(mParameterIndicator, parameter.toString(), 0.45f);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// A touch that no actor takes goes to the panel, and on to the photo when the panel does
		// not use it either.
		return super.touchDown(screenX, screenY, pointer, button) || mPanels[mCurrent].onUnhandledTouch();
	}

	/** Shows the text for a second in the middle of the screen, at the given share of its height. */
	private void flash(Label indicator, String text, float height) {
		indicator.setText(text);
		indicator.setSize(indicator.getPrefWidth(), indicator.getPrefHeight());
		// Centred horizontally with its bottom at that share of the stage height, so 0.55 on an
		// 800-high stage gives y=440.
		indicator.setPosition((getWidth() - indicator.getWidth()) * 0.5f, getHeight() * height);
		// Clearing pending actions and restoring full alpha restart the fade when a new flash
		// comes while the last one is still showing.
		indicator.clearActions();
		indicator.setVisible(true);
		indicator.getColor().a = 1;
		indicator.addAction(Actions.sequence(Actions.delay(1.0f), Actions.fadeOut(0.5f), Actions.visible(false)));
	}

	/** Shows briefly how large the photo is drawn, once the photo frame has laid it out. */
	public void showZoomIndicator() {
		// Queued on the root, so it runs in the UI stage's next act, which render calls after the
		// photo stage has acted.
		getRoot().addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				Actor photo = Arto.instance().getPhotoStage().getPhotos();
				// A zero width would divide by zero, so nothing shows until the photos have a
				// size.
				if (photo.getWidth() > 0) {
					// The drawn width as a percentage of the natural width: 400 drawn for 800 wide
					// gives 50%.
					flash(mZoomIndicator, Math.round(100 * stageSize(photo).x / photo.getWidth()) + "%", 0.55f);
				}
			}
		}));
	}
}
