/*
 * Checks a Long against optional comparison and bit-mask conditions, all of which must hold; the
 * combined predicate is built lazily on the first invoke and then reused.
 */
package com.beltemex.ktorkmongo

import kotlinx.serialization.Serializable

@Serializable
data class LongBitwiseComparableCondition(
    val eq: Long? = null,
    val ne: Long? = null,
    val inside: List<Long>? = null,
    val notIn: List<Long>? = null,
    val gt: Long? = null,
    val lt: Long? = null,
    val gte: Long? = null,
    val lte: Long? = null,
    val bitsAllClear: Long? = null,
    val bitsAllSet: Long? = null,
    val bitsAnyClear: Long? = null,
    val bitsAnySet: Long? = null,
) : SomeCondition<Long> {

    // Predicate built once from every condition that is set; all of them must match.
    private val speedup: (Long) -> Boolean by lazy {
        val list = ArrayList<(Long) -> Boolean>()
        eq?.let { v -> list.add { it == v } }
        ne?.let { v -> list.add { it != v } }
        inside?.let { l -> list.add { it in l } }
        notIn?.let { l -> list.add { it !in l } }
        gt?.let { v -> list.add { it > v } }
        lt?.let { v -> list.add { it < v } }
        gte?.let { v -> list.add { it >= v } }
        lte?.let { v -> list.add { it <= v } }
        // Infix and binds tighter than ==, so each test masks first; e.g. value 10 (1010) with
        // mask 3 (0011) gives 2, failing all-clear and all-set but passing any-clear and any-set.
        bitsAllClear?.let { l -> list.add { it and l == 0L } }
        bitsAllSet?.let { l -> list.add { it and l == l } }
        bitsAnyClear?.let { l -> list.add { it and l != l } }
        bitsAnySet?.let { l -> list.add { it and l != 0L } }
        // A single condition is returned directly; with none set, all on an empty list makes every
        // value match.
        if (list.size == 1) list[0]
        else { { obj -> list.all { it(obj) } } }
    }

    override operator fun invoke(on: Long): Boolean = speedup(on)
}
