package com.jalrazo.calif.ubi.domain

import com.common.app.domain.model.ClubSettings

/** Whether the club's feature [name] is active (a feature the club doesn't list is off). */
fun ClubSettings.isFeatureEnabled(name: String): Boolean = getFeature(name)?.isActive == true
