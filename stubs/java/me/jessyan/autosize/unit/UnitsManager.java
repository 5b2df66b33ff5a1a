/* Stand-in for AndroidAutoSize (me.jessyan.autosize, not served by any registry here): only the members this app calls. */
package me.jessyan.autosize.unit;

/** Which units the adaptation covers. */
public final class UnitsManager {
    /**
     * Only stored here and never read. AndroidAutoSize stops adapting a unit that is set false.
     */
    private boolean supportDP = true;
    private boolean supportSP = true;

    public UnitsManager setSupportDP(boolean supportDP) {
        this.supportDP = supportDP;
        return this;
    }

    public UnitsManager setSupportSP(boolean supportSP) {
        this.supportSP = supportSP;
        return this;
    }
}
