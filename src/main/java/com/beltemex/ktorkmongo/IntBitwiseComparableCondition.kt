/*
 * Tests an integer against optional comparison, membership and bitmask criteria, and matches only
 * when every criterion that is set holds. Each non-null field adds one predicate; the predicates
 * are combined once, on first use, and cached. The Any? entry point narrows its argument to Int
 * before checking. A condition with no fields set matches every value, because all() over an empty
 * list is true.
 */
package com.beltemex.ktorkmongo

import kotlinx.serialization.Serializable

/**
 * A condition on a property that can be compared to a int.  Subclass annotated with [Serializable]
 */
@Serializable
data class IntBitwiseComparableCondition(
        val eq: Int? = null,
        val ne: Int? = null,
        val inside: List<Int>? = null,
        val notIn: List<Int>? = null,
        val gt: Int? = null,
        val lt: Int? = null,
        val gte: Int? = null,
        val lte: Int? = null,
        val bitsAllClear: Int? = null,
        val bitsAllSet: Int? = null,
        val bitsAnyClear: Int? = null,
        val bitsAnySet: Int? = null
) : SomeCondition<Any?> {

    /**
     * Fails if on is null or not a Number; toInt truncates fractions and wraps wider values.
     */
    override operator fun invoke(on: Any?): Boolean =invoke((on as Number).toInt())
    operator fun invoke(on: Int): Boolean = speedup(on)
    /**
     * Built lazily, so the criteria are read once per instance.
     */
    private val speedup: (Int) -> Boolean
            by lazy {
                val parts = ArrayList<(Int)->Boolean>()
                if (eq != null) parts.add { it == eq }
                if (ne != null) parts.add { it != ne }
                if (inside != null) parts.add { it in inside }
                if (notIn != null) parts.add { it !in notIn }
                if (gt != null) parts.add { it > gt }
                if (lt != null) parts.add { it < lt }
                if (gte != null) parts.add { it >= gte }
                if (lte != null) parts.add { it <= lte }
                if (bitsAllClear != null) parts.add { it.and(bitsAllClear) == 0 }
                if (bitsAllSet != null) parts.add { it.and(bitsAllSet) == bitsAllSet }
                // Example: with bitsAnyClear 0b0110, the value 0b0100 masks to 0b0100, which is
                // not 0b0110, so it matches.
                if (bitsAnyClear != null) parts.add { it.and(bitsAnyClear) != bitsAnyClear }
                if (bitsAnySet != null) parts.add { it.and(bitsAnySet) != 0 }
                // A single predicate is returned as is, which avoids going through the list.
                when(parts.size) {
                    1 -> parts[0]
                    else -> { x: Int -> parts.all { p -> p(x) } }
                }
            }
}
