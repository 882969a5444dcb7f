/*
 * Gathers integer identifiers for color values under fixed names, so other code can refer to a
 * color by name instead of by number. Each field is a public static final int set from a literal,
 * which makes it a compile-time constant that javac copies into every class that reads it. A
 * changed value therefore reaches a caller only after that caller is recompiled as well. The class
 * has no methods and holds no state beyond these constants.
 */
package app.resources;

/**
 * Declared final, so it cannot be subclassed; it serves only as a namespace for the constants
 * below.
 */
public final class ColorIds {

    /**
     * Most names come in _dark and _light pairs whose values differ by one, dark first: 0x7f050012
     * here, then 0x7f050013 for the light entry below.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f050012;

    public static final int abc_background_cache_hint_selector_material_light = 0x7f050013;

    public static final int abc_btn_colored_borderless_text_material = 0x7f050014;

    public static final int abc_btn_colored_text_material = 0x7f050015;

    /**
     * The values are not contiguous: after 0x7f050016 the next declared value is 0x7f050019, so no
     * id may be worked out from a neighbour by adding an offset.
     */
    public static final int abc_color_highlight_material = 0x7f050016;

    public static final int abc_hint_foreground_material_dark = 0x7f050019;

    public static final int abc_hint_foreground_material_light = 0x7f05001a;

    public static final int abc_primary_text_disable_only_material_dark = 0x7f05001b;

    public static final int abc_primary_text_disable_only_material_light = 0x7f05001c;

    public static final int abc_primary_text_material_dark = 0x7f05001d;

    public static final int abc_primary_text_material_light = 0x7f05001e;

    public static final int abc_search_url_text = 0x7f05001f;

    public static final int abc_search_url_text_normal = 0x7f050020;

    public static final int abc_search_url_text_pressed = 0x7f050021;

    public static final int abc_search_url_text_selected = 0x7f050022;

    public static final int abc_secondary_text_material_dark = 0x7f050023;

    public static final int abc_secondary_text_material_light = 0x7f050024;

    public static final int abc_tint_btn_checkable = 0x7f050025;

    public static final int abc_tint_default = 0x7f050026;

    public static final int abc_tint_edittext = 0x7f050027;

    public static final int abc_tint_seek_thumb = 0x7f050028;

    public static final int abc_tint_spinner = 0x7f050029;

    public static final int abc_tint_switch_track = 0x7f05002a;

    /**
     * Between accent_material_light (0x7f05002c) and background_floating_material_dark
     * (0x7f05003a), thirteen values go unused, 0x7f05002d through 0x7f050039.
     */
    public static final int accent_material_dark = 0x7f05002b;

    public static final int accent_material_light = 0x7f05002c;

    public static final int background_floating_material_dark = 0x7f05003a;

    public static final int background_floating_material_light = 0x7f05003b;

    public static final int background_material_dark = 0x7f05003c;

    public static final int background_material_light = 0x7f05003d;

    /**
     * black has no dark or light partner and stands alone at 0x7f05003e, between the background
     * pair and the bright_foreground entries.
     */
    public static final int black = 0x7f05003e;

    public static final int bright_foreground_disabled_material_dark = 0x7f05003f;

    public static final int bright_foreground_disabled_material_light = 0x7f050040;

    public static final int bright_foreground_inverse_material_dark = 0x7f050041;

    public static final int bright_foreground_inverse_material_light = 0x7f050042;

    public static final int bright_foreground_material_dark = 0x7f050043;

    public static final int bright_foreground_material_light = 0x7f050044;

    public static final int button_material_dark = 0x7f050045;

    public static final int button_material_light = 0x7f050046;

    public static final int dim_foreground_disabled_material_dark = 0x7f050068;

    public static final int dim_foreground_disabled_material_light = 0x7f050069;

    public static final int dim_foreground_material_dark = 0x7f05006a;

    public static final int dim_foreground_material_light = 0x7f05006b;

    public static final int error_color_material_dark = 0x7f050070;

    public static final int error_color_material_light = 0x7f050071;

    public static final int foreground_material_dark = 0x7f050075;

    public static final int foreground_material_light = 0x7f050076;

    /**
     * gray_font_dark has no gray_font_light partner; the next value, 0x7f050079, belongs to
     * gray_light.
     */
    public static final int gray_font_dark = 0x7f050078;

    public static final int gray_light = 0x7f050079;

    public static final int highlighted_text_material_dark = 0x7f05007b;

    public static final int highlighted_text_material_light = 0x7f05007c;

    /**
     * The material_ palette names carry shade numbers, but the values follow text order:
     * material_grey_50 (0x7f050090) comes after material_grey_300 (0x7f05008f) because the
     * character 5 sorts after 3.
     */
    public static final int material_blue_grey_800 = 0x7f050089;

    public static final int material_blue_grey_900 = 0x7f05008a;

    public static final int material_blue_grey_950 = 0x7f05008b;

    public static final int material_deep_teal_200 = 0x7f05008c;

    public static final int material_deep_teal_500 = 0x7f05008d;

    public static final int material_grey_100 = 0x7f05008e;

    public static final int material_grey_300 = 0x7f05008f;

    public static final int material_grey_50 = 0x7f050090;

    public static final int material_grey_600 = 0x7f050091;

    public static final int material_grey_800 = 0x7f050092;

    public static final int material_grey_850 = 0x7f050093;

    public static final int material_grey_900 = 0x7f050094;

    /**
     * The notification entries jump from 0x7f050094 to 0x7f0500b0 and then take two consecutive
     * values, 0x7f0500b0 and 0x7f0500b1.
     */
    public static final int notification_action_color_filter = 0x7f0500b0;

    public static final int notification_icon_bg_color = 0x7f0500b1;

    public static final int primary_dark_material_dark = 0x7f0500bf;

    public static final int primary_dark_material_light = 0x7f0500c0;

    public static final int primary_material_dark = 0x7f0500c1;

    public static final int primary_material_light = 0x7f0500c2;

    public static final int primary_text_default_material_dark = 0x7f0500c3;

    public static final int primary_text_default_material_light = 0x7f0500c4;

    public static final int primary_text_disabled_material_dark = 0x7f0500c5;

    public static final int primary_text_disabled_material_light = 0x7f0500c6;

    public static final int ripple_material_dark = 0x7f0500c8;

    public static final int ripple_material_light = 0x7f0500c9;

    /**
     * The secondary_text entries restart the dark and light pairing at 0x7f0500da, after a gap
     * following ripple_material_light at 0x7f0500c9.
     */
    public static final int secondary_text_default_material_dark = 0x7f0500da;

    public static final int secondary_text_default_material_light = 0x7f0500db;

    public static final int secondary_text_disabled_material_dark = 0x7f0500dc;

    public static final int secondary_text_disabled_material_light = 0x7f0500dd;

    public static final int switch_thumb_disabled_material_dark = 0x7f0500e7;

    public static final int switch_thumb_disabled_material_light = 0x7f0500e8;

    public static final int switch_thumb_material_dark = 0x7f0500e9;

    public static final int switch_thumb_material_light = 0x7f0500ea;

    public static final int switch_thumb_normal_material_dark = 0x7f0500eb;

    public static final int switch_thumb_normal_material_light = 0x7f0500ec;

    /**
     * The tooltip pair closes the list at 0x7f0500ee. A name read from this class that is not
     * declared here fails at compile time rather than at run time.
     */
    public static final int tooltip_background_dark = 0x7f0500ed;

    public static final int tooltip_background_light = 0x7f0500ee;
}
