/*
 * Holds the keys under which the item rows find their lists in their arguments, and the swatch
 * colours, each a "#RRGGBB" string.
 */
package com.bratelor.textify.Fragments;

public class AppConstants {

    /**
     * ItemListFragment.onCreateView looks its list up under the key its subclass passed, so the
     * bundle must use these exact strings.
     */
    public static final String BACKGROUND_FRAGMENT_EXTRAS_KEY = "background_fragment_extras";
    public static final String FONT_FRAGMENT_EXTRAS_KEY = "font_fragment_extras";
    public static final String TEXTURE_FRAGMENT_EXTRAS_KEY = "texture_fragment_extras";

    /**
     * Colours of the Adjust tab's swatches, as Color.parseColor reads them.
     */
    public static final String[] materialColorList = {
            "#FFFFFF", "#000000", "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5", "#2196F3",
            "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107",
            "#FF9800", "#FF5722", "#795548", "#9E9E9E", "#607D8B"
    };
}
