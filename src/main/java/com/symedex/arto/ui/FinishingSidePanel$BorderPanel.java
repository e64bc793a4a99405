package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;
import com.symedex.arto.UIStage;
import com.symedex.arto.UIStage$HelpOverlay;

class FinishingSidePanel$BorderPanel
    extends FinishingSidePanel$ControlPanel
{
    private BorderMaker mBorderMaker;
    private ColorOptionBar mColorOptionBar;
    private FinishingSidePanel$OptionActionBar mOptionActionBar;
    final FinishingSidePanel this$0;
    
    public FinishingSidePanel$BorderPanel(final FinishingSidePanel sidePanel) {
        super(sidePanel);
        this.this$0 = sidePanel;
        // Both option bars are kept so that enablePalette can swap between them. The hide() call
        // runs before any border maker exists, so its null check skips the teardown.
        this.init(new FinishingSidePanel$BorderPanel$BorderToolbar(this), new ActionBar[] { this.mOptionActionBar = new FinishingSidePanel$OptionActionBar(sidePanel, new FinishingSidePanel$BorderPanel$BorderOptions(this)), this.mColorOptionBar = new ColorOptionBar(new FinishingSidePanel$BorderPanel$1(this, sidePanel)) });
        this.hide();
    }
    
    private void enableFlip(final boolean b) {
        this.getToolbar().enableFlip(b);
    }
    
    private FinishingSidePanel$BorderPanel$BorderToolbar getToolbar() {
        return (FinishingSidePanel$BorderPanel$BorderToolbar)this.mToolbar;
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
        final boolean checked = button.isChecked();
        boolean b = true;
        if (checked) {
            this.showOnly(this.mColorOptionBar);
            this.mColorOptionBar.unsetPickedColor();
            this.getToolbar().enableAllBut("palette", false);
            this.this$0.setUnhandledTouchListener(new FinishingSidePanel$BorderPanel$2(this, button));
        }
        else {
            this.this$0.setUnhandledTouchListener(null);
            this.showOnly(this.mOptionActionBar);
            this.getToolbar().enableAllBut("palette", true);
        }
        final UIStage uiStage = Arto.instance().getUIStage();
        if (button.isChecked()) {
            b = false;
        }
        uiStage.showHelpButton(b);
    }
    
    final void expand() {
        this.mBorderMaker.expand();
    }
    
    final void flip() {
        this.mBorderMaker.flip();
    }
    
    /**
     * Modes are compared by reference, so the caller must pass these same string literals. Flip is
     * offered only for the polaroid and fold modes.
     */
    final void resetMode(final String s) {
        this.enableFlip(s == "border-polaroid" || s == "border-fold");
        this.mBorderMaker.setMode(s);
    }
    
    final void setBorderColor(final Color color) {
        this.mBorderMaker.setBorderColor(color);
    }
    
    @Override
    public void apply() {
        // Hands the border maker's layers to the editing effect to be flattened.
        this.this$0.mEditingEffect.flatten(this.mBorderMaker.getLayers());
    }
    
    @Override
    public void attachHelps(final UIStage$HelpOverlay helpOverlay) {
        // Portrait and landscape anchor the help labels differently, so each orientation has its
        // own placement.
        if (Arto.instance().getUIStage().isPortrait()) {
            final Button button = (Button)this.getToolbar().getLeftSlot();
            helpOverlay.addHelp(button, "cancel", InfoOverlay$Info$Anchor.SW, -button.getPrefWidth() * 0.25f, -button.getPrefHeight() * 0.2f);
            final Button button2 = (Button)this.getToolbar().getRightSlot();
            helpOverlay.addHelp(button2, "apply", InfoOverlay$Info$Anchor.SE, button2.getPrefWidth() * 0.25f, -button2.getPrefHeight() * 0.2f);
            final Button flip = this.getToolbar().mFlip;
            if (flip.isVisible()) {
                helpOverlay.addHelp(flip, "flip frame", InfoOverlay$Info$Anchor.SE, flip.getPrefWidth() * 0.25f, 0.0f);
            }
            final Button button3 = (Button)this.getToolbar().findActor("roi-center-h");
            final Button button4 = (Button)this.getToolbar().findActor("roi-center-v");
            if (button3.isVisible()) {
                // The x offset moves the label to the midpoint of both center buttons. For
                // example, with h at x=100 and v at x=160 and equal widths, the offset is 30.
                helpOverlay.addHelp(button3, "center photo", InfoOverlay$Info$Anchor.S, (button4.getX() - button3.getX() + (button4.getPrefWidth() - button3.getPrefWidth())) * 0.5f, 0.0f);
            }
            final Button button5 = (Button)this.getToolbar().findActor("roi-expand");
            if (button5.isVisible()) {
                helpOverlay.addHelp(button5, "expand photo to\nfit frame", InfoOverlay$Info$Anchor.SW, -button5.getPrefWidth() * 0.25f, 0.0f);
            }
            final Button button6 = (Button)this.getToolbar().findActor("palette");
            if (button6.isVisible()) {
                helpOverlay.addHelp(button6, "colors", InfoOverlay$Info$Anchor.W);
            }
        }
        else {
            helpOverlay.addHelp((Button)this.getToolbar().getLeftSlot(), "cancel", InfoOverlay$Info$Anchor.E);
            helpOverlay.addHelp((Button)this.getToolbar().getRightSlot(), "apply", InfoOverlay$Info$Anchor.E);
            final Button flip2 = this.getToolbar().mFlip;
            if (flip2.isVisible()) {
                helpOverlay.addHelp(flip2, "flip frame", InfoOverlay$Info$Anchor.SE);
            }
            final Button button7 = (Button)this.getToolbar().findActor("roi-center-h");
            final Button button8 = (Button)this.getToolbar().findActor("roi-center-v");
            if (button7.isVisible()) {
                // This is the vertical counterpart of the portrait midpoint offset, using y
                // positions and preferred heights.
                helpOverlay.addHelp(button7, "center photo", InfoOverlay$Info$Anchor.E, 0.0f, (button8.getY() - button7.getY() + (button8.getPrefHeight() - button7.getPrefHeight())) * 0.5f);
            }
            final Button button9 = (Button)this.getToolbar().findActor("roi-expand");
            if (button9.isVisible()) {
                helpOverlay.addHelp(button9, "expand photo to\nfit frame", InfoOverlay$Info$Anchor.E);
            }
            final Button button10 = (Button)this.getToolbar().findActor("palette");
            if (button10.isVisible()) {
                helpOverlay.addHelp(button10, "colors", InfoOverlay$Info$Anchor.NE);
            }
        }
        final BorderMaker$PhotoManip photoManip = this.mBorderMaker.getPhotoManip();
        helpOverlay.addHelp(photoManip, "drag to\nmove photo");
        // The offset places the resize label near the top-left corner handle, a quarter of the
        // corner size inside it.
        helpOverlay.addHelp(photoManip, "drag to\nresize photo", InfoOverlay$Info$Anchor.NW, -photoManip.getPrefWidth() + photoManip.getCornerWidth(0) * 0.25f, photoManip.getPrefHeight() - photoManip.getCornerHeight(0) * 0.25f);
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
}
