package com.beltemex.ktorkmongo

import kotlinx.serialization.Serializable

/**
 * The text search of a [TextCondition].
 */
@Serializable
data class TextSearch(
    val value: String,
    val caseSensitive: Boolean
)
