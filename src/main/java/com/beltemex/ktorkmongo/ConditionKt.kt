@file:JvmName("ConditionKt")

package com.beltemex.ktorkmongo

/**
 * Wraps this condition as the only simple part.
 */
fun <C : SomeCondition<T>, T : Any> C.outer(): OuterCondition<T, C> =
        OuterCondition(simpleParts = listOf(this))
