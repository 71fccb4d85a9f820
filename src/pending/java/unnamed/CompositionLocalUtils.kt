/*
 * Composable helpers that run content between the composer's start and end provider calls, for one
 * local or many. They sit alongside factories that wrap a delegate into a SpecResolver
 * implementation.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer

@OptIn(InternalComposeApi::class)
@Composable
fun ProvideLocals(
    local: LocalValue,
    content: @Composable () -> Unit
) {
    // The start and end calls must pair around content, so the end call closes exactly the scope
    // the start call opened.
    currentComposer.startProvider(local)
    content()
    currentComposer.endProvider()
}

@OptIn(InternalComposeApi::class)
@Composable
fun ProvideLocalsArray(
    vararg locals: LocalValue,
    content: @Composable () -> Unit
) {
    // The vararg arrives as an array and is handed to startProviders whole.
    currentComposer.startProviders(locals)
    content()
    currentComposer.endProviders()
}

/**
 * The source can be omitted, in which case StateFactory2's default source is used; the other two
 * factories take only the function.
 */
fun stateOf(
    source: StateSource = StateFactory2.defaultSource(),
    function: FunctionDelegate
): SpecResolver {
    return StateHolderImpl(source, function)
}

fun lambdaStateOf(function: LambdaFunction): SpecResolver {
    return LambdaStateImpl(function)
}

fun supplierStateOf(function: FunctionDelegate): SpecResolver {
    return SupplierStateImpl(function)
}
