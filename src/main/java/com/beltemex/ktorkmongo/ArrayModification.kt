/*
 * Holds optional list operations and turns them into one function the first time it is invoked.
 * Steps run as set, addToSet, push, pull, pullAll, popFirst, popLast, then matching.
 */
package com.beltemex.ktorkmongo

import kotlinx.serialization.Serializable

@Serializable
data class ArrayModification<T, SubCondition: SomeCondition<T>, SubModification: SomeModification<T>>(
    val set: List<T>? = null,
    val addToSet: List<T>? = null,
    val push: List<T>? = null,
    val pull: OuterCondition<T, SubCondition>? = null,
    val pullAll: List<T>? = null,
    val popFirst: Boolean = false,
    val popLast: Boolean = false,
    val matching: List<Pair<OuterCondition<T, SubCondition>, SubModification>>? = null
) : SomeModification<List<T>> {

    // Speedup: the requested operations, composed once and applied in order
    private val speedup: (List<T>) -> List<T> by lazy {
        val parts = ArrayList<(List<T>) -> List<T>>()
        set?.let { parts.add { _ -> it } }
        // For example, [1,2] with addToSet [2,3] becomes [1,2,3].
        addToSet?.let { parts.add { list -> list + it.filter { item -> item !in list } } }
        push?.let { parts.add { list -> list + it } }
        pull?.let { parts.add { list -> list.filter { item -> !it(item) } } }
        pullAll?.let { parts.add { list -> list.filter { item -> item !in it } } }
        if (popFirst) parts.add { it.drop(1) }
        if (popLast) parts.add { it.dropLast(1) }
        matching?.let {
            parts.add { list ->
                list.map { item -> it.find { pair -> pair.first(item) }?.second?.invoke(item) ?: item }
            }
        }
        // With no steps, the fold returns the input list unchanged. A single step is used directly
        // without the fold.
        if (parts.size == 1) parts[0]
        else { on: List<T> -> parts.fold(on) { acc, op -> op(acc) } }
    }

    override fun invoke(on: List<T>): List<T> = speedup(on)
    /**
     * Applies the steps to an empty list, so only set, addToSet or push can add elements.
     */
    override fun invokeDefault(): List<T> = invoke(listOf())
}
