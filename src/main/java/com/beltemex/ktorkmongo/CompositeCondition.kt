/*
 * Passes an object only if each field's value satisfies its paired condition; null conditions
 * pass, and an empty list passes.
 */
package com.beltemex.ktorkmongo

interface CompositeCondition<T : Any> : SomeCondition<T> {
    val parts: List<Pair<Field<T, *, *, *, *, *>, SomeCondition<*>?>>

    override fun invoke(on: T): Boolean = parts.all { (field, condition) ->
        if (condition == null) return@all true
        @Suppress("UNCHECKED_CAST")
        (condition as SomeCondition<Any?>)(field.getter(on))
    }
}
