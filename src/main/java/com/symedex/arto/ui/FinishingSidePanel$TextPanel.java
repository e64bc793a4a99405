package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.symedex.arto.Arto;
import com.symedex.arto.UIStage;
import com.symedex.arto.UIStage$HelpOverlay;

class FinishingSidePanel$TextPanel
    extends FinishingSidePanel$ControlPanel
{
    private ColorOptionBar mColorOptionBar;
    private FinishingSidePanel$OptionActionBar mFontOptionBar;
    TextManager mTextManager;
    final FinishingSidePanel this$0;
    
    public FinishingSidePanel$TextPanel(final FinishingSidePanel sidePanel) {
        super(sidePanel);
        this.this$0 = sidePanel;
        this.init(new FinishingSidePanel$TextPanel$TextToolbar(this), new ActionBar[] { this.mFontOptionBar = new FinishingSidePanel$OptionActionBar(sidePanel, new FinishingSidePanel$TextPanel$FontOptions(this)), this.mColorOptionBar = new ColorOptionBar(new FinishingSidePanel$TextPanel$1(this, sidePanel)) });
        this.hide();
    }
    
    private FinishingSidePanel$TextPanel$FontOptions getFontOptions() {
        return (FinishingSidePanel$TextPanel$FontOptions)this.mFontOptionBar.getCenter();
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
    
    final void enablePalette(final Button button) {
        final boolean checked = button.isChecked();
        boolean b = true;
        if (checked) {
            this.showOnly(this.mColorOptionBar);
            this.mColorOptionBar.unsetPickedColor();
            this.getToolbar().enableAllBut("palette", false);
            this.this$0.setUnhandledTouchListener(new FinishingSidePanel$TextPanel$3(this, button));
        }
        else {
            this.this$0.setUnhandledTouchListener(null);
            this.showOnly(this.mFontOptionBar);
            this.getToolbar().enableAllBut("palette", true);
            // enableAllBut re-enabled minus as well, so it is disabled again when one or no text
            // remains.
            if (this.mTextManager.getNumTexts() <= 1) {
                this.getToolbar().enableRemove(false);
            }
        }
        final UIStage uiStage = Arto.instance().getUIStage();
        if (button.isChecked()) {
            b = false;
        }
        uiStage.showHelpButton(b);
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
    
    final void setAlignment(final int alignment) {
        this.mTextManager.getActive().setAlignment(alignment);
    }
    
    final void setTextColor(final Color textColor) {
        this.mTextManager.getActive().setTextColor(textColor);
    }
    
    final void syncUIFrom(final TextManipulator textManipulator) {
        this.getToolbar().selectAlignment(textManipulator.getAlignment());
        final Button option = this.getFontOptions().getOption(textManipulator.getFontId());
        // No font option matches this font id, so the current font selection is left unchanged.
        if (option != null) {
            option.setChecked(true);
        }
    }
    
    @Override
    public void apply() {
        this.this$0.mEditingEffect.print(this.mTextManager.getTexts());
    }
    
    @Override
    public void attachHelps(final UIStage$HelpOverlay helpOverlay) {
        if (Arto.instance().getUIStage().isPortrait()) {
            final Button button = (Button)this.getToolbar().getLeftSlot();
            helpOverlay.addHelp(button, "cancel", InfoOverlay$Info$Anchor.SW, -button.getPrefWidth() * 0.25f, -button.getPrefHeight() * 0.2f);
            final Button button2 = (Button)this.getToolbar().getRightSlot();
            helpOverlay.addHelp(button2, "apply", InfoOverlay$Info$Anchor.SE, button2.getPrefWidth() * 0.25f, -button2.getPrefHeight() * 0.2f);
            helpOverlay.addHelp((Button)this.getToolbar().findActor("plus"), "add text", InfoOverlay$Info$Anchor.E);
            final Button button3 = (Button)this.getToolbar().findActor("palette");
            helpOverlay.addHelp(button3, "colors", InfoOverlay$Info$Anchor.SE, 0.0f, -button3.getPrefHeight() * 0.25f);
            helpOverlay.addHelp(this.getToolbar().mAlignment, "alignments        ", InfoOverlay$Info$Anchor.S);
            final Button button4 = (Button)this.getToolbar().findActor("minus");
            if (button4.isVisible()) {
                helpOverlay.addHelp(button4, "double tap to\ndelete selected text", InfoOverlay$Info$Anchor.S, 0.0f, button4.getPrefHeight() * 0.6f);
            }
        }
        else {
            helpOverlay.addHelp((Button)this.getToolbar().getLeftSlot(), "cancel", InfoOverlay$Info$Anchor.E);
            helpOverlay.addHelp((Button)this.getToolbar().getRightSlot(), "apply", InfoOverlay$Info$Anchor.E);
            helpOverlay.addHelp((Button)this.getToolbar().findActor("plus"), "add text", InfoOverlay$Info$Anchor.SE);
            helpOverlay.addHelp((Button)this.getToolbar().findActor("palette"), "colors", InfoOverlay$Info$Anchor.E);
            helpOverlay.addHelp(this.getToolbar().mAlignment, "alignments", InfoOverlay$Info$Anchor.E);
            final Button button5 = (Button)this.getToolbar().findActor("minus");
            if (button5.isVisible()) {
                helpOverlay.addHelp(button5, "double tap to\ndelete selected text", InfoOverlay$Info$Anchor.NE);
            }
        }
        final TextManipulator$TextManip textManip = this.mTextManager.getActive().getTextManip();
        helpOverlay.addHelp(textManip, "tap to select\ntap again to edit\ndrag to move\n", InfoOverlay$Info$Anchor.N);
        final Actor resizer = textManip.getResizer();
        // The resize label is offset by 60% of the resizer's size.
        helpOverlay.addHelp(textManip, "drag to\nresize", InfoOverlay$Info$Anchor.SW, resizer.getWidth() * 0.6f, resizer.getHeight() * 0.6f);
    }
    
    public FinishingSidePanel$TextPanel$TextToolbar getToolbar() {
        return (FinishingSidePanel$TextPanel$TextToolbar)this.mToolbar;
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
        this.mTextManager = new TextManager(new FinishingSidePanel$TextPanel$2(this));
        Arto.instance().getUIStage().addTemporaryGadget(this.mTextManager);
        this.addText();
    }
}
