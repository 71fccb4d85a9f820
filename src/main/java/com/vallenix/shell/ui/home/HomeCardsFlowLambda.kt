/*
 * Loads home cards from the CMS use case once and emits them as a success result; load failures
 * propagate to the caller.
 */
package com.vallenix.shell.ui.home

import unnamed.ScanResult2

suspend fun homeCardsFlowLambda(model: HomeViewModel) {
    model.homeCardsMutableState.emit(
        ScanResult2.SuccessResult(
            model.cmsHomeCardsUseCase.loadHomeCards(),
        ),
    )
}
