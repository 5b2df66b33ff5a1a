/* Stand-in for AndroidAutoSize (me.jessyan.autosize, not served by any registry here): only the members this app calls. */
package me.jessyan.autosize.internal;

/** Marks an activity or fragment that keeps the device's own density (no adaptation). */
public interface CancelAdapt {
}
