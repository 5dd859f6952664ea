/*
 * Tests a list against optional whole-list equality, inequality, exact size and all/any element
 * sub-conditions; invoke runs one predicate built lazily from whichever fields are non-null.
 */
package com.beltemex.ktorkmongo

import kotlinx.serialization.Serializable

@Serializable
data class ArrayCondition<T, SubCondition : SomeCondition<T>> (
    val eq: List<T>? = null,
    val ne: List<T>? = null,
    val all: OuterCondition<T, SubCondition>? = null,
    val any: OuterCondition<T, SubCondition>? = null,
    val size: Int? = null
) : SomeCondition<List<T>> {
    // Only the conditions that are set are checked; a single one is used directly.
    private val speedup: List<T>.()->Boolean by lazy {
        listOfNotNull<List<T>.()->Boolean>(
            eq?.let { { this == it } },
            ne?.let { { this != it } },
            all?.let { { this.all(it::invoke) } },
            any?.let { { this.any(it::invoke) } },
            size?.let { { this.size == it } }
        ).let {
            // With no field set, the else branch calls all on an empty list, which returns true,
            // so every list matches.
            when(it.size) {
                1 -> it[0]
                else -> {
                    { it.all { condition -> condition(this) } }
                }
            }
        }
    }
    override operator fun invoke(on: List<T>): Boolean = speedup(on)
}
