package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds the composable lambda singleton used by the Android dialog.
 */
@Suppress("ComposableLambdaParameterNaming")
object AndroidDialogSingletons {
    /**
     * Created once and reused. Its key matches the trace key in AndroidDialogLambda.
     */
    var lambda1: (Composer, Int) -> Any? = composableLambdaInstance(
        210148896,
        false,
        AndroidDialogLambda,
    )
}
