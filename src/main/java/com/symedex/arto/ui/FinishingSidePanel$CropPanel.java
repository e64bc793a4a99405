package com.symedex.arto.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.symedex.arto.Arto;
import com.symedex.arto.UIStage$HelpOverlay;

/**
 * Crop panel that keeps a highlight window over the photo stack and applies its position and
 * extent as a crop.
 */
class FinishingSidePanel$CropPanel
    extends FinishingSidePanel$ControlPanel
{
    private HighlightWindow mCropWindow;
    final FinishingSidePanel this$0;
    
    public FinishingSidePanel$CropPanel(final FinishingSidePanel sidePanel) {
        super(sidePanel);
        this.this$0 = sidePanel;
        this.init(new FinishingSidePanel$CropPanel$CropToolbar(this), new FinishingSidePanel$OptionActionBar(sidePanel, new FinishingSidePanel$CropPanel$CropOptions(this)));
        this.hide();
    }
    
    private void enableExpand(final boolean b) {
        this.getToolbar().enableExpand(b);
    }
    
    private void enableFlip(final boolean b) {
        this.getToolbar().enableFlip(b);
    }
    
    private FinishingSidePanel$CropPanel$CropToolbar getToolbar() {
        return (FinishingSidePanel$CropPanel$CropToolbar)this.mToolbar;
    }
    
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
        this.this$0.mEditingEffect.crop(windowPosition, windowExtent);
    }
    
    @Override
    public void attachHelps(final UIStage$HelpOverlay helpOverlay) {
        if (Arto.instance().getUIStage().isPortrait()) {
            final Button button = (Button)this.getToolbar().getLeftSlot();
            helpOverlay.addHelp(button, "cancel", InfoOverlay$Info$Anchor.SW, -button.getPrefWidth() * 0.25f, 0.0f);
            final Button button2 = (Button)this.getToolbar().getRightSlot();
            helpOverlay.addHelp(button2, "apply", InfoOverlay$Info$Anchor.SE, button2.getPrefWidth() * 0.25f, 0.0f);
            final Button flip = this.getToolbar().mFlip;
            if (flip.isVisible()) {
                helpOverlay.addHelp(flip, "flip window", InfoOverlay$Info$Anchor.SE);
            }
            final Button expand = this.getToolbar().mExpand;
            if (expand.isVisible()) {
                helpOverlay.addHelp(expand, "expand window\nto fit", InfoOverlay$Info$Anchor.SW);
            }
        }
        else {
            helpOverlay.addHelp((Button)this.getToolbar().getLeftSlot(), "cancel", InfoOverlay$Info$Anchor.E);
            helpOverlay.addHelp((Button)this.getToolbar().getRightSlot(), "apply", InfoOverlay$Info$Anchor.E);
            final Button flip2 = this.getToolbar().mFlip;
            if (flip2.isVisible()) {
                helpOverlay.addHelp(flip2, "flip window", InfoOverlay$Info$Anchor.SE);
            }
            final Button expand2 = this.getToolbar().mExpand;
            if (expand2.isVisible()) {
                helpOverlay.addHelp(expand2, "expand window\nto fit", InfoOverlay$Info$Anchor.NE);
            }
        }
        helpOverlay.addHelp(this.mCropWindow, "drag to\nmove window");
        // The resize label is shifted left by the window's full preferred width and up by half a
        // corner height.
        helpOverlay.addHelp(this.mCropWindow, "drag to\nresize window", InfoOverlay$Info$Anchor.SW, -this.mCropWindow.getPrefWidth(), 0.5f * this.mCropWindow.getCornerHeight(0));
    }
    
    @Override
    protected void hide() {
        super.hide();
        // The null check is needed because hide runs from the constructor, before any window
        // exists.
        if (this.mCropWindow != null) {
            this.mCropWindow.hide();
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
}
