package com.jalrazo.calif.account.ui.zipcode

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalrazo.calif.account.R

/** The clear icon inside the zip code field's clear button. */
@Composable
fun ClearButtonContent() {
    Icon(imageVector = Icons.Filled.Clear, contentDescription = stringResource(R.string.clear_zip_code))
}
