/*
 * Loads and serves every shared UI asset through a single libGDX Skin instance, scaled for the
 * device's screen density. init() builds it: the constructor asks the Platform for the density
 * code, picks a folder name such as "hdpi", loads that folder's ui.atlas regions, the white
 * background, and the default and numbers fonts, and then builds the text button and label styles
 * from those. The styles must come last because they look up the fonts and regions by key. The
 * static helpers all reach the singleton through instance(), and handwriting fonts load lazily the
 * first time they are requested. The file also holds the string keys for regions, fonts and
 * styles, display strings, and shared color and scratch constants. release() disposes the Skin and
 * the textures it owns and clears the singleton.
 */
package com.symedex.arto;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Resource extends Skin {
    /**
     * Set exactly once in the constructor. It forms the skin and font folder paths and the
     * built-in preset icon paths, so every density-specific lookup uses the same folder.
     */
    private final String mDensityDir;

    /**
     * These are held so dispose() can free them itself; the Skin holds only regions and fonts
     * built on top of these textures.
     */
    private Texture mBgWhite, mDefaultFontGlyph, mNumbersFontGlyph;
    private TextureAtlas mUIAtlas;
	/**
	 * Null until init() runs and again after release(); instance() returns this reference.
	 */
	private static Resource mInstance = null;

	/**
	 * libGDX's Color(int) reads RGBA8888, so 0xFFDDFFFF gives r=1, g≈0.87, b=1, a=1. In the alpha
	 * variants below, the last byte sets opacity: BLACK_90's 0xE4 is 228/255, about 0.89.
	 */
	public  static final Color LIGHT_PINK   = new Color(0xFFDDFFFF);
	public  static final Color LIGHT_RED    = new Color(0xFFDDDDFF);
	public  static final Color LIGHT_ORANGE = new Color(0xFFEEDDFF);
	public  static final Color LIGHT_YELLOW = new Color(0xFFFFEEFF);
	public  static final Color LIGHT_GREEN  = new Color(0xF0FFF0FF);
	public  static final Color LIGHT_CYAN   = new Color(0xF0FFFFFF);
	public  static final Color LIGHT_BLUE   = new Color(0xCCDDFFFF);
	public  static final Color LIGHT_PURPLE = new Color(0xFAE6FFFF);
	public  static final Color DRAK_PINK    = new Color(0x804090FF);
	public  static final Color DRAK_RED     = new Color(0x6D0606FF);
	public  static final Color DRAK_ORANGE  = new Color(0x702200FF);
	public  static final Color DRAK_YELLOW  = new Color(0xA09515FF);
	public  static final Color DRAK_GREEN   = new Color(0x063000FF);
	public  static final Color DRAK_CYAN    = new Color(0x002020FF);
	public  static final Color DRAK_BLUE    = new Color(0x001036FF); 
	public  static final Color DRAK_PURPLE  = new Color(0x360050FF); 
	public  static final Color BLACK_90     = new Color(0x000000E4);
	public  static final Color BLACK_80     = new Color(0x000000C0);
	public  static final Color BLACK_50     = new Color(0x00000088);
	public  static final Color BLACK_30     = new Color(0x00000050);
	public  static final Color GRAY_80      = new Color(0x808080C0);
	public  static final Color GRAY_50      = new Color(0x80808088);
	public  static final Color GRAY_30      = new Color(0x80808050);
	public  static final Color GRAY_15      = new Color(0x80808028);
	public  static final Color WHITE_80     = new Color(0xFFFFFFC0);
	public  static final Color WHITE_50     = new Color(0xFFFFFF88);
	public  static final Color WHITE_30     = new Color(0xFFFFFF50);
	public  static final Color RED_80       = new Color(0xFF0101C0);
	public  static final Color RED_50       = new Color(0xFF010180);
	public  static final Color RED_30       = new Color(0xFF010150);
	public  static final Color BLUE_80      = new Color(0x0189FFC0);
	public  static final Color BLUE_50      = new Color(0x0189FF80);
	public  static final Color BLUE_30      = new Color(0x0189FF50);
	
	/**
	 * These shared scratch objects are mutable despite final, which fixes only the reference. Any
	 * code that uses one overwrites the value another caller left there, so a value must be read
	 * before the next use.
	 */
	public static final Color TEMP_COLOR_0  = new Color();
	public static final Color TEMP_COLOR_1  = new Color();

	public static final Vector2 TEMP_VECTOR_0 = new Vector2();
	public static final Vector2 TEMP_VECTOR_1 = new Vector2();

	/** How far a touch may move and still count as a tap. */
	public static final float TAP_DISTANCE_IN_INCHS = 0.1f;
    
    //Edit-Mode
    public  static final String ROIManip           = "roi-manip";
    /**
     * These strings are Skin lookup keys. A name passed to get() must match a region from ui.atlas
     * or an added resource, and Skin throws on an unknown name.
     */
    public  static final String ROIExpand          = "roi-expand";
    public  static final String ROIFlip            = "roi-flip";
    public  static final String ROICenterV         = "roi-center-v";
    public  static final String ROICenterH         = "roi-center-h";
    public  static final String Zoom               = "zoom";
    public  static final String ZoomFit            = "zoom-fit-screen";
    public  static final String ZoomOne            = "zoom-1";

    public  static final String ManipWindow        = "manip-window";
    public  static final String ManipWindowCorner1 = "manip-window-corner-1";
    public  static final String ManipWindowCorner2 = "manip-window-corner-2";
    public  static final String ManipWindowCorner3 = "manip-window-corner-3";
    public  static final String ManipWindowCorner4 = "manip-window-corner-4";
    public  static final String ColorHolderBg      = "color-holder-bg";
    public  static final String ColorHolder        = "color-holder";

    public  static final String TouchDraggedUp     = "touch-dragged-up";
    public  static final String TouchDraggedX      = "touch-dragged-x";

    public  static final String TextResizer        = "text-resizer";

    //Presets 
    public  static final String AddPreset          = "plus";
    /**
     * AddPreset and Plus both equal "plus", and RemovePreset and Minus both equal "minus", so each
     * pair resolves to the same drawable.
     */
    public  static final String RemovePreset       = "minus";
    public  static final String PresetButtonMask   = "preset-button-mask";

    public  static final String Minus              = "minus";
    public  static final String Plus               = "plus";
    public  static final String Next               = "next";
    public  static final String Prev               = "previous";
    
    //Editing Menu
    public  static final String CropFree           = "crop-free";
    public  static final String Crop_1_1           = "crop-1-1";
    public  static final String Crop_3_2           = "crop-3-2";
    public  static final String Crop_4_3           = "crop-4-3";
    public  static final String Crop_16_9          = "crop-16-9";
    
    public  static final String GradientScheme0    = "gradient-scheme-0";
    public  static final String GradientScheme1    = "gradient-scheme-1";
    public  static final String GradientScheme2    = "gradient-scheme-2";
    public  static final String GradientScheme3    = "gradient-scheme-3";

    public  static final String BorderSquare       = "border-square";
    public  static final String BorderStandard     = "border-standard";
    public  static final String BorderPolaroid     = "border-polaroid";
    public  static final String BorderFold         = "border-fold";
    public  static final String BorderStandardPlus = "border-standard-plus";
    
    public  static final String AlignLeft          = "align-left";
    public  static final String AlignCenter        = "align-center";
    public  static final String AlignRight         = "align-right";
    
    public  static final String HueSlider          = "hue-slider";
    public  static final String SaturationSlider   = "saturation-slider";
    public  static final String BrightnessSlider   = "brightness-slider";

    public  static final String ChannerMixerN      = "channel-mixer-N";
    public  static final String ChannerMixerR      = "channel-mixer-R";
    public  static final String ChannerMixerG      = "channel-mixer-G";
    public  static final String ChannerMixerB      = "channel-mixer-B";

    public  static final String EditCrop           = "edit-crop";
    public  static final String EditBorder         = "edit-border";
    public  static final String EditText           = "edit-text";

    //Fonts
    public  static final String FontCraftyGirls      = "font-CraftyGirls";
    /**
     * Each Font* value is both a file stem under fonts/<density>/, loaded on demand by
     * getBitmapFont, and a key recognized by getFontSizeNormalizeSacle.
     */
    public  static final String FontDawningofaNewDay = "font-DawningofaNewDay";
    public  static final String FontFingerPaint      = "font-FingerPaint-Regular";
    public  static final String FontIndieFlower      = "font-IndieFlower";
    public  static final String FontMacondo          = "font-Macondo-Regular";
    public  static final String FontMarckScript      = "font-MarckScript-Regular";
    public  static final String FontMegrim           = "font-Megrim";
    public  static final String FontOverlock         = "font-Overlock-Regular";
    public  static final String FontRuthie           = "font-Ruthie-Regular";
    public  static final String FontSnowburstOne     = "font-SnowburstOne-Regular";

    //Sharing
    public  static final String InfoResScreen      = "Best for screen viewing";
    public  static final String InfoRes640         = "Good for sharing & small prints";
    public  static final String InfoRes800         = "Great for sharing & 3x5\" prints";
    public  static final String InfoRes1024        = "Great for sharing & 4x6\" prints";
    /**
     * InfoRes1024 and InfoRes1280 hold the same text.
     */
    public  static final String InfoRes1280        = "Great for sharing & 4x6\" prints";
    public  static final String InfoResFull        = "Best for large prints";
    public  static final String InfoJpeg90         = "Small & good on screen";
    public  static final String InfoJpeg100        = "Large & great for prints";
    public  static final String InfoPng            = "Best for further processing";
    
    public  static final String LabelResolution    = "Resolution";
    public  static final String LabelResScreen     = "Screen";
    public  static final String LabelRes640        = "640";
    public  static final String LabelRes800        = "800";
    public  static final String LabelRes1024       = "1024";
    public  static final String LabelRes1280       = "1280";
    public  static final String LabelResFull       = "Full";
    
    public  static final String LabelQuality       = "Quality";
    /**
     * LabelJpeg90 and LabelShare are both "Share".
     */
    public  static final String LabelJpeg90        = "Share";
    public  static final String LabelJpeg100       = "Print";
    public  static final String LabelPng           = "Lossless";

    public  static final String LabelPutInGallery  = "Put in Gallery";
    public  static final String LabelShare         = "Share";

    public  static final String LabelGallery       = "Gallery";
    public  static final String LabelCamera        = "Camera";
    public  static final String LabelFlickr        = "Flickr";
    
    public  static final String LabelRateUs        = "rate Arto";
    public  static final String LabelLikeUs        = "follow Arto on Facebook";
    public  static final String LabelPlus1Us       = "+1 Arto on Google+";
    public  static final String LabelEmailUs       = "contact me";
    public  static final String LabelMoreApps      = "more apps by me";
    
    public  static final String FeatureLockedMessageUpgradeButton = "Buy Arto";
    public  static final String FeatureLockedMessage = 
    	"This is a full version only feature. Buy Arto now to enjoy full features without ads!";
    
    public  static final String Undo               = "undo";
    public  static final String Redo               = "redo";
    
    public  static final String Share              = "share";
    public  static final String InstantSave        = "instant-save";
    
    public  static final String Flickr             = "flickr";
    public  static final String Camera             = "camera";
    public  static final String Gallery            = "gallery";
    public  static final String Presets            = "presets";
    public  static final String FullScreen         = "fullscreen";
    public  static final String Move               = "move";
    public  static final String Apply              = "apply";
    public  static final String Cancel             = "cancel";
    public  static final String ButtonBg           = "button-bg";
    public  static final String SmallButtonBg      = "small-button-bg";
    public  static final String LargeButtonBg      = "large-button-bg";
    public  static final String RoundButtonBg      = "round-button-bg";
    public  static final String Feedback           = "feedback";
    public  static final String Help               = "help";
    public  static final String Palette            = "palette";
    public  static final String Plus1Us            = "plus1-us";
    public  static final String Buy                = "buy";
    public  static final String RateUs             = "rate-us";
    public  static final String MoreApps           = "more-apps";
    public  static final String EmailUs            = "email-us";
    public  static final String LikeUs             = "like-us";
    public  static final String VisitUs            = "website";
    public  static final String PutInGallery       = "put-in-gallery";

    public  static final String HelpAnchor         = "arrow";
    
    public  static final String NumbersFont        = "numbers";
    public  static final String DefaultFont        = "default";
    
    public  static final String RectTextButtonStyle= "rect-text-button-style";
    /**
     * RoundTextButtonStyle and DefaultTextButtonStyle both equal "default", so either one fetches
     * the style with the round background registered in addTextButtonStyle. RectTextButtonStyle
     * fetches the one that uses the white background.
     */
    public  static final String RoundTextButtonStyle = "default";
    public  static final String DefaultTextButtonStyle = "default";
    /**
     * Skin keeps a separate name space for each resource type, so "default" can name a BitmapFont,
     * a LabelStyle and a TextButtonStyle at once without clashing.
     */
    private static final String DEFAULT            = "default";
    
    /**
     * The value includes the "skin/" prefix and no density folder. It serves both as the file stem
     * that addBackground completes with ".png" and as the key the region is stored under.
     */
    public  static final String BgWhite = "skin" + File.separator + "bg-white";
    
    public  static final String AB = "AB";
    
    /**
     * The order of steps matters. Regions must be registered before addTextButtonStyle looks up
     * RoundButtonBg, BgWhite must be added before the rectangular style uses it, and the fonts
     * must exist before either style calls get(BitmapFont.class). Arto.platform() must already be
     * available here.
     */
    private Resource() {
        String fontDir, skinDir;

        // For example, SCREEN_XXHDPI (5) sets "xxhdpi", so the atlas loads from
        // skin/xxhdpi/ui.atlas. Any unlisted code lands on the hdpi case.
        switch (Arto.platform().getDensityDPI())  {
        case Platform.SCREEN_LDPI:
            mDensityDir = "ldpi";
            break;
        case Platform.SCREEN_MDPI:
            mDensityDir = "mdpi";
            break;
        case Platform.SCREEN_XHDPI:
            mDensityDir = "xhdpi";
            break;
        case Platform.SCREEN_XXHDPI:
            mDensityDir = "xxhdpi";
            break;
        case Platform.SCREEN_XXXHDPI:
            mDensityDir = "xxxhdpi";
            break;
        case Platform.SCREEN_HDPI:
        default:
	        mDensityDir = "hdpi";
    	break;
        }
        
        // Both paths end in a separator so file names can be appended directly.
        skinDir = "skin" + File.separator + mDensityDir + File.separator;
        fontDir = "fonts" + File.separator + mDensityDir + File.separator;

        mUIAtlas = new TextureAtlas(skinDir + "ui.atlas");
        addRegions(mUIAtlas);
        addBackground(BgWhite);
        addFont(fontDir);
        addTextButtonStyle();
        addLabelStyle();
        
    }

    private void addBackground(final String bg) {
        // Linear filtering on both min and mag smooths the texture when it is drawn at a scaled
        // size.
        mBgWhite = new Texture(Gdx.files.internal(bg + ".png"));
        mBgWhite.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        // It is stored as a TextureRegion under the same key, so getDrawable(BgWhite) can wrap it
        // as a drawable.
        add(bg, new TextureRegion(mBgWhite));
    }
    
    /**
     * Loads the icon from local storage only if no Texture is already registered under name. A
     * repeated name keeps the first icon and skips the file read.
     */
    public static void addCustomPresetIcon(final String name, final String iconPath) {
        if (!instance().has(name, Texture.class)) {
            instance().add(name, new Texture(Gdx.files.local(iconPath)));
        }
    }
    
    /**
     * Each font gets a glyph texture it loads and filters itself. The false argument leaves the
     * glyphs unflipped, which suits libGDX's y-up coordinates.
     */
    private void addFont(String fontDir) {
        mDefaultFontGlyph = new Texture(Gdx.files.internal(fontDir + "default.png"));
        mDefaultFontGlyph.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        add(DEFAULT, new BitmapFont(
                Gdx.files.internal(fontDir + "default.fnt"),
                new TextureRegion(mDefaultFontGlyph), false));
        
        mNumbersFontGlyph = new Texture(Gdx.files.internal(fontDir + "numbers.png"));
        mNumbersFontGlyph.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        add(NumbersFont, new BitmapFont(
                Gdx.files.internal(fontDir + "numbers.fnt"),
                new TextureRegion(mNumbersFontGlyph), false));
    }
    
    private void addLabelStyle() {
        // get(Class) without a name fetches the resource named "default", so this label uses the
        // default font added in addFont.
        add(DEFAULT, new LabelStyle(get(BitmapFont.class), Color.WHITE));
    }
    
    /**
     * If the id is already registered, icon is not stored and stays the caller's to dispose.
     */
    public static void addPresetIcon(final String iconID, final Texture icon) {
        // The first registration for an id wins, and later calls leave the Skin unchanged.
        if (!instance().has(iconID, Texture.class)) {
            instance().add(iconID, icon);
        }
    }
    
    private void addTextButtonStyle() {
        final BitmapFont defaultFont = get(BitmapFont.class);
        
        final Drawable roundButtonBg = getDrawable(RoundButtonBg);
        // The arguments are up, down, checked and font, so these buttons have a single background
        // and no pressed or checked image.
        add(DEFAULT, new TextButtonStyle(roundButtonBg, null, null, defaultFont));
        
        final Drawable rectButtonBg = getDrawable(BgWhite);
        add(RectTextButtonStyle, new TextButtonStyle(rectButtonBg, null, null, defaultFont));
    }

    /**
     * Skin.getDrawable resolves a region or drawable by name and throws if none is registered.
     */
    public static Drawable get(final String name) {
        return instance().getDrawable(name);
    }
    
    public static float getActionBarMargin() {
        // The margin is 1.2 times the pixel height of the large-button-bg region, so it follows
        // density: an 80-pixel region gives 96.
        return 1.2f * instance().get(LargeButtonBg, TextureRegion.class).getRegionHeight();
    }

    public static BitmapFont getBitmapFont() {
        return getBitmapFont(DEFAULT);
    }
    
    /**
     * DEFAULT and NumbersFont are added in the constructor, so only other names reach the loading
     * branch.
     */
    public static BitmapFont getBitmapFont(final String name) {
        // The text fonts (Font*) are loaded on their first use.
        if (!instance().has(name, BitmapFont.class)) {
            // For example, FontMegrim on an xhdpi device loads fonts/xhdpi/font-Megrim.fnt. Later
            // calls return the cached instance.
            instance().add(name, new BitmapFont(Gdx.files.internal(
                    "fonts" + File.separator + instance().mDensityDir + File.separator + name + ".fnt")));
        }
        return instance().get(name, BitmapFont.class);
    }

    /**
     * Built-in and custom preset folders resolve to the same "presets/<preset>/" path; only the
     * icon folders differ.
     */
    public static String getBuiltinPresetDir(final String preset) {
        return getPresetDir(preset);
    }

    public static String getBuiltinPresetIconDir(final String preset) {
        // Produces "presets/<preset>/<density>/", for instance "presets/x/hdpi/".
        return getPresetIconDir(preset, true);
    }

    public static String getCustomPresetDir(final String preset) {
        return getPresetDir(preset);
    }

    public static String getCustomPresetIconDir(final String preset) {
        // Custom icons sit directly in the preset folder, with no density subfolder.
        return getPresetIconDir(preset, false);
    }

    /**
     * The comparisons use == on references, so only the Font* constants themselves, or interned
     * literals with the same text, match. Any other string, including an equal one built at
     * runtime, gets the 1.0 default. For example, FontRuthie yields 1.15 and FontSnowburstOne
     * yields 0.725.
     */
    public static float getFontSizeNormalizeSacle(String fontName) {
    	float scale = 1.0f;
    	if (fontName == FontFingerPaint) {
    		scale = 0.75f;
    	} else if (fontName == FontMegrim) {
    		scale = 0.86f;
    	} else if (fontName == FontOverlock) {
    		scale = 1.0f;
    	} else if (fontName == FontCraftyGirls) {
    		scale = 0.78f;
    	} else if (fontName == FontDawningofaNewDay) {
    		scale = 1.025f;
    	} else if (fontName == FontMarckScript) {
    		scale = 0.88f;
    	} else if (fontName == FontIndieFlower) {
    		scale = 0.925f;
    	} else if (fontName == FontMacondo) {
    		scale = 0.95f;
    	} else if (fontName == FontRuthie) {
    		scale = 1.15f;
    	} else if (fontName == FontSnowburstOne) {
    		scale = 0.725f;
    	}
    	return scale;
    }
    
    private static String getPresetDir(final String preset) {
        return "presets" + File.separator + preset + File.separator;
    }

    // Built-in preset icons are stored per screen density
    private static String getPresetIconDir(final String preset, final boolean builtIn) {
        // For a preset p on an xhdpi device, built-in returns "presets/p/xhdpi/" and custom
        // returns "presets/p/".
        return builtIn ? 
                getPresetDir(preset) + instance().mDensityDir + File.separator : getPresetDir(preset);
    }
    
    public static TextButtonStyle getTextButtonStyle() {
        return getTextButtonStyle(DEFAULT);
    }

    public static TextButtonStyle getTextButtonStyle(final String textButtonStyle) {
        // An unregistered style name makes Skin throw.
        return instance().get(textButtonStyle, TextButtonStyle.class);
    }

    public static void init() {
        // Must run before any static accessor, and after Arto.platform() is usable, because the
        // constructor queries the density.
        mInstance = new Resource();
    }

    public static Resource instance() {
        // The assert is checked only when assertions are enabled; otherwise a missing init
        // surfaces as a NullPointerException in the caller.
        assert(mInstance != null);
        return mInstance;
    }
    
    public static String newFilename() {
        // The stamp has a two-digit year, month and day, hour and minute, then seconds and
        // milliseconds. Calls at least a millisecond apart get distinct names. No extension is
        // added.
        return "arto-" + new SimpleDateFormat("yy-MMdd-HHmm-ssSSS").format(new Date());
    }
    
    public static void release() {
        // Requires a prior init(), since a null singleton makes this call throw.
        mInstance.dispose();
        mInstance = null;
    }

    @Override
    public void dispose() {
        // Skin frees the Disposable resources registered with it; the atlas and the three textures
        // this class loaded are then freed explicitly.
        super.dispose();
        mUIAtlas.dispose();
        mBgWhite.dispose();
        mDefaultFontGlyph.dispose();
        mNumbersFontGlyph.dispose();
    }
}
