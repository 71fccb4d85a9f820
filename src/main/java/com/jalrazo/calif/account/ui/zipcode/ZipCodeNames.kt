package com.jalrazo.calif.account.ui.zipcode

import unnamed.Club

/** The club a zip code belongs to, as the zip code screens name it. */
typealias ClubName = Club

/** The zip code handed on to the confirm-club and national-app screens. */
typealias AddZipCodeData = String
