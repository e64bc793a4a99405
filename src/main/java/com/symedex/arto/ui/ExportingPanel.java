/*
 * Builds the export screen, where the top photo of the photo stage is saved to the gallery or
 * shared at a quality picked on a three-way bar. Commands from the two main actions, the feedback
 * button and the optional buy button arrive in handleCommand, which routes them to
 * exportToGallery, share, the feedback panel or the platform. A list of recently used sharing
 * clients calls share with a client name instead. layout places the floating buttons relative to
 * laid-out table cells, and show and hide switch share availability, the help button and
 * interstitial ads.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.symedex.arto.Arto;
import com.symedex.arto.Platform;
import com.symedex.arto.Resource;

public class ExportingPanel extends Panel implements CommandButton.Handler
{
    /**
     * Kept so show can enable or disable sharing and layout can anchor the recently used client
     * list to it.
     */
    private CommandButton mShare;
    private QualityBar mQualityBar;
    private ExportingSidePanel mSidePanel;
    private MostRecentUsedSharingClients mMRUSharingClients;
    private FeedbackPanel mFeedbackPanel;
    private UIButton mFeedback;
    private UIButton mBuy;

    /**
     * Two expanding rows: the two main actions, then the quality bar spanning both columns. The
     * side panel, client list, feedback panel and buttons are added as free actors, not cells, so
     * layout positions them by hand. The panel starts hidden.
     */
    public ExportingPanel()
    {
        row().expandY();
        addMainAction("put-in-gallery", "Put in Gallery");
        mShare = addMainAction("share", "Share");

        row().expandY();
        mQualityBar = new QualityBar(this);
        add(mQualityBar).center().colspan(2);

        mSidePanel = new ExportingSidePanel();
        addActor(mSidePanel);
        
        // Picking a recently used client shares straight to that client rather than through a
        // general share.
        mMRUSharingClients = new MostRecentUsedSharingClients() {
            @Override
            public void shareUsing(String clientName) {
                ExportingPanel.this.share(clientName);
            }
        };
        addActor(mMRUSharingClients);
        
        mFeedbackPanel = new FeedbackPanel();
        addActor(mFeedbackPanel);
        
        mFeedback = new CommandButton("feedback", "button-bg", this);
        this.addActor(mFeedback);
        
        // The buy button exists only in the ads build; otherwise mBuy stays null, which layout
        // checks.
        if (Arto.platform().isAdsVersion()) {
            mBuy = new CommandButton("buy", "button-bg", this);
            this.addActor(mBuy);
        }
        
        hide();
    }
    
    /**
     * Quality maps to format: Share gives JPEG at 90, Print JPEG at 100 and Lossless PNG. Each
     * save takes a fresh name from Resource.newFilename with the extension appended.
     */
    private void exportToGallery()
    {
        Texture photoTexture = Arto.instance().getPhotoStage().getPhotos().getTopPhoto();
        String quality = mQualityBar.getQuality();
        if (quality == QualityBar.SHARE) {
            Arto.platform().saveJpg(Resource.newFilename() + ".jpg", photoTexture, 90);
        } else if (quality == QualityBar.PRINT) {
            Arto.platform().saveJpg(Resource.newFilename() + ".jpg", photoTexture, 100);
        } else if (quality == QualityBar.LOSSLESS) {
            Arto.platform().savePng(Resource.newFilename() + ".png", photoTexture);
        }
    }
    
    /**
     * A null package name asks the platform for a general share with no chosen client.
     */
    private void share()
    {
        share(null);
    }
    
    /**
     * Uses the same quality mapping as exportToGallery but hands the photo to the platform share;
     * packageName picks the target client, or null for none.
     */
    final void share(String packageName)
    {
        Texture photoTexture = Arto.instance().getPhotoStage().getPhotos().getTopPhoto();
        String quality = mQualityBar.getQuality();
        if (quality == QualityBar.SHARE) {
            Arto.platform().shareJpg(packageName, photoTexture, 90);
        } else if (quality == QualityBar.PRINT) {
            Arto.platform().shareJpg(packageName, photoTexture, 100);
        } else if (quality == QualityBar.LOSSLESS) {
            Arto.platform().sharePng(packageName, photoTexture);
        }
    }
    
    @Override
    public void handleCommand(String command, Button button) {
        if (command == "put-in-gallery") {
            exportToGallery();
        } else if (command == "share") {
            share();
        } else if (command == "feedback") {
            // The feedback button toggles the feedback panel open and closed.
            if (mFeedbackPanel.isVisible()) {
                mFeedbackPanel.hide();
            } else {
                mFeedbackPanel.show();
            }
        } else if (command == "buy") {
            Arto.platform().buy();
        } else {
            assert(false);
        }
    }
    
    @Override
    public void showHelp() {}
    
    @Override
    public Color tint()
    {
        return Resource.BLACK_50;
    }
    
    @Override
    public void layout()
    {
        // Padding scales with screen height: at 1000 pixels, 200 on top and 100 at the bottom. It
        // is set before super.layout so the cells are placed inside it.
        float height = Gdx.graphics.getHeight();
        pad(height * 0.2f, 0, height * 0.1f, 0);        
        super.layout();
        
        // Shared scratch vector, reset to (0,0) before each conversion because it still holds the
        // previous result. The floating actors are placed after super.layout because they read the
        // laid-out positions of the share and next buttons.
        Vector2 tempVector = Resource.TEMP_VECTOR_0;
        
        tempVector = mShare.localToStageCoordinates(tempVector.set(0, 0));
        // The list starts at the horizontal middle of the share button and hangs below its bottom
        // edge by 70% of its own preferred height.
        mMRUSharingClients.setPosition(
                tempVector.x + mShare.getPrefWidth() * 0.5f,
                tempVector.y - mMRUSharingClients.getPrefHeight() * 0.7f);
        
        Button next = mSidePanel.getNextButton();
        tempVector = next.localToStageCoordinates(tempVector.set(0, 0));
        // Feedback sits right on top of the side panel's next button with left edges aligned; buy
        // then stacks on top of feedback.
        mFeedback.setPosition(tempVector.x, tempVector.y + next.getPrefHeight());
        
        if (mBuy != null) {
            mBuy.setPosition(mFeedback.getX(), mFeedback.getY() + mFeedback.getPrefHeight());
        }
    }
    
    @Override
    public void hide(float duration, Transition transition)
    {
        super.hide(duration, transition);
        // Leaving the panel requests an interstitial from all publishers, while entering it
        // requests only AdMob.
        Arto.platform().showInterstitialAd(Platform.USE_AD_PUBLISHER_ALL);
    }
    
    @Override
    public void show(float duration, Transition transition)
    {
        super.show(duration, transition);
        // When the photos are not sharable, both share paths are cut: the share button is disabled
        // and the recent client list hidden. Gallery export stays available.
        if (Arto.instance().getPhotoStage().getPhotos().isSharable()) {
            mShare.enable();
            mMRUSharingClients.setVisible(true);
        } else {
            mShare.disable();
            mMRUSharingClients.setVisible(false);
        }
        Arto.instance().getUIStage().showHelpButton(false);
        Arto.platform().showInterstitialAd(Platform.USE_AD_PUBLISHER_ADMOB);
    }
    
    /**
     * Three checkable buttons, each tagged with its quality string as user object.
     */
    private static class QualityBar extends HorizontalGroup {
        public static final String LOSSLESS = "Lossless",
                                   SHARE = "Share",
                                   PRINT = "Print";
        
        private CommandButton mLossless,
                              mShare,
                              mPrint;
        
        public QualityBar(CommandButton.Handler handler) {
            mLossless = new CommandButton(LOSSLESS, "button-bg", handler);
            mLossless.setUserObject(LOSSLESS);
            // Lossless is checked from the start, so the default export is PNG.
            mLossless.setChecked(true);
            this.addActor(mLossless);
            
            mShare = new CommandButton(SHARE, "button-bg", handler);
            mShare.setUserObject(SHARE);
            this.addActor(mShare);
            
            mPrint = new CommandButton(PRINT, "button-bg", handler);
            mPrint.setUserObject(PRINT);
            this.addActor(mPrint);
            // One choice at a time: checking one unchecks the others.
            new ButtonGroup<Button>(mLossless, mShare, mPrint);
        }
        
        public String getQuality() {
            if (mLossless.isChecked()) {
                return LOSSLESS;
            }
            
            if (mShare.isChecked()) {
                return SHARE;
            }
            
            if (mPrint.isChecked()) {
                return PRINT;
            }
            
            // Fallback when no button is checked: Share quality, that is JPEG at 90.
            return SHARE;
        }
    }
}
