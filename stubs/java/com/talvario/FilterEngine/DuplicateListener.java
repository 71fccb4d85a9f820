/*
 * Stand-in for the native filter engine's duplicate listener (libfilterengine is not in the tree):
 * the engine asks it whether detected impacts are to be reported to the app as well.
 */
package com.talvario.FilterEngine;

public interface DuplicateListener {
    boolean isActive();
}
