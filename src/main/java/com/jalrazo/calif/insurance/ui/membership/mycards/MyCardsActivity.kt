/*
 * Acts only as a redirect: on creation it navigates to the MyCards login route, then finishes
 * itself.
 */
package com.jalrazo.calif.insurance.ui.membership.mycards

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.BaseActivity
import unnamed.LoginRoute
import unnamed.NavigationHelper

@AndroidEntryPoint(BaseActivity::class)
class MyCardsActivity : Hilt_MyCardsActivity() {

    @Inject
    lateinit var navigationHelper: NavigationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The helper is field-injected during super.onCreate, so this call must stay after it.
        navigationHelper.navigate(this, LoginRoute.MyCards)
        finish()
    }
}
