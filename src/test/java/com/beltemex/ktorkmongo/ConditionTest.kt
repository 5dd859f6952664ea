/*
 * Checks each condition type against small fixed inputs through the matching helper, which keeps
 * the values a condition accepts in their original order. Each test first sets one field at a time
 * and then a combination, and a combined case shows that all the set fields must hold together.
 * The last test pins down that a condition with no field set accepts its input.
 */
package com.beltemex.ktorkmongo

import com.beltemex.ktorkmongo.example.Person
import com.beltemex.ktorkmongo.example.PersonFields
import java.util.UUID
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** The values among [values] that this condition matches. */
fun <T> SomeCondition<T>.matching(vararg values: T) = values.filter { this(it) }

class ConditionTest {
    @Test
    fun comparableCondition() {
        val numbers = arrayOf(1, 2, 3, 4)
        assertEquals(listOf(2), ComparableCondition(eq = 2).matching(*numbers))
        assertEquals(listOf(1, 3, 4), ComparableCondition(ne = 2).matching(*numbers))
        assertEquals(listOf(1, 4), ComparableCondition(inside = listOf(1, 4)).matching(*numbers))
        assertEquals(listOf(2, 3), ComparableCondition(notIn = listOf(1, 4)).matching(*numbers))
        assertEquals(listOf(3, 4), ComparableCondition(gt = 2).matching(*numbers))
        assertEquals(listOf(1), ComparableCondition(lt = 2).matching(*numbers))
        assertEquals(listOf(2, 3, 4), ComparableCondition(gte = 2).matching(*numbers))
        assertEquals(listOf(1, 2), ComparableCondition(lte = 2).matching(*numbers))
        // gte 2 keeps 2, 3 and 4, and ne 3 then drops 3, which gives 2 and 4.
        assertEquals(listOf(2, 4), ComparableCondition(gte = 2, ne = 3).matching(*numbers))
    }

    @Test
    fun textCondition() {
        val words = arrayOf("apple", "Apple", "banana")
        assertEquals(listOf("Apple"), TextCondition(eq = "Apple").matching(*words))
        assertEquals(listOf("apple", "banana"), TextCondition(ne = "Apple").matching(*words))
        assertEquals(listOf("banana"), TextCondition(inside = listOf("banana")).matching(*words))
        assertEquals(listOf("apple", "Apple"), TextCondition(notIn = listOf("banana")).matching(*words))
        // Strings compare by character code, so "Apple" sorts before "apple" (a capital A comes
        // before a small a), and gt "apple" keeps only "banana".
        assertEquals(listOf("banana"), TextCondition(gt = "apple").matching(*words))
        assertEquals(listOf("Apple"), TextCondition(lt = "apple").matching(*words))
        assertEquals(listOf("apple", "banana"), TextCondition(gte = "apple").matching(*words))
        assertEquals(listOf("apple", "Apple"), TextCondition(lte = "apple").matching(*words))
        // The case-sensitive search for "Apple" misses "apple". The case-insensitive search for
        // "APPLE" below finds both spellings but not "banana".
        assertEquals(listOf("Apple"), TextCondition(search = TextSearch("Apple", caseSensitive = true)).matching(*words))
        assertEquals(listOf("apple", "Apple"), TextCondition(search = TextSearch("APPLE", caseSensitive = false)).matching(*words))
        // Only "apple" lies strictly between "Apple" and "banana".
        assertEquals(listOf("apple"), TextCondition(gt = "Apple", lt = "banana").matching(*words))
    }

    @Test
    fun intBitwiseComparableCondition() {
        assertEquals(listOf(2), IntBitwiseComparableCondition(eq = 2).matching(1, 2, 3))
        assertEquals(listOf(1, 3), IntBitwiseComparableCondition(ne = 2).matching(1, 2, 3))
        assertEquals(listOf(1), IntBitwiseComparableCondition(inside = listOf(1)).matching(1, 2, 3))
        assertEquals(listOf(2, 3), IntBitwiseComparableCondition(notIn = listOf(1)).matching(1, 2, 3))
        assertEquals(listOf(3), IntBitwiseComparableCondition(gt = 2).matching(1, 2, 3))
        assertEquals(listOf(1), IntBitwiseComparableCondition(lt = 2).matching(1, 2, 3))
        assertEquals(listOf(2, 3), IntBitwiseComparableCondition(gte = 2).matching(1, 2, 3))
        assertEquals(listOf(1, 2), IntBitwiseComparableCondition(lte = 2).matching(1, 2, 3))
        // The masks of 0b110 on 0b001, 0b110 and 0b111
        assertEquals(listOf(1), IntBitwiseComparableCondition(bitsAllClear = 6).matching(1, 6, 7))
        assertEquals(listOf(6, 7), IntBitwiseComparableCondition(bitsAllSet = 6).matching(1, 6, 7))
        // bitsAnyClear keeps only 1, because 6 and 7 have both masked bits set and clear neither
        // of them.
        assertEquals(listOf(1), IntBitwiseComparableCondition(bitsAnyClear = 6).matching(1, 6, 7))
        assertEquals(listOf(6, 7), IntBitwiseComparableCondition(bitsAnySet = 6).matching(1, 6, 7))
        // bitsAllSet 6 keeps 6 and 7, and ne 7 then drops 7.
        assertEquals(listOf(6), IntBitwiseComparableCondition(bitsAllSet = 6, ne = 7).matching(1, 6, 7))
        // A wider Number is truncated to an Int: 4294967297L is tested as 1.
        assertEquals(listOf<Any?>(2L, 4294967297L, 1.5), IntBitwiseComparableCondition(lte = 2).matching(2L, 3L, 4294967297L, 1.5))
        // A null value fails with a NullPointerException rather than simply not matching.
        assertFailsWith<NullPointerException> { IntBitwiseComparableCondition(eq = 1)(null) }
    }

