/*
 * Shows a scaffolded screen with a back-enabled top bar and a scrollable list of policy items,
 * taken from the view model's `uiState`. `SelectPolicyScreen` collects that state and reads it
 * inside the scaffold's content through `policyItemsOf`, then hands the list to `PolicyList`.
 * `PolicyList` emits one `PolicyCta` per item. Back presses and item taps are wrapped as
 * `SelectPolicyEvent`s and sent to `viewModel.handleEvent`.
 */
package com.jalrazo.calif.insurance.ui.policy.claims

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import unnamed.ColorTokens
import unnamed.PolicyItem
import unnamed.PolicyCta
import unnamed.ScaffoldState
import unnamed.ScreenScaffold
import unnamed.StringIds
import unnamed.TextBasic
import unnamed.TextStyles
import unnamed.TopAppBar
import unnamed.WhiteContentSection

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectPolicyScreen(viewModel: SelectPolicyViewModel, onBack: () -> Unit) {
    // `remember` keeps the same `ScaffoldState` instance across recompositions instead of creating
    // a fresh one each time.
    val scaffoldState: ScaffoldState = remember { ScaffoldState() }
    // `collectAsState` subscribes to `uiState`, and each new emission recomposes whatever reads
    // the returned `State`'s value.
    val policyListState = viewModel.uiState.collectAsState()
    ScreenScaffold(
        topBar = {
            TopAppBar(
                title = stringResource(StringIds.selectPolicyTitle),
                handleBack = {
                    viewModel.handleEvent(SelectPolicyEvent.BackEvent(onBack))
                },
                actions = null
            )
        },
        scaffoldState = scaffoldState,
        viewModel = viewModel,
        isLoading = false,
        backgroundColor = colorResource(ColorTokens.screenBackground),
        content = {
            // The state is read here so only the content recomposes when the list changes
            PolicyList(policyInfoList = policyItemsOf(policyListState), onEvent = viewModel::handleEvent)
        }
    )
}

@Composable
fun PolicyList(policyInfoList: List<PolicyItem>?, onEvent: (SelectPolicyEvent) -> Unit) {
    // The cast throws `ClassCastException` unless this composable is hosted in an
    // `AppCompatActivity`; the activity travels with each selection event.
    val activity = LocalContext.current as AppCompatActivity
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        // `PaddingValues(16.dp, 24.dp)` means 16dp horizontal and 24dp vertical padding.
        WhiteContentSection(PaddingValues(16.dp, 24.dp)) {
            TextBasic.Text(
                text = stringResource(StringIds.selectPolicyPrompt),
                modifier = Modifier.semantics { heading() },
                style = TextStyles.createBodyStyle()
            )
            Column(
                modifier = Modifier.padding(top = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // A null or empty list renders only the prompt. Each item gets its position and
                // the total, e.g. the second of three gets index 1 and `totalCount` 3.
                policyInfoList?.forEachIndexed {index, policyItem ->
                    PolicyCta(
                        policyItem = policyItem,
                        index = index,
                        totalCount = policyInfoList.size
                    )
                    { onEvent(SelectPolicyEvent.PolicySelectedEvent(policyItem, activity)) }
                }
            }
        }
    }
}

/**
 * Reading `.value` here makes the calling scope, the scaffold content, the reader that recomposes
 * on change.
 */
private fun policyItemsOf(uiState: State<List<PolicyItem>?>): List<PolicyItem>? {
    val insuranceItems = uiState.value
    return insuranceItems
}
