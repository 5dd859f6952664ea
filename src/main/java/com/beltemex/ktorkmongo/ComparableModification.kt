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
     * Throws when all three fields are null.
     */
    override fun invokeDefault(): T = set ?: coerceAtLeast ?: coerceAtMost ?: throw IllegalArgumentException()
    /**
     * Steps run as set, coerceAtMost, coerceAtLeast, so the lower bound wins if bounds cross; with
     * none set, input passes unchanged.
     */
    private val speedup: (T) -> T by lazy {
        val speedup = ArrayList<(T)->T>()
        if(set != null) speedup.add { set }
        if(coerceAtMost != null) speedup.add { it.coerceAtMost(coerceAtMost) }
        if(coerceAtLeast != null) speedup.add { it.coerceAtLeast(coerceAtLeast) }
        if(speedup.size == 1) return@lazy speedup[0]
        else return@lazy { speedup.fold(it) { x, it -> it(x) } }
    }
}