    @Test
    fun longBitwiseComparableCondition() {
        val numbers = arrayOf(1L, 6L, 7L)
        assertEquals(listOf(6L), LongBitwiseComparableCondition(eq = 6).matching(*numbers))
        assertEquals(listOf(1L, 7L), LongBitwiseComparableCondition(ne = 6).matching(*numbers))
        assertEquals(listOf(1L), LongBitwiseComparableCondition(inside = listOf(1)).matching(*numbers))
        assertEquals(listOf(6L, 7L), LongBitwiseComparableCondition(notIn = listOf(1)).matching(*numbers))
        assertEquals(listOf(7L), LongBitwiseComparableCondition(gt = 6).matching(*numbers))
        assertEquals(listOf(1L), LongBitwiseComparableCondition(lt = 6).matching(*numbers))
        assertEquals(listOf(6L, 7L), LongBitwiseComparableCondition(gte = 6).matching(*numbers))
        assertEquals(listOf(1L, 6L), LongBitwiseComparableCondition(lte = 6).matching(*numbers))
        assertEquals(listOf(1L), LongBitwiseComparableCondition(bitsAllClear = 6).matching(*numbers))
        assertEquals(listOf(6L, 7L), LongBitwiseComparableCondition(bitsAllSet = 6).matching(*numbers))
        assertEquals(listOf(1L), LongBitwiseComparableCondition(bitsAnyClear = 6).matching(*numbers))
        assertEquals(listOf(6L, 7L), LongBitwiseComparableCondition(bitsAnySet = 6).matching(*numbers))
        // 1 passes neither test, since 1 and 6 share no bit. 6 lacks the bit 0b001, so only 7 has
        // both.
        assertEquals(listOf(7L), LongBitwiseComparableCondition(bitsAnySet = 6, bitsAllSet = 1).matching(*numbers))
    }

    @Test
    fun signBitMasks() {
        // Int.MIN_VALUE is a mask of the sign bit alone. -1 has every bit set and 0 has none, so
        // these checks show the top bit is tested like any other bit.
        assertTrue(IntBitwiseComparableCondition(bitsAnySet = Int.MIN_VALUE)(-1))
        assertTrue(IntBitwiseComparableCondition(bitsAnyClear = Int.MIN_VALUE)(0))
        assertFalse(IntBitwiseComparableCondition(bitsAnyClear = Int.MIN_VALUE)(-1))
        assertTrue(LongBitwiseComparableCondition(bitsAnySet = Long.MIN_VALUE)(-1))
        assertTrue(LongBitwiseComparableCondition(bitsAnyClear = Long.MIN_VALUE)(0))
    }

    @Test
    fun arrayCondition() {
        val lists = arrayOf(listOf(1, 2), listOf(2, 1), listOf(3))
        // eq compares whole lists in order, so [2, 1] does not equal [1, 2].
        assertEquals(listOf(listOf(1, 2)), ArrayCondition<Int, ComparableCondition<Int>>(eq = listOf(1, 2)).matching(*lists))
        assertEquals(listOf(listOf(2, 1), listOf(3)), ArrayCondition<Int, ComparableCondition<Int>>(ne = listOf(1, 2)).matching(*lists))
        // all needs every element to pass, which only [3] does. any needs at least one passing
        // element, which both lists that hold 1 have.
        assertEquals(listOf(listOf(3)), ArrayCondition(all = ComparableCondition(gt = 2).outer()).matching(*lists))
        assertEquals(listOf(listOf(1, 2), listOf(2, 1)), ArrayCondition(any = ComparableCondition(eq = 1).outer()).matching(*lists))
        assertEquals(listOf(listOf(3)), ArrayCondition<Int, ComparableCondition<Int>>(size = 1).matching(*lists))
        // Size 2 together with containing 1 keeps the first two lists, and ne [1, 2] then leaves
        // only [2, 1].
        assertEquals(listOf(listOf(2, 1)), ArrayCondition(size = 2, any = ComparableCondition(eq = 1).outer(), ne = listOf(1, 2)).matching(*lists))
    }

