/*
 * Defines a ConstraintLayout rule that pins an element's top 64 dp below its parent's top.
 */
package com.jalrazo.calif.account.ui.membership.membershipCardScan

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal val CardTopConstraint: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top, margin = 64.dp)
}
