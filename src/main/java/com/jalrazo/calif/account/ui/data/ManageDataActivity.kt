/*
 * Hosts the manage-data screen: it sets Compose content inside the shared scaffold, sets the
 * scaffold title and passes the Hilt-provided view model to the screen composable.
 */
package com.jalrazo.calif.account.ui.data

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import unnamed.AppScaffold
import unnamed.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AccountStrings as StringResources

@AndroidEntryPoint(BaseActivity::class)
class ManageDataActivity : Hilt_ManageDataActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppScaffold {
                setTitle(StringResources.manage_data)
                // The delegate resolves an activity-scoped view model, so the same instance
                // survives recomposition.
                val viewModel: ManageDataViewModel by viewModels()
                ManageDataScreen(viewModel = viewModel)
            }
        }
    }
}
