package com.symedex.arto.ui;

import com.symedex.arto.Resource;

/**
 * Toolbar for the text panel. The minus button starts disabled because removing text is enabled
 * only while more than one text exists.
 */
class FinishingSidePanel$TextPanel$TextToolbar
    extends FinishingSidePanel$ControlPanel$Toolbar
{
    final FinishingSidePanel$TextPanel this$1;
    FinishingSidePanel$TextPanel$TextToolbar$AlignmentButton mAlignment;
    SidePanel$Toolbar$ToolbarButton mRemove;
    
    public FinishingSidePanel$TextPanel$TextToolbar(final FinishingSidePanel$TextPanel textPanel) {
        super(textPanel, "cancel", "apply");
        this.this$1 = textPanel;
        this.addCenterButton(new FinishingSidePanel$TextPanel$TextToolbar$1(this, "plus", textPanel));
        this.addCenterButton(new FinishingSidePanel$TextPanel$TextToolbar$2(this, "palette", Resource.BLUE_80, textPanel));
        // The alignment button is kept so the panel can read and set the alignment for the active
        // text.
        this.addCenterButton(this.mAlignment = new FinishingSidePanel$TextPanel$TextToolbar$AlignmentButton(this));
        this.addCenterButton(this.mRemove = new FinishingSidePanel$TextPanel$TextToolbar$3(this, "minus", Resource.RED_80, textPanel));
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
}
