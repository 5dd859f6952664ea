package com.beltemex.ktorkmongo

interface CompositeModification<T : Any> : SomeModification<T> {
    val set: T?
    val parts: List<Pair<Field<T, *, *, *, *, *>, SomeModification<*>?>>
    /**
     * A non-null set replaces the whole value, and the parts are then ignored.
     */
    override fun invoke(on: T): T = set ?: run {
        // Each part reads its field from the original value and writes the result into the accumulated one
        var accumulate: T = on
        parts.forEach {
            @Suppress("UNCHECKED_CAST")
            it as Pair<Field<T, *, *, Any?, *, *>, SomeModification<Any?>?>
            accumulate = it.second?.let { mod ->
                it.first.setter(accumulate, mod(it.first.getter(on)))
            } ?: accumulate
        }
        accumulate
    }

    /**
     * Parts alone give no base value to apply to, so a default needs set.
     */
    override fun invokeDefault(): T = set ?: throw IllegalArgumentException()
}
