/*
 * Evaluates a tree of conditions against a value, recursing into nested groups and leaf conditions
 * and combining them by AND or OR according to `all`, with `never` overriding both.
 */
package com.beltemex.ktorkmongo

import kotlinx.serialization.Serializable

@Serializable
data class OuterCondition<T, InnerCondition : SomeCondition<T>>(
    val complexParts: List<OuterCondition<T, InnerCondition>> = listOf(),
    val simpleParts: List<InnerCondition> = listOf(),
    val all: Boolean = true,
    val never: Boolean = false,
) : SomeCondition<T> {

    override fun invoke(on: T): Boolean {
        // `never` wins over everything else, including empty part lists.
        if (never) return false
        // In "any" mode each list is OR-ed on its own, but the two results are still AND-ed
        // together.
        return if (all)
            // Empty lists give true here, so a default instance matches every value.
            complexParts.all { it(on) } && simpleParts.all { it(on) }
        else
            // An empty group places no restriction in "any" mode
            (complexParts.isEmpty() || complexParts.any { it(on) })
                    && (simpleParts.isEmpty() || simpleParts.any { it(on) })
    }

}
