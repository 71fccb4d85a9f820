package com.jalrazo.calif.ubi.ui.trip.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.ui.res.stringResource
import com.jalrazo.calif.ubi.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActivitySetup as ActivityStyleHelper
import unnamed.AppTheme
import unnamed.BaseActivity
import unnamed.NavigationHelper
import unnamed.WebViewRequest

/**
 * The trip details screen as its own activity: the activity's older content (TripDetailsView with
 * its map, the correction dialog fragment) waits in src/pending; it shows the built
 * [TripDetailsScreen], whose view model reads the trip id from the intent's extras.
 */
@AndroidEntryPoint(BaseActivity::class)
class TripDetailsActivity : Hilt_TripDetailsActivity() {

    @Inject
    lateinit var navigationHelper: NavigationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStyleHelper.style(this)

        // The trip id extra is required (the view model throws without it), so launch this
        // activity through `start`.
        val viewModel: TripDetailsViewModel by viewModels()
        setContent {
            AppTheme {
                setTitle(stringResource(R.string.ctoh_trip_detail_title))
                TripDetailsScreen(
                    viewModel,
                    onWebView = { navigationHelper.navigate(this, WebViewRequest(url = it)) },
                    onBack = { onBackPressedDispatcher.onBackPressed() },
                )
            }
        }
    }

    companion object {
        /** The view model's saved-state key, which the activity's extras fill. */
        private const val ARG_TRIP_ID = "SAVED_STATE_TRIP_ID"

        /**
         * This is the only shown way to supply the required trip id extra.
         */
        fun start(activity: Activity, tripId: String) {
            val i = Intent(activity, TripDetailsActivity::class.java)
            i.putExtra(ARG_TRIP_ID, tripId)
            activity.startActivity(i)
        }
    }

}
