/*
 * Covers a button with a red, translucent copy of its own look and makes the button itself ignore
 * touches, so touching the covered area opens a buy-to-unlock message instead.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.symedex.arto.Arto;

public class FeatureLock extends Image
{
    TextCommandButton mTarget;
    
    public FeatureLock(TextCommandButton target) 
    {
        super(target.getStyle().up);
        mTarget = target;
        mTarget.setTouchable(Touchable.disabled);
        
        this.addListener(new InputListener() {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
            {
                FeatureLockedMessage message = new FeatureLockedMessage(Gdx.graphics.getWidth() * 0.8f);
                
                message.show(Arto.instance().getUIStage());
                
                // Returning false leaves the touch unclaimed, so no later drag or touchUp events
                // come to this listener.
                return false;
            }
        });
        
        // Red at 20% alpha over the button's own up drawable.
        setColor(1.0f, 0, 0, 0.2f);
    }
    
    @Override
    public void layout() {
        super.layout();
        
        // Copies the target's parent-relative bounds on each layout, so the lock only overlaps the
        // target when both share a parent.
        setPosition(mTarget.getX(), mTarget.getY());
        setSize(mTarget.getWidth(), mTarget.getHeight());
    }
    
}
