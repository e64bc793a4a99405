/*
 * Runs the finishing step: entering it forward pushes a new editing effect on the photo frame and
 * hands it to the side panel, and leaving it backward pops that effect. Going forward and then
 * back thus leaves the frame's effect stack as before, while leaving forward keeps the effect.
 * Unhandled touches and help are delegated to the side panel.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.symedex.arto.Arto;
import com.symedex.arto.UIStage.HelpOverlay;
import com.symedex.arto.effect.EditingEffect;

public class FinishingPanel extends Panel
{
    private FinishingSidePanel mSidePanel;
    
    public FinishingPanel()
    {               
        mSidePanel = new FinishingSidePanel();
        addActor(mSidePanel);
        
        hide();
    }
    
    private void popEffect()
    {
        Arto.instance().getPhotoStage().getPhotoFrame().popEffect();
    }
    
    private void pushEffect()
    {        
        EditingEffect effect = new EditingEffect();
        
        Arto.instance().getPhotoStage().getPhotoFrame().pushEffect(effect);
        
        mSidePanel.setEditingEffect(effect);
        
    }
    
    public void cancelEditing()
    {
        mSidePanel.cancelEditing();
    }
    
    @Override
    public void handleCommand(String command, Button button) 
    {
    }
    
    @Override
    public void hide(float duration, Transition transition) {
        // The effect is popped only on a backward exit, before the panel hides.
        if (transition == Transition.BACKWARD) {
            popEffect();
        }
        super.hide(duration, transition);
    }

    @Override
    public boolean onUnhandledTouch() {
        return mSidePanel.onUnhandledTouch();
    }
    
    @Override
    public void show(float duration, Transition transition)
    {
        // Skipped when returning backward from a later step, so the effect pushed earlier is
        // reused rather than stacked twice.
        if (transition == Transition.FORWARD) {
            pushEffect();
        }
        super.show(duration, transition);
        // The help button is shown here; the export panel hides it again.
        Arto.instance().getUIStage().showHelpButton(true);
    }
    
    @Override
    public void showHelp() {
        // The overlay is created first, the side panel attaches its help items to it, and only
        // then is it shown.
        HelpOverlay help = Arto.instance().getUIStage().addHelpOverlay();
        mSidePanel.attachHelps(help);
        help.show();
    }
}
