/*
 * Caches Typeface objects loaded from the app's assets, keyed by asset path, so each path is
 * loaded from assets once. Callers take the shared instance from getInstance and ask for a font by
 * name under the app or feature folder. Both routes build a path and pass through getFontByPath,
 * which fills the map. getFontName searches that same map in reverse, from a Typeface back to its
 * path.
 */
package com.velrilio.fincap.utils.widgets;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontCacheHelper {
    //region Constants
    public static final String DEFAULT_FONT_NAME = "SF-Pro-Text-Medium.otf";
    private static final String APP_FONT_PATH = "Fonts/App/";
    private static final String FEATURE_FONT_PATH = "Fonts/";
    //endregion

    //region Members
    private Map<String,Typeface> fontMap;
    /**
     * Created lazily by getInstance without synchronization. The public constructor still allows
     * separate instances, each with its own cache.
     */
    private static FontCacheHelper fontCacheHelper;
    //endregion

    //region Static Methods
    public static FontCacheHelper getInstance(){
        if(fontCacheHelper == null){
            fontCacheHelper = new FontCacheHelper();
        }
        return fontCacheHelper;
    }
    //endregion

    //region Constructor
    public FontCacheHelper(){
        fontMap = new HashMap<>();
    }
    //endregion

    //region Methods
    public Typeface getAppFont(Context context,String fontName){
        String fontPath = getAppFontFilePath(fontName);
        return getFontByPath(context,fontPath);
    }

    public Typeface getFeatureFont(Context context,String fontName){
        String fontPath = getFeatureFontFilePath(fontName);
        return getFontByPath(context,fontPath);
    }

    public Typeface getFontByPath(Context context,String fontPath){
        // Typeface.DEFAULT fallbacks are cached too, so a path that failed to load is not retried.
        if(fontMap.containsKey(fontPath)){
            return fontMap.get(fontPath);
        }
        Typeface typeface;
        // An empty path skips asset loading and maps to Typeface.DEFAULT.
        if(fontPath.isEmpty()){
            typeface = Typeface.DEFAULT;
        }else {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            if(typeface == null){
                typeface = Typeface.DEFAULT;
            }
        }
        fontMap.put(fontPath,typeface);
        return typeface;
    }

    public String getDefaultFontFilePath(){
        // Yields "Fonts/App/SF-Pro-Text-Medium.otf".
        return getAppFontFilePath(DEFAULT_FONT_NAME);
    }

    //endregion

    //region private methods
    private String getAppFontFilePath(String fontName){
        return APP_FONT_PATH + fontName;
    }

    private String getFeatureFontFilePath(String fontName){
        return FEATURE_FONT_PATH + fontName;
    }
    //endregion

    public String getFontName(Typeface typeface) {
        // This is a linear scan. If several paths share one Typeface, such as Typeface.DEFAULT,
        // the first key the HashMap yields wins. An uncached Typeface gives "".
        for (Map.Entry<String, Typeface> entry : fontMap.entrySet()) {
            if(entry.getValue().equals(typeface)){
                return entry.getKey();
            }
        }
        return "";
    }
}
