package com.beltemex.ktorkmongo

import kotlin.reflect.KType

/**
 * The type of a [Field]'s value, as given by typeOf<...>().
 */
typealias TypeHint = KType
