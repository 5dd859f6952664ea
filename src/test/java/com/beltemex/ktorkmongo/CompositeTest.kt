/*
 * Tests the condition and modification classes built for Person. It covers how field
 * sub-conditions combine, how a whole-object set overrides the field modifications, and how the
 * notNull view of a nullable field reads, writes and wraps sub-conditions and sub-modifications.
 * It also checks that conditions and modifications survive a JSON round trip. Three fixed people
 * serve as the data, and UUID(0, n) gives each one a distinct id.
 */
package com.beltemex.ktorkmongo

import com.beltemex.ktorkmongo.example.Person
import com.beltemex.ktorkmongo.example.PersonCondition
import com.beltemex.ktorkmongo.example.PersonFields
import com.beltemex.ktorkmongo.example.PersonModification
import kotlinx.serialization.json.Json
import java.util.UUID
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class CompositeTest {
    private val ann = Person(UUID(0, 1), "Ann", 34, "Annie")
    private val bob = Person(UUID(0, 2), "Bob", 19, null)
    private val cid = Person(UUID(0, 3), "Cid", 52, "C")

    @Test
    fun compositeCondition() {
        // Both parts must hold: Bob fails because 19 is not greater than 20, and Cid fails the
        // name test, which leaves only Ann.
        val condition = PersonCondition(name = TextCondition(ne = "Cid"), age = ComparableCondition(gt = 20))
        assertEquals(listOf(ann), condition.matching(ann, bob, cid))
        // A PersonCondition with every part null constrains nothing, so it keeps all three people.
        assertEquals(listOf(ann, bob, cid), PersonCondition().matching(ann, bob, cid))
    }

    @Test
    fun compositeModification() {
        val modification = PersonModification(name = ComparableModification(set = "Al"), age = NumberModification(inc = 1))
        assertEquals(ann.copy(name = "Al", age = 35), modification(ann))
        // With set present the result equals Bob exactly, so the name and age parts are not
        // applied on top of the set value.
        assertEquals(bob, modification.copy(set = bob)(ann))
        assertEquals(bob, PersonModification(set = bob).invokeDefault())
        // The field parts alone give no default Person, so asking for a default without set fails.
        assertFailsWith<IllegalArgumentException> { modification.invokeDefault() }
    }

    @Test
    fun notNullField() {
        val nickname = PersonFields.nickname.notNull
        assertEquals("Annie", nickname.getter(ann))
        // Bob's nickname is null, so the notNull getter throws instead of returning null.
        assertFailsWith<NullPointerException> { nickname.getter(bob) }
        assertEquals(bob.copy(nickname = "B"), nickname.setter(bob, "B"))

        // The sub-condition is stored wrapped as NullableCondition(notNull = ...). Only Cid's "C"
        // sorts after "B", because "Annie" sorts before it and Bob has no nickname.
        val condition = nickname.setterCondition(PersonFields.defaultCondition, TextCondition(gt = "B"))
        assertEquals(NullableCondition(notNull = TextCondition(gt = "B")), condition.nickname)
        assertEquals(TextCondition(gt = "B"), nickname.getterCondition(condition))
        assertEquals(listOf(cid), condition.matching(ann, bob, cid))

        val modification = nickname.setterModification(PersonFields.defaultModification, ComparableModification(set = "X"))
        assertEquals(NullableModification(ComparableModification(set = "X")), modification.nickname)
        assertEquals(ComparableModification(set = "X"), nickname.getterModification(modification))
        // Bob's null nickname takes the default of the sub-modification, which here is the set
        // value "X".
        assertEquals(bob.copy(nickname = "X"), modification(bob))
    }

    @Test
    fun hasIdFieldHolder() {
        val condition = PersonFields._id.setterCondition(PersonFields.defaultCondition, ComparableCondition(eq = UUID(0, 2)))
        assertEquals(listOf(bob), condition.matching(ann, bob, cid))
    }

    @Test
    fun json() {
        val outer = OuterCondition(listOf(ComparableCondition(lt = 0).outer()), listOf(ComparableCondition(gt = 5)), all = false)
        // Each round trip must give back an equal object, including the nested OuterCondition
        // parts and the condition-to-modification pairs in matching.
        assertEquals(outer, Json.decodeFromString(Json.encodeToString(outer)))
        val array = ArrayModification(push = listOf(1), matching = listOf(ComparableCondition(eq = 1).outer() to NumberModification(mul = 3)))
        assertEquals(array, Json.decodeFromString(Json.encodeToString(array)))
        val nullable = NullableCondition<String, String, TextCondition>(notNull = TextCondition(eq = "a"), isNull = false)
        assertEquals(nullable, Json.decodeFromString(Json.encodeToString(nullable)))
        val text = TextCondition(search = TextSearch("a b", caseSensitive = true))
        assertEquals(text, Json.decodeFromString(Json.encodeToString(text)))
    }
}
