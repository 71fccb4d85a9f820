/*
 * Holds one singleton callable per debug screen, each taking the host activity, two callbacks, the
 * Compose Composer and a change mask. Each looks up its view model through the activity's
 * ViewModelStore and forwards it to that screen's composable function. Each is wrapped by
 * ComposableLambdas.create under a fixed integer key and read through a getter over a mutable var.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.lifecycle.ViewModelLazy
import com.common.app.ui.debug.ClubSettingsViewModel
import com.common.app.ui.debug.DebugOtherViewModel
import com.common.app.ui.debug.DebugTaggingViewModel
import com.common.app.ui.debug.LastErrorViewModel
import com.common.app.ui.debug.SharedPreferencesViewModel

/** Composable singletons for debug screens. */
object DebugScreens {

    /**
     * All five screen objects share this Function5 shape, so any of them can be passed where
     * another is expected.
     */
    object ClubSettingsScreen : Function5<HostActivity, Function1<*, *>, Function1<*, *>, Composer, Int, Unit> {
        override operator fun invoke(
            activity: HostActivity,
            onSnackbar: Function1<*, *>,
            onToast: Function1<*, *>,
            composer: Composer,
            changed: Int
        ) {
            // The by delegate defers the lookup until vm is first read. ViewModelLazy then asks
            // the activity's ViewModelStore, so a view model already stored there is reused and is
            // not built again by the default factory.
            val vm by ViewModelLazy(ClubSettingsViewModel::class, { activity.viewModelStore }, { activity.defaultViewModelProviderFactory }, { activity.defaultViewModelCreationExtras })
            // Shifts changed right by three, keeps the bits under 0x70 and sets 8; e.g. changed
            // 0x100 becomes 0x20 after masking, then 0x28.
            com.common.app.ui.debug.clubSettingsScreen(vm, onToast, composer, (changed shr 3) and 0x70 or 8)
        }
    }
    /**
     * The getter below reads this var on every access, so reassigning it changes what later
     * callers receive.
     */
    var clubSettingsScreenLambda = ComposableLambdas.create(-2071085161, false, ClubSettingsScreen)
    val clubSettingsScreen get() = clubSettingsScreenLambda
    /**
     * This works even though it is declared before lastErrorScreenLambda, because the getter body
     * runs only when read, after the object's initializers have finished.
     */
    val lastErrorScreen get() = lastErrorScreenLambda
    object LastErrorScreen : Function5<HostActivity, Function1<*, *>, Function1<*, *>, Composer, Int, Unit> {
        override operator fun invoke(
            activity: HostActivity,
            onSnackbar: Function1<*, *>,
            onToast: Function1<*, *>,
            composer: Composer,
            changed: Int
        ) {
            val vm by ViewModelLazy(LastErrorViewModel::class, { activity.viewModelStore }, { activity.defaultViewModelProviderFactory }, { activity.defaultViewModelCreationExtras })
            // Like the shared-preferences and tagging screens, this passes no callback and ignores
            // changed, sending the constant 8.
            LastErrorViews.LastErrorScreen(vm, composer, 8)
        }
    }
    var lastErrorScreenLambda = ComposableLambdas.create(247436214, false, LastErrorScreen)
    object SharedPreferencesScreen : Function5<HostActivity, Function1<*, *>, Function1<*, *>, Composer, Int, Unit> {
        override operator fun invoke(
            activity: HostActivity,
            onSnackbar: Function1<*, *>,
            onToast: Function1<*, *>,
            composer: Composer,
            changed: Int
        ) {
            val vm by ViewModelLazy(SharedPreferencesViewModel::class, { activity.viewModelStore }, { activity.defaultViewModelProviderFactory }, { activity.defaultViewModelCreationExtras })
            com.common.app.ui.debug.SharedPreferencesScreen(vm, composer, 8)
        }
    }
    var sharedPreferencesScreenLambda = ComposableLambdas.create(-70095497, false, SharedPreferencesScreen)
    val sharedPreferencesScreen get() = sharedPreferencesScreenLambda
    object DebugOtherScreen : Function5<HostActivity, Function1<*, *>, Function1<*, *>, Composer, Int, Unit> {
        override operator fun invoke(
            activity: HostActivity,
            onSnackbar: Function1<*, *>,
            onToast: Function1<*, *>,
            composer: Composer,
            changed: Int
        ) {
            val vm by ViewModelLazy(DebugOtherViewModel::class, { activity.viewModelStore }, { activity.defaultViewModelProviderFactory }, { activity.defaultViewModelCreationExtras })
            // Keeps the bits of changed under masks 0x70 and 0x380 and adds 8; e.g. changed 0x3F6
            // gives 0x380 | 0x70 | 8 = 0x3F8.
            com.common.app.ui.debug.DebugOtherScreen(vm, onSnackbar, onToast, composer, 0x380 and changed or (0x70 and changed or 8))
        }
    }
    var debugOtherScreenLambda = ComposableLambdas.create(256841307, false, DebugOtherScreen)
    val debugOtherScreen get() = debugOtherScreenLambda
    object DebugTaggingScreen : Function5<HostActivity, Function1<*, *>, Function1<*, *>, Composer, Int, Unit> {
        override operator fun invoke(
            activity: HostActivity,
            onSnackbar: Function1<*, *>,
            onToast: Function1<*, *>,
            composer: Composer,
            changed: Int
        ) {
            val vm by ViewModelLazy(DebugTaggingViewModel::class, { activity.viewModelStore }, { activity.defaultViewModelProviderFactory }, { activity.defaultViewModelCreationExtras })
            unnamed.DebugTaggingScreen(vm, composer, 8)
        }
    }
    var debugTaggingScreenLambda = ComposableLambdas.create(-550682624, false, DebugTaggingScreen)
    val debugTaggingScreen get() = debugTaggingScreenLambda
}
