/*
 * Builds a dark overlay saying a feature is locked, with a message wrapped to the given width and
 * a buy button below it on the right.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;

public class FeatureLockedMessage extends InfoOverlay
{ 
    public FeatureLockedMessage(float messageWidth)
    {        
        setBackgroundColor(Resource.BLACK_90);
        
        TextButton button = new TextButton("Buy Arto", Resource.instance());
        
        button.setColor(Resource.BLUE_80);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Arto.platform().buy();
                // After starting the purchase the overlay hides itself, so it does not stay over
                // the screen.
                hide();
            }
        });
        
        Label message = new Label("This is a full version only feature. Buy Arto now to enjoy full features without ads!", Resource.instance(), "default");
        message.setFontScale(1.1f);
        message.setWrap(true);
        
        Table info = new Table();
        // The table fills the overlay, which centres the message inside it.
        info.setFillParent(true);
        info.add(message).width(messageWidth).center();
        // The gap above the button is 40% of the button's preferred height.
        info.row().padTop(button.getPrefHeight() * 0.4f);
        info.add(button).right();
        
        addInfo(info);
    }
    
}
