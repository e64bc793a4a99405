/*
 * Base class for photo effects. It keeps an input and an output texture and computes scale values
 * that all effects share. It sends touch input to an optional Adjuster and attaches itself to a
 * side panel and to the UI stage's adjuster slot. Subclasses supply the reset steps, the rendering
 * in update(), and preset reading and writing. update(int) limits how often rendering happens by
 * counting calls.
 */
package com.symedex.arto.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Disposable;
import com.symedex.arto.Arto;
import com.symedex.arto.ui.Adjuster;
import com.symedex.arto.ui.EffectSidePanel;

abstract public class Effect extends EffectListener implements Disposable, EffectSidePanel.ActionListener {
    /** Makes the effects that the effect panel puts on the photo. */
    public interface Maker {
        Effect make();
    }

    /**
     * Static, so every effect shares these values; each setInOut call overwrites them.
     */
    public static float PPI_ss;
    public static float PPI_is;
    public static float TuPI_is;
    public static float TvPI_is;

    private Texture mOriginal;
    private Texture mAfterEffect;
    private EffectSidePanel mActionSidePanel;
    private Adjuster mAdjuster;

    private int mUpdateCount = 0;
    private Effect mPrevEffect;

    public String name() { return getClass().getSimpleName(); }

    /**
     * Swaps the textures without recomputing the scale values and without calling resetAll, unlike
     * setInOut.
     */
    public void resetInOut(Texture original, Texture afterEffect) {
        mOriginal = original;
        mAfterEffect = afterEffect;
        resetIO();
    }

    public Texture original() { return mOriginal; }

    /** The effect under this one on the photo frame, or null. */
    public Effect prevEffect() { return mPrevEffect; }
    public void setPrevEffect(Effect prevEffect) { mPrevEffect = prevEffect; }
    public Texture afterEffect() { return mAfterEffect; }

    public void setInOut(Texture original, Texture afterEffect) {
        mOriginal = original;
        mAfterEffect = afterEffect;

        // original must be non-null here, since its size is read below.
        float screenWidth = Arto.instance().getPhotoStage().getWidth();
        float screenHeight = Arto.instance().getPhotoStage().getHeight();
        float imageWidth = mOriginal.getWidth();
        float imageHeight = mOriginal.getHeight();

        // Both sizes are turned to landscape so the screen and image axes compare the same way
        // whatever the orientation.
        if (!(screenWidth > screenHeight)) { // Ensure these values are in landscape mode
            float temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }

        if (!(imageWidth > imageHeight)) { // Ensure these values are in landscape mode
            float temp = imageWidth;
            imageWidth = imageHeight;
            imageHeight = temp;
        }

        // The axis with the larger image-to-screen ratio is used. Example: a 2000x1000 screen at
        // 400 PPI with a 4000x3000 image gives ratios 3 for height and 2 for width, so PPI_is =
        // 400/1000*3000 = 1200.
        PPI_ss = Arto.platform().getPixelsPerInch(); // Get screen pixels/inch

        // Calculate image pixels/inch
        if ((imageHeight / screenHeight) < (imageWidth / screenWidth))
            PPI_is = (PPI_ss / screenWidth) * imageWidth;
        else
            PPI_is = (PPI_ss / screenHeight) * imageHeight;

        // Calculate image texels/inch
        TuPI_is = PPI_is / imageHeight;
        // TuPI_is divides by the landscape height and TvPI_is by the width; in the example these
        // are 1200/3000 = 0.4 and 1200/4000 = 0.3.
        TvPI_is = PPI_is / imageWidth;

        resetAll();
        // A skip of 0 always passes the count check, so this renders at once.
        update(0);
    }

    public void setAdjuster(Adjuster adjuster) {
        mAdjuster = adjuster;
    }

    public void linkActionPanel(EffectSidePanel sidePanel) {
        mActionSidePanel = sidePanel;
    }

    public void connectUI() {
        if (mActionSidePanel != null) {
            mActionSidePanel.setEffect(this);
            mActionSidePanel.setListener(this);
        }
        // Runs even without a side panel, and may install a null adjuster.
        Arto.instance().getUIStage().setEffectAdjuster(mAdjuster);
    }

    public void disconnectUI() {
        if (mActionSidePanel != null) {
            mActionSidePanel.setEffect(null);
            mActionSidePanel.setListener(null);
        }
        Arto.instance().getUIStage().setEffectAdjuster(null);
    }

    public void onParameterUpdated(Adjuster adjuster, Parameter parameter) {
        Arto.instance().getUIStage().updateParameterIndicator(parameter);
        // Renders only on every fourth parameter change, which keeps drags responsive; touchUp
        // renders the final state.
        update(4);
    }

    @Override
    public void onLoadPreset(FileHandle handle, final Runnable callback) {
        // The preset loads at once, but the render and the callback wait for the application
        // thread; callback must be non-null.
        loadPreset(handle);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() { update(); callback.run(); }
        });
    }

    @Override
    public void onAddPreset(FileHandle handle) {
        savePreset(handle);
    }

    @Override
    protected void onExit() {
        if (mAdjuster != null)
            mAdjuster.touchExited();
    }

    @Override
    protected void onTouchDown(Vector2 point) {
        if (mAdjuster != null)
            mAdjuster.touchDown(point);
    }

    @Override
    protected void onTouchUp(Vector2 point, Vector2 pointer) {
        if (mAdjuster != null)
            mAdjuster.touchUp(point, pointer);
    }

    @Override
    protected void onTouchDragged(Vector2 point, Vector2 pointer, Vector2 initPointer, float zoomFactor) {
        if (mAdjuster != null)
            mAdjuster.touchDragged(point, pointer, initPointer, zoomFactor);
    }

    @Override
    public boolean onAction(String command) {
        // By default no side-panel command is handled.
        return false;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        // Once the last touch lifts, it renders even if the throttle count was not reached.
        if (getNumTouches() <= 0) update(0);
    }

    @Override
    public void dispose() {
        // Only drops the references; the textures are not disposed here.
        mOriginal = null;
        mAfterEffect = null;
    }

    abstract protected void resetParameters();
    abstract protected void resetIO();
    abstract protected void resetAll();
    abstract protected void update();
    abstract protected void loadPreset(FileHandle handle);
    abstract protected void savePreset(FileHandle handle);

    /**
     * Example: with skip 4, the counter goes 1, 2, 3, 4, and the fourth call renders and resets it
     * to 0. A skip of 0 or 1 renders on every call.
     */
    protected void update(int skip) {
        mUpdateCount++;
        if (mUpdateCount >= skip) {
            mUpdateCount = 0;
            update();
        }
    }

    public Texture getAfterEffect() {
        return mAfterEffect;
    }

    public Adjuster getAdjuster() {
        return mAdjuster;
    }
}
