/*
 * Runs the Person example from end to end. It builds conditions and modifications field by field
 * through PersonFields, applies them to three people and prints the results. It then round-trips
 * the nickname condition through JSON. Each setter call returns a new composite with one more
 * part, so the calls chain by passing one result into the next.
 */
package com.beltemex.ktorkmongo.example

import com.beltemex.ktorkmongo.ComparableCondition
import com.beltemex.ktorkmongo.NullableCondition
import com.beltemex.ktorkmongo.NullableModification
import com.beltemex.ktorkmongo.NumberModification
import com.beltemex.ktorkmongo.TextCondition
import com.beltemex.ktorkmongo.TextSearch
import com.beltemex.ktorkmongo.notNull
import kotlinx.serialization.json.Json
import java.util.UUID

fun main() {
    val people = listOf(
        Person(UUID(0, 1), "Ann", 34, "Annie"),
        Person(UUID(0, 2), "Bob", 19, null),
        Person(UUID(0, 3), "Cid", 52, "Cid the Kid")
    )
    val fields = PersonFields

    val older = fields.age.setterCondition(fields.defaultCondition, ComparableCondition(gte = 30))
    // The nickname part is added to the age condition. Only Ann is 30 or older and has a nickname
    // matching "annie" when case is ignored.
    val condition = fields.nickname.notNull.setterCondition(older, TextCondition(search = TextSearch("ANNIE", caseSensitive = false)))
    println("age >= 30 and nickname \"annie\": " + people.filter { condition(it) }.map { it.name })
    val byId = fields._id.setterCondition(fields.defaultCondition, ComparableCondition(eq = UUID(0, 2)))
    println("_id ${UUID(0, 2)}: " + people.filter { byId(it) }.map { it.name })

    val birthday = fields.nickname.setterModification(
        fields.age.setterModification(fields.defaultModification, NumberModification(inc = 1)),
        NullableModification(setNull = true)
    )
    // Every person comes out one year older with a null nickname, including Bob, whose nickname is
    // already null.
    println("age + 1 and no nickname: " + people.map { birthday(it) })

    val json = Json.encodeToString(condition.nickname)
    println("nickname condition as JSON: $json")
    // condition.nickname has a nullable type, so it is decoded as a nullable NullableCondition.
    val decoded = Json.decodeFromString<NullableCondition<String, String, TextCondition>?>(json)
    println("decoded back: $decoded, equal: ${decoded == condition.nickname}")
}
