@file:JvmName("ConditionKt")

package com.beltemex.ktorkmongo

/**
 * Wraps this condition as the only list entry, with the first argument null.
 */
fun <C : SomeCondition<T>, T : Any> C.outer(): OuterCondition<T, C> =
        OuterCondition(null, listOf(this))
