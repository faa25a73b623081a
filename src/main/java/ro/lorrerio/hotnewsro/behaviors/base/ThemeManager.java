/*
 * Maps the "appTheme" string preference to a platform style and to per-theme colors for screens,
 * reading views and HTML text. Each method reads the preference itself from the default shared
 * preferences, so no setup or call order is needed. If that read fails, the default "1" is kept.
 * Numbered themes 2, 3 and 4 select sepia, dark and black colors, and any other number or
 * unparsable text falls back to the light colors.
 */
package ro.lorrerio.hotnewsro.behaviors.base;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

import ro.lorrerio.hotnewsro.R;

public abstract class ThemeManager {

    /**
     * Default preference value; since 1 matches none of the numbered cases below, it yields the
     * light colors.
     */
    private static final String DEFAULT_THEME = "1";

    /**
     * Returns a style resource id, choosing between the Material and Holo light styles with a dark
     * action bar by device API level alone, whatever theme is stored.
     */
    public static int getTheme(Context context) {
        String theme = DEFAULT_THEME;
        try {
            theme = PreferenceManager.getDefaultSharedPreferences(context).getString("appTheme",
                    DEFAULT_THEME);
        } catch (Exception e) {
        }

        // Material styles exist only from Lollipop on, so older devices get the Holo equivalent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                int themeId = Integer.valueOf(theme);
            } catch (NumberFormatException e) {
            }
            return android.R.style.Theme_Material_Light_DarkActionBar;
        } else {
            try {
                int themeId = Integer.valueOf(theme);
            } catch (NumberFormatException e) {
            }
            return android.R.style.Theme_Holo_Light_DarkActionBar;
        }
    }

    /**
     * Background color for general screens, resolved from the color resources by theme number.
     */
    public static int getThemeBgColor(Context context) {
        String theme = DEFAULT_THEME;
        // Any exception while reading preferences is swallowed, leaving the default so a color is
        // still returned.
        try {
            theme = PreferenceManager.getDefaultSharedPreferences(context).getString("appTheme",
                    DEFAULT_THEME);
        } catch (Exception e) {
        }
        // For example, a stored "3" gives dark_bg and "7" gives light_bg, while "abc" throws
        // NumberFormatException and also gives light_bg.
        try {
            int themeId = Integer.valueOf(theme);
            if(themeId == 3) {
                return context.getResources().getColor(R.color.dark_bg);
            } else if(themeId == 2) {
                return context.getResources().getColor(R.color.sepia_bg);
            } else if(themeId == 4) {
                return context.getResources().getColor(R.color.black_bg);
            }
            return context.getResources().getColor(R.color.light_bg);
        } catch (NumberFormatException e) {
            return context.getResources().getColor(R.color.light_bg);
        }
    }

    /**
     * Foreground color paired with the backgrounds above, using the same theme-number mapping.
     */
    public static int getThemeFgColor(Context context) {
        String theme = DEFAULT_THEME;
        try {
            theme = PreferenceManager.getDefaultSharedPreferences(context).getString("appTheme",
                    DEFAULT_THEME);
        } catch (Exception e) {
        }
        try {
            int themeId = Integer.valueOf(theme);
            if(themeId == 3) {
                return context.getResources().getColor(R.color.dark_fg);
            } else if(themeId == 2) {
                return context.getResources().getColor(R.color.sepia_fg);
            } else if(themeId == 4) {
                return context.getResources().getColor(R.color.black_fg);
            }
            return context.getResources().getColor(R.color.light_fg);
        } catch (NumberFormatException e) {
            return context.getResources().getColor(R.color.light_fg);
        }
    }

    /**
     * Returns the text color as a hex string for styling HTML content rather than as a resource
     * color int; themes 3 and 4 share one value.
     */
    public static String getHtmlFgColor(Context context) {
        String theme = DEFAULT_THEME;
        try {
            theme = PreferenceManager.getDefaultSharedPreferences(context).getString("appTheme",
                    DEFAULT_THEME);
        } catch (Exception e) {
        }
        try {
            int themeId = Integer.valueOf(theme);
            if(themeId == 3) {
                return "#C2C2C2";
            } else if(themeId == 2) {
                return "#5B4636";
            } else if(themeId == 4) {
                return "#C2C2C2";
            }
            return "#111111";
        } catch (NumberFormatException e) {
            return "#111111";
        }
    }

    /**
     * Same theme-number mapping as the other color getters, but picks the read-variant background
     * resources.
     */
    public static int getThemeReadBgColor(Context context) {
        String theme = DEFAULT_THEME;
        try {
            theme = PreferenceManager.getDefaultSharedPreferences(context).getString("appTheme",
                    DEFAULT_THEME);
        } catch (Exception e) {
        }
        try {
            int themeId = Integer.valueOf(theme);
            if(themeId == 3) {
                return context.getResources().getColor(R.color.dark_bg_read);
            } else if(themeId == 2) {
                return context.getResources().getColor(R.color.sepia_bg_read);
            } else if(themeId == 4) {
                return context.getResources().getColor(R.color.black_bg_read);
            }
            return context.getResources().getColor(R.color.light_bg_read);
        } catch (NumberFormatException e) {
            return context.getResources().getColor(R.color.light_bg_read);
        }
    }

}
