/*
 * Tests a nullable value: either it must be null, or it must be non-null and pass an optional
 * inner condition.
 */
package com.beltemex.ktorkmongo

import kotlinx.serialization.Serializable

@Serializable
data class NullableCondition<T : Any, TNotNull : T, SubCondition : SomeCondition<TNotNull>>(
        val notNull: SubCondition? = null,
        val isNull: Boolean? = null
) : SomeCondition<T?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(on: T?): Boolean = when {
        // An isNull of false acts the same as null; only true changes the result.
        isNull == true -> on == null
        on == null -> false
        notNull == null -> true
        else -> notNull(on as TNotNull)
    }
}
