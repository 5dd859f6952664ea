/*
 * Tests a string against every comparison field that is set, and it matches only if all of them
 * hold. The set fields become a list of predicates once, lazily, and invoke calls the combined
 * predicate.
 */
package com.beltemex.ktorkmongo

import kotlinx.serialization.Serializable

/**
 * Condition for finding string fields.
 * Supports `==`, `!=`, `in`, `!in`, `>`, `<`, `>=`, `<=` and text search.
 */
@Serializable
data class TextCondition(
    val eq: String? = null,
    val ne: String? = null,
    val inside: List<String>? = null,
    val notIn: List<String>? = null,
    val gt: String? = null,
    val lt: String? = null,
    val gte: String? = null,
    val lte: String? = null,
    val search: TextSearch? = null
) : SomeCondition<String> {
    override operator fun invoke(on: String): Boolean = speedup(on)
    /**
     * Built on first invoke and then reused, which holds because every field is a read-only val.
     */
    private val speedup: (on: String) -> Boolean by lazy {
        listOfNotNull<(on: String) -> Boolean>(
            eq?.let { { on -> on == it } },
            ne?.let { { on -> on != it } },
            inside?.let { { on -> it.contains(on) } },
            notIn?.let { { on -> !it.contains(on) } },
            gt?.let { { on -> on > it } },
            lt?.let { { on -> on < it } },
            gte?.let { { on -> on >= it } },
            lte?.let { { on -> on <= it } },
            search?.let { { on ->
                val k = it.value
                // Search compares the whole string rather than a substring, so "Foo" matches "fOO"
                // only when caseSensitive is false.
                if (it.caseSensitive) {
                    k == on
                } else {
                    k.lowercase() == on.lowercase()
                }
            } }
        ).let {
            // With one predicate it is used directly; with none set, all over an empty list is
            // true, so every string matches.
            if (it.size == 1) it.first()
            else { on: String -> it.all { it(on) } }
        }
    }
}
