/*
 * Serializable set of optional comparison filters that, when invoked on a value, reports whether
 * the value passes every filter that is set.
 */
package com.beltemex.ktorkmongo

import kotlinx.serialization.Serializable

@Serializable
data class ComparableCondition<T : Comparable<T>>(
    val eq: T? = null,
    val ne: T? = null,
    val inside: List<T>? = null,
    val notIn: List<T>? = null,
    val gt: T? = null,
    val lt: T? = null,
    val gte: T? = null,
    val lte: T? = null
) : SomeCondition<T> {
    // One check per set field; a value matches only if every check passes.
    private val speedup: (T) -> Boolean by lazy {
        val parts = listOfNotNull<((T) -> Boolean)>(
            eq?.let { { x -> x == it } },
            ne?.let { { x -> x != it } },
            inside?.let { { x -> x in it } },
            notIn?.let { { x -> x !in it } },
            gt?.let { { x -> x > it } },
            lt?.let { { x -> x < it } },
            gte?.let { { x -> x >= it } },
            lte?.let { { x -> x <= it } }
        )
        // A single check is returned as is; with no fields set, all on the empty list is true, so
        // any value matches.
        when (parts.size) {
            1 -> parts[0]
            else -> { x -> parts.all { it(x) } }
        }
    }

    /**
     * The combined check is built on the first call and reused after that.
     */
    override operator fun invoke(on: T): Boolean = speedup(on)
}
