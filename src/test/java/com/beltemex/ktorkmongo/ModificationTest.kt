/*
 * Checks how each modification type transforms a value and what invokeDefault yields when there is
 * no value to apply it to. The multi-field cases fix the order in which set, the bounds, inc and
 * mul are applied.
 */
package com.beltemex.ktorkmongo

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class ModificationTest {
    @Test
    fun comparableModification() {
        assertEquals(5, ComparableModification(set = 5)(1))
        assertEquals(3, ComparableModification(coerceAtMost = 3)(5))
        assertEquals(3, ComparableModification(coerceAtLeast = 3)(1))
        // set runs first, and the lower bound wins when the bounds cross.
        assertEquals(4, ComparableModification(set = 9, coerceAtMost = 2, coerceAtLeast = 4)(0))
        // With no set, invokeDefault takes its value from a bound: 2 here from the lower bound and
        // 3 below from the upper one. With no field set at all, it fails.
        assertEquals(2, ComparableModification(coerceAtLeast = 2, coerceAtMost = 3).invokeDefault())
        assertEquals(3, ComparableModification(coerceAtMost = 3).invokeDefault())
        assertFailsWith<IllegalArgumentException> { ComparableModification<Int>().invokeDefault() }
    }

    @Test
    fun numberModification() {
        assertEquals(7, NumberModification(set = 7)(1))
        // set 9, then at most 5 gives 5, at least 3 keeps 5, inc -1 gives 4 and mul 10 gives 40.
        assertEquals(40, NumberModification(set = 9, coerceAtMost = 5, coerceAtLeast = 3, inc = -1, mul = 10)(0))
        // 9.0 is capped to 2.0, plus 0.5 gives 2.5, and times 2.0 gives 5.0.
        assertEquals(5.0, NumberModification(coerceAtMost = 2.0, coerceAtLeast = 1.0, inc = 0.5, mul = 2.0)(9.0))
        // Byte and Short sums and products keep their own type.
        assertEquals<Byte>(12, NumberModification<Byte>(inc = 1, mul = 3)(3))
        assertEquals<Short>(12, NumberModification<Short>(inc = 1, mul = 3)(3))
        assertEquals(2, NumberModification(inc = 2, coerceAtLeast = 1).invokeDefault())
        assertEquals(1.5, NumberModification(coerceAtMost = 1.5, mul = 3.0).invokeDefault())
        // A lone mul gives no default, so invokeDefault fails.
        assertFailsWith<IllegalArgumentException> { NumberModification(mul = 2).invokeDefault() }
    }

    @Test
    fun arrayModification() {
        // matching applies only the first pair whose condition holds for each element. 3 is not
        // greater than 3, so it gets inc 1. Each 4 gets mul 10 and does not then also get inc.
        val all = ArrayModification(
            set = listOf(1, 2, 3),
            addToSet = listOf(3, 4, 4),
            push = listOf(5, 6),
            pull = ComparableCondition(eq = 2).outer(),
            pullAll = listOf(5),
            popFirst = true,
            popLast = true,
            matching = listOf(
                ComparableCondition(gt = 3).outer() to NumberModification(mul = 10),
                ComparableCondition<Int>().outer() to NumberModification(inc = 1)
            )
        )
        // [1, 2, 3] -> [1, 2, 3, 4, 4] -> [.., 5, 6] -> no 2 -> no 5 -> [3, 4, 4, 6] -> [3, 4, 4] -> matching
        assertEquals(listOf(4, 40, 40), all(listOf(9)))
        assertEquals(listOf(0, 1), ArrayModification<Int, ComparableCondition<Int>, NumberModification<Int>>(push = listOf(1))(listOf(0)))
        // Repeats inside addToSet stay.
        assertEquals(listOf(2, 2), ArrayModification<Int, ComparableCondition<Int>, NumberModification<Int>>(addToSet = listOf(2, 2)).invokeDefault())
        // An ArrayModification with no field set returns the list unchanged.
        assertEquals(listOf(1), ArrayModification<Int, ComparableCondition<Int>, NumberModification<Int>>()(listOf(1)))
    }

    @Test
    fun nullableModification() {
        val increment = NullableModification<Int, Int, NumberModification<Int>>(NumberModification(inc = 1))
        assertEquals(3, increment(2))
        // A null value gets the sub-modification's default.
        assertEquals(1, increment(null))
        assertEquals(1, increment.invokeDefault())
        // setNull makes the result null even though a sub-modification is given and the value is
        // not null.
        assertNull(NullableModification(NumberModification(inc = 1), setNull = true)(2))
        // With no sub-modification, null stays null and a value passes through unchanged.
        assertNull(NullableModification<Int, Int, NumberModification<Int>>()(null))
        assertEquals(2, NullableModification<Int, Int, NumberModification<Int>>()(2))
    }
}