    @Test
    fun mapCondition() {
        // The third map holds key a with a null value, so these cases show how a null entry is
        // treated.
        val maps = arrayOf(mapOf("a" to 1), mapOf("a" to 2, "b" to 3), mapOf("a" to null))
        assertEquals(listOf(mapOf("a" to 1)), MapCondition<Int, ComparableCondition<Int>>(eq = mapOf("a" to 1)).matching(*maps))
        assertEquals(listOf(maps[1], maps[2]), MapCondition<Int, ComparableCondition<Int>>(ne = mapOf("a" to 1)).matching(*maps))
        // exists needs every listed key, so only the map that holds both a and b passes.
        assertEquals(listOf(maps[1]), MapCondition<Int, ComparableCondition<Int>>(exists = setOf("a", "b")).matching(*maps))
        assertEquals(listOf(maps[0], maps[2]), MapCondition<Int, ComparableCondition<Int>>(notExists = setOf("b")).matching(*maps))
        // A key that is absent or holds null fails onField.
        assertEquals(listOf(maps[1]), MapCondition(onField = mapOf("a" to ComparableCondition(gt = 1))).matching(*maps))
        // onField needs b to be present while notExists needs it to be absent, so no map can pass.
        assertEquals(listOf(), MapCondition(onField = mapOf("b" to ComparableCondition(gt = 0)), notExists = setOf("b")).matching(*maps))
    }

    @Test
    fun nullableCondition() {
        // isNull = true keeps only null. With nothing set, the next condition still rejects null
        // and keeps 1 and 2.
        assertEquals(listOf(null), NullableCondition<Int, Int, ComparableCondition<Int>>(isNull = true).matching(null, 1, 2))
        assertEquals(listOf(1, 2), NullableCondition<Int, Int, ComparableCondition<Int>>().matching(null, 1, 2))
        // notNull applies its sub-condition to non-null values, and null fails.
        assertEquals(listOf(2), NullableCondition<Int, Int, ComparableCondition<Int>>(notNull = ComparableCondition(gt = 1)).matching(null, 1, 2))
    }

    @Test
    fun outerCondition() {
        val positive = ComparableCondition(gt = 0)
        val even = ComparableCondition(inside = listOf(-2, 2, 4))
        // By default all parts must hold: -2 is not positive, and 1 is not in the list.
        assertEquals(listOf(2, 4), OuterCondition(simpleParts = listOf(positive, even)).matching(-2, 1, 2, 4))
        // With all = false one part is enough, and every value here is either positive or in the
        // list.
        assertEquals(listOf(-2, 1, 2, 4), OuterCondition(simpleParts = listOf(positive, even), all = false).matching(-2, 1, 2, 4))
        assertEquals(listOf(), OuterCondition<Int, ComparableCondition<Int>>(never = true).matching(-2, 1))
        assertEquals(listOf(1), positive.outer().matching(-2, 1))
        // In "any" mode each non-empty group needs one match.
        val nested = OuterCondition(listOf(positive.outer()), listOf(even), all = false)
        // -2 fails the positive group and 1 fails the even group, so only 2 and 4 match in both
        // groups.
        assertEquals(listOf(2, 4), nested.matching(-2, 1, 2, 4))
        // Both parts are complex and form a single group. -2 and 1 each match one of them, and -3
        // matches neither.
        assertEquals(listOf(-2, 1), OuterCondition(complexParts = listOf(even.outer(), positive.outer()), all = false).matching(-2, 1, -3))
        val person = Person(UUID(0, 1), "Ann", 34, null)
        // The field holder's always and never give conditions that accept and reject this person.
        assertTrue(PersonFields.always()(person))
        assertFalse(PersonFields.never()(person))
    }

    @Test
    fun noFieldSetMatchesEverything() {
        assertTrue(ComparableCondition<Int>()(1))
        assertTrue(TextCondition()("a"))
        assertTrue(IntBitwiseComparableCondition()(1))
        assertTrue(LongBitwiseComparableCondition()(1))
        assertTrue(ArrayCondition<Int, ComparableCondition<Int>>()(listOf(1)))
        assertTrue(MapCondition<Int, ComparableCondition<Int>>()(mapOf("a" to 1)))
        // Even in "any" mode, an outer condition with no parts at all accepts the value.
        assertTrue(OuterCondition<Int, ComparableCondition<Int>>(all = false)(1))
    }
}
