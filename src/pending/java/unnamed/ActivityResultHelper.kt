/*
 * Registers an activity-result contract with the composition's ActivityResultRegistry and returns
 * one remembered ActivityLauncher that launches through a shared ResultHolder. The effect
 * registers again whenever the registry, key or contract changes, and the holder is cleared first.
 * Results reach the latest onResult without a new registration.
 */
package unnamed

import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun rememberActivityResult(
    contract: IntentContract<Any, Any>,
    onResult: (Any) -> Unit
): ActivityLauncher {
    // Up-to-date contract and callback
    val currentContract = rememberUpdatedState(contract)
    val currentOnResult = rememberUpdatedState(onResult)

    // The key is saved across recreation, so the registry can deliver a pending result to the same
    // registration.
    val key: String = rememberSaveable(init = RandomIdProvider)
    // Throws IllegalStateException with this message when no owner is provided.
    val registryOwner = checkNotNull(LocalActivityResultRegistryOwner.current) {
        "No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner"
    }
    val resultRegistry = registryOwner.activityResultRegistry
    // Holds the current ActivityResultLauncher
    val holder = remember { ResultHolder() }

    // Created once; it reads the contract through State.
    val resultLauncher = remember {
        ActivityLauncher(
            holder = holder,
            contract = currentContract
        )
    }
    DisposableEffect(resultRegistry, key, contract) {
        // Call the current callback when the registered callback is called
        holder.launcher = resultRegistry.register(key, contract) { result ->
            currentOnResult.value.invoke(result)
        }

        return@DisposableEffect ResultDisposable(holder)
    }
    return resultLauncher
}

private class ResultDisposable(private val holder: ResultHolder) : DisposableEffectResult {
    override fun dispose() {
        holder.clear()
    }
}
