package com.jalrazo.calif.account.ui.zipcode

import unnamed.Club

// The club-code screen names the lookup callbacks' arguments by role: the club picked for the zip
// code, and the zip code handed on to the confirm-club and national-app screens.
typealias ClubName = Club

typealias AddZipCodeData = String
