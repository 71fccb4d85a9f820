package com.jalrazo.calif.insurance.ui.policy.list

import unnamed.PolicyItem
import unnamed.Result2

/** The policies a loaded policies list holds (PoliciesListViewModel emits them as a Result2.Success). */
val Result2.Success.policies: List<PolicyItem>
    get() = (value as? List<*>).orEmpty().filterIsInstance<PolicyItem>()
