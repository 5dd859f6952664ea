/*
 * Tests a string-keyed map against optional filters, ANDing every filter that is set into one
 * predicate built lazily on first invoke.
 */
package com.beltemex.ktorkmongo

import kotlinx.serialization.Serializable

@Serializable
data class MapCondition<T: Any, SubCondition: SomeCondition<T>>(
    val eq: Map<String, T>? = null,
    val ne: Map<String, T>? = null,
    val exists: Set<String>? = null,
    val notExists: Set<String>? = null,
    val onField: Map<String, SubCondition>? = null
) : SomeCondition<Map<String, T?>> {

    // Predicate built once from the filters that are set; all of them must match.
    private val speedup: (Map<String, T?>) -> Boolean by lazy {
        val conditions = ArrayList<(Map<String, T?>) -> Boolean>()
        // Compares the whole map, so extra keys make eq fail.
        if (eq != null) conditions.add { it == eq }
        if (ne != null) conditions.add { it != ne }
        if (exists != null) conditions.add { part -> exists.all { part.containsKey(it) } }
        if (notExists != null) conditions.add { part -> notExists.all { !part.containsKey(it) } }
        // A key that is absent or maps to null fails without calling its sub-condition.
        if (onField != null) conditions.add { part ->
            onField.all { field ->
                part[field.key]?.let { field.value.invoke(it) } ?: false
            }
        }
        // With no filters set, all over an empty list yields true, so every map matches.
        if (conditions.size == 1) conditions[0]
        else { value: Map<String, T?> -> conditions.all { p -> p(value) } }
    }

    override fun invoke(on: Map<String, T?>): Boolean = speedup.invoke(on)
}
