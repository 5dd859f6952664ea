/*
 * Applies an optional replacement, then optional upper and lower bounds, to a comparable value, in
 * that order.
 */
package com.beltemex.ktorkmongo

import kotlinx.serialization.Serializable

@Serializable
data class ComparableModification<T : Comparable<T>>(
    val set: T? = null,
    val coerceAtMost: T? = null,
    val coerceAtLeast: T? = null
) : SomeModification<T> {
    override fun invoke(on: T): T = speedup(on)
    /**
     * With no value to change, picks set, else coerceAtLeast, else coerceAtMost; throws if all
     * three are null.
     */
    override fun invokeDefault(): T = set ?: coerceAtLeast ?: coerceAtMost ?: throw IllegalArgumentException()
    private val speedup: (T) -> T by lazy {
        val parts = ArrayList<(T)->T>()
        if(set != null) parts.add { set }
        if(coerceAtMost != null) parts.add { it.coerceAtMost(coerceAtMost) }
        if(coerceAtLeast != null) parts.add { it.coerceAtLeast(coerceAtLeast) }
        // With nothing set, the fold returns the input unchanged.
        if(parts.size == 1) return@lazy parts[0]
        else return@lazy { parts.fold(it) { x, part -> part(x) } }
    }
}
