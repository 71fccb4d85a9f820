package com.jalrazo.calif.ubi.domain

import unnamed.Logger

import io.opentelemetry.api.common.Attributes

/** An event with attributes (the drive-detection settings problems). */
fun Logger.Channel.event(message: String, attributes: Attributes) =
    event("$message ${attributes.asMap().entries.joinToString(",") { "${it.key.key}=${it.value}" }}")
