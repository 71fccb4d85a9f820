/*
 * Wraps the insurance payment-info lookup for the current policy in executeRequest and turns any
 * failure other than cancellation into a logged, tracked Result2.Error, so callers get a result
 * instead of an exception.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import java.util.concurrent.CancellationException
import unnamed.AnalyticsEvent
import unnamed.Logger
import unnamed.ProductPayment.ProductType
import unnamed.Result2

/**
 * Fetch the payment info; on failure log it, track an error event and return the error.
 */
internal suspend fun PolicyTaskListViewModel.fetchPolicyWithFallback(): Result2<*> {
    return try {
        executeRequest {
            Result2.Success(
                productPaymentInfoUseCase.getProductPaymentInfo(
                    ProductType.INSURANCE,
                    policyItem!!.policyNumber,
                    policyItem!!.sourceSystem
                )
            )
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so that coroutine cancellation is not reported as a service
        // error.
        if (e is CancellationException) throw e
        Logger.logError(e)
        // A null policyItem makes the !! above throw, which lands here, and the safe calls keep
        // the tracking from throwing again.
        analyticsHelper.trackErrorEvent(
            AnalyticsEvent(
                loc = "my account",
                pgn = pageName,
                eventName = "payments services unavailable",
                eventType = "insurance",
                aversion = policyItem?.policyType?.trackingName,
                extras = mapOf(
                    "ins_sys" to policyItem?.systemCode
                )
            )
        )
        Result2.Error(e)
    }
}
