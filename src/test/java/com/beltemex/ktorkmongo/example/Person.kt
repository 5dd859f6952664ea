/*
 * Describes the Person model to the library. It provides a condition class and a modification
 * class with one optional part per property, and a PersonFields object with one field descriptor
 * per property. Each descriptor carries the property's name and KType, plus functions that read
 * the value from Person, PersonCondition and PersonModification and copy each of them with the
 * value replaced. The parts lists pair each descriptor with its part, which is how a composite
 * reaches the sub-condition or sub-modification of a field.
 */
package com.beltemex.ktorkmongo.example

import com.beltemex.ktorkmongo.ComparableCondition
import com.beltemex.ktorkmongo.ComparableModification
import com.beltemex.ktorkmongo.CompositeCondition
import com.beltemex.ktorkmongo.CompositeModification
import com.beltemex.ktorkmongo.Field
import com.beltemex.ktorkmongo.HasId
import com.beltemex.ktorkmongo.HasIdFieldHolder
import com.beltemex.ktorkmongo.NullableCondition
import com.beltemex.ktorkmongo.NullableModification
import com.beltemex.ktorkmongo.NumberModification
import com.beltemex.ktorkmongo.SomeCondition
import com.beltemex.ktorkmongo.SomeModification
import com.beltemex.ktorkmongo.TextCondition
import java.util.UUID
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * A caller's model, described to the library by [PersonCondition], [PersonModification] and
 * [PersonFields].
 */
data class Person(
    override val _id: UUID,
    val name: String,
    val age: Int,
    val nickname: String?
) : HasId

/**
 * Holds one optional condition per property. A null part leaves that property unconstrained, so
 * PersonCondition() matches every person in the tests.
 */
data class PersonCondition(
    val _id: ComparableCondition<UUID>? = null,
    val name: TextCondition? = null,
    val age: ComparableCondition<Int>? = null,
    val nickname: NullableCondition<String, String, TextCondition>? = null
) : CompositeCondition<Person> {
    /**
     * A new Person property needs a property here, an entry in this list and in the modification's
     * list, and a descriptor in PersonFields.
     */
    override val parts: List<Pair<Field<Person, *, *, *, *, *>, SomeCondition<*>?>>
        get() = listOf(PersonFields._id to _id, PersonFields.name to name, PersonFields.age to age, PersonFields.nickname to nickname)
}

/**
 * set replaces the whole Person and takes precedence over the field parts. It also supplies
 * invokeDefault, which fails without it.
 */
data class PersonModification(
    override val set: Person? = null,
    val _id: ComparableModification<UUID>? = null,
    val name: ComparableModification<String>? = null,
    val age: NumberModification<Int>? = null,
    val nickname: NullableModification<String, String, ComparableModification<String>>? = null
) : CompositeModification<Person> {
    override val parts: List<Pair<Field<Person, *, *, *, *, *>, SomeModification<*>?>>
        get() = listOf(PersonFields._id to _id, PersonFields.name to name, PersonFields.age to age, PersonFields.nickname to nickname)
}

/**
 * A field of [Person] that reads and writes through the functions it is given.
 */
class PersonField<Value, Condition : SomeCondition<Value>, Modification : SomeModification<Value>>(
    override val fieldName: String,
    override val fieldType: KType,
    private val get: (Person) -> Value,
    private val set: Person.(Value) -> Person,
    private val getCondition: (PersonCondition) -> Condition?,
    private val setCondition: PersonCondition.(Condition?) -> PersonCondition,
    private val getModification: (PersonModification) -> Modification?,
    private val setModification: PersonModification.(Modification?) -> PersonModification
) : Field<Person, PersonCondition, PersonModification, Value, Condition, Modification>() {
    /**
     * Every descriptor reports PersonFields as its holder.
     */
    override val fieldHolder get() = PersonFields
    override fun getter(owner: Person) = get(owner)
    /**
     * The set lambdas are copy calls, so the setter returns a new Person and leaves owner
     * unchanged.
     */
    override fun setter(owner: Person, value: Value) = owner.set(value)
    override fun getterCondition(condition: PersonCondition) = getCondition(condition)
    /**
     * Returns a copy of condition with this field's part replaced, and passing null clears that
     * part.
     */
    override fun setterCondition(condition: PersonCondition, subCondition: Condition?) = condition.setCondition(subCondition)
    override fun getterModification(modification: PersonModification) = getModification(modification)
    override fun setterModification(modification: PersonModification, subModification: Modification?) =
        modification.setModification(subModification)
}

/**
 * Each read of the two defaults builds a new empty instance.
 */
object PersonFields : HasIdFieldHolder<Person, PersonCondition, PersonModification> {
    override val defaultCondition get() = PersonCondition()
    override val defaultModification get() = PersonModification()

    /**
     * Overrides the _id required by HasIdFieldHolder. Its lambdas copy Person, PersonCondition and
     * PersonModification with _id replaced.
     */
    override val _id = PersonField<UUID, ComparableCondition<UUID>, ComparableModification<UUID>>(
        "_id", typeOf<UUID>(), Person::_id, { copy(_id = it) },
        PersonCondition::_id, { copy(_id = it) }, PersonModification::_id, { copy(_id = it) }
    )
    val name = PersonField<String, TextCondition, ComparableModification<String>>(
        "name", typeOf<String>(), Person::name, { copy(name = it) },
        PersonCondition::name, { copy(name = it) }, PersonModification::name, { copy(name = it) }
    )
    val age = PersonField<Int, ComparableCondition<Int>, NumberModification<Int>>(
        "age", typeOf<Int>(), Person::age, { copy(age = it) },
        PersonCondition::age, { copy(age = it) }, PersonModification::age, { copy(age = it) }
    )
    /**
     * The value type is String?, and its KType records the nullability. notNull views this field
     * as a plain String: its getter throws on null, and it wraps sub-conditions and
     * sub-modifications in the Nullable forms stored here.
     */
    val nickname = PersonField<String?, NullableCondition<String, String, TextCondition>, NullableModification<String, String, ComparableModification<String>>>(
        "nickname", typeOf<String?>(), Person::nickname, { copy(nickname = it) },
        PersonCondition::nickname, { copy(nickname = it) }, PersonModification::nickname, { copy(nickname = it) }
    )
}
