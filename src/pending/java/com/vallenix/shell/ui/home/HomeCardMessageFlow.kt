/*
 * Wraps an upstream membership-card flow so that, when collected, each result is mapped by
 * HomeCardMessageEmitter into greeting strings.
 */
package com.vallenix.shell.ui.home

import unnamed.Flow
import unnamed.FlowCollector2
import unnamed.MembershipCard
import unnamed.Result2

class HomeCardMessageFlow(
    private val upstream: Flow<Result2<MembershipCard>>,
    private val model: HomeViewModel
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector2<String>) {
        upstream.collect(HomeCardMessageEmitter(collector, model))
    }
}
