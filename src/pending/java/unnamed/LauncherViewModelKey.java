/*
 * Dagger provider returning a fixed, fully qualified view-model class name string.
 */
package unnamed;

import dagger.Provides;

public final class LauncherViewModelKey {

    private LauncherViewModelKey() {
    }

    @Provides
    public static String provideViewModelName() {
        return "com.vallenix.shell.ui.launcher.LauncherViewModel";
    }
}
