package com.symedex.arto.ui;

import com.symedex.arto.Resource;

/**
 * Toolbar for the border panel, with cancel and apply in the side slots and five center buttons.
 */
class FinishingSidePanel$BorderPanel$BorderToolbar
    extends FinishingSidePanel$ControlPanel$Toolbar
{
    final FinishingSidePanel$BorderPanel this$1;
    SidePanel$Toolbar$ToolbarButton mFlip;
    
    public FinishingSidePanel$BorderPanel$BorderToolbar(final FinishingSidePanel$BorderPanel borderPanel) {
        super(borderPanel, "cancel", "apply");
        this.this$1 = borderPanel;
        // The flip button is kept in a field because enableFlip toggles it directly, while the
        // other buttons are looked up by name.
        this.addCenterButton(this.mFlip = new FinishingSidePanel$BorderPanel$BorderToolbar$1(this, "roi-flip", borderPanel));
        this.addCenterButton(new FinishingSidePanel$BorderPanel$BorderToolbar$2(this, "roi-center-h", borderPanel));
        this.addCenterButton(new FinishingSidePanel$BorderPanel$BorderToolbar$3(this, "roi-center-v", borderPanel));
        this.addCenterButton(new FinishingSidePanel$BorderPanel$BorderToolbar$4(this, "roi-expand", borderPanel));
        this.addCenterButton(new FinishingSidePanel$BorderPanel$BorderToolbar$5(this, "palette", Resource.BLUE_80, borderPanel));
    }
    
    public void enableFlip(final boolean b) {
        this.enableButton(this.mFlip, b);
    }
}
