/*
 * Describes a serializable numeric update whose optional set, clamp, increment and multiply values
 * are combined into one function, built lazily on first use, that maps an existing value to its
 * new value, or supplies a value when none exists.
 */
package com.beltemex.ktorkmongo

import kotlinx.serialization.Serializable

@Serializable
public data class NumberModification<T>(
    val set: T? = null,
    val coerceAtMost: T? = null,
    val coerceAtLeast: T? = null,
    val inc: T? = null,
    val mul: T? = null
) : SomeModification<T>
        where T: Number, T: Comparable<T> {
    override fun invoke(on: T): T = speedup(on)

    // Chains the configured operations once, in field order.
    private val speedup: (T) -> T by lazy {
        val actions = ArrayList<(T) -> T>()

        set?.let { actions.add { _ -> it } }
        coerceAtMost?.let { max ->
            actions.add { if (it > max) max else it }
        }
        coerceAtLeast?.let { min ->
            actions.add { if (it < min) min else it }
        }
        inc?.let { amount -> actions.add { it + amount } }
        mul?.let { factor -> actions.add { it * factor } }
        // With one action its lambda is returned as is. With none, the fold returns the input
        // unchanged.
        if (actions.size == 1) actions[0] else { on: T ->
            actions.fold(on) { current, op -> op(current) }
        }
    }

    /**
     * Only mul set, or nothing set, throws. Example: inc = 2 with coerceAtLeast = 0 gives 2,
     * because inc is checked first.
     */
    override fun invokeDefault(): T =
        set ?: inc ?: coerceAtLeast ?: coerceAtMost ?: throw IllegalArgumentException()
}
