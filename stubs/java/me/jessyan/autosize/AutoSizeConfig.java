/* Stand-in for AndroidAutoSize (me.jessyan.autosize, not served by any registry here): only the members this app calls. */
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

/**
 * The screen-adaptation settings. This stand-in only keeps them: it does not rescale the
 * display density, so layouts use the device's own dp/sp.
 */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private final UnitsManager unitsManager = new UnitsManager();
    private boolean excludeFontScale;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** true: sp sizes ignore the user's font scale. */
    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }
}
