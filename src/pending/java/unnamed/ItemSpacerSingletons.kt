package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds the composable lambda singleton for a spacer list item.
 */
@Suppress("ComposableLambdaParameterNaming")
object ItemSpacerSingletons {

    /**
     * Created once and reused as the spacer item's content lambda.
     */
    var lambda1: (LazyItemScope, Composer, Int) -> Any? =
        composableLambdaInstance(933206685, false, ItemSpacerLambda)
}
