/*
 * Turns membership card scan events into a scan status and a scanned value, both exposed as
 * read-only state flows. A scan event is handled in a coroutine on viewModelScope. An empty result
 * marks the scan as failed. A null value goes back to detecting. A non-null value sets SUCCESS,
 * stores the value, vibrates briefly on Android 12 and later, and then hands the value to the
 * event's callback.
 */
package com.jalrazo.calif.account.ui.membership.membershipCardScan

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.VibratorManager
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import unnamed.BaseViewModel
import unnamed.ScanResult2
import unnamed.ScreenInfo

/**
 * View model for scanning a membership card.
 */
@HiltViewModel
class MembershipCardScanViewModel @Inject constructor(private val application: Application) : BaseViewModel(ScreenInfo("login", "membership card scanner")) {

    // Current state of the card detection
    private val _detectionState = MutableStateFlow(ScanStatus.DETECTING)
    /**
     * Starts at DETECTING and changes only through scan events handled in onEvent.
     */
    val scanStatus = _detectionState.asStateFlow()

    // Final result of the user scanning their card
    private val _result = MutableStateFlow<String?>(null)
    /**
     * Stays null until a non-null barcode value is scanned, and nothing shown resets it afterward.
     */
    val message = _result.asStateFlow()


    fun onEvent(event: MembershipCardScanEvent) {
        when (event) {
            is MembershipCardScanEvent.EnterDetailsManuallyEvent -> {
                // Manual entry passes null to the callback and leaves both flows untouched.
                event.onBack(null)
            }
            is MembershipCardScanEvent.MembershipNumberScanEvent -> {
                viewModelScope.launch {
                    when (val detectionResult = event.scanResult) {
                        is ScanResult2.EmptyResult -> {
                            _detectionState.emit(ScanStatus.FAILED)
                        }
                        else -> {
                            val barcodeValue = (detectionResult as ScanResult2.SuccessResult<String?>).value
                            // A success carrying a null value returns the status to DETECTING. The
                            // message and callback are left alone, so scanning can carry on.
                            if (barcodeValue == null) {
                                _detectionState.emit(ScanStatus.DETECTING)
                                return@launch
                            }

                            // Both flows are updated before the callback runs, so their collectors
                            // see SUCCESS and the value first.
                            _detectionState.emit(ScanStatus.SUCCESS)
                            _result.emit(barcodeValue)
                            // Short vibration to confirm a successful scan
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                // VibratorManager exists only from API level 31 (S), so older
                                // devices skip the confirmation vibration.
                                val vibratorManager =
                                    application.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                                // Runs one 500 ms pulse at default amplitude on every vibrator of
                                // the device at once.
                                val combinedVibration = CombinedVibration.createParallel(
                                    VibrationEffect.createOneShot(
                                        500L,
                                        VibrationEffect.DEFAULT_AMPLITUDE
                                    )
                                )

                                vibratorManager.vibrate(combinedVibration)
                            }

                            event.onBack(barcodeValue)
                        }
                    }
                }
            }
        }
    }

    /**
     * The potential states of the detection process.
     */
    enum class ScanStatus {
        DETECTING,
        FAILED,
        SUCCESS,
    }
}
