/*
 * Describes one typed property of an Owner and reaches it in three forms: the value, an owner
 * condition and an owner modification. Each getter extracts this property's part, and each setter
 * returns an owner-level result with that part placed in.
 */
package com.beltemex.ktorkmongo

import kotlin.reflect.KType

abstract class Field<Owner : Any, OwnerCondition : SomeCondition<Owner>, OwnerModification : SomeModification<Owner>, Value, Condition : SomeCondition<Value>, Modification : SomeModification<Value>> {
    abstract val fieldName: String
    abstract val fieldType: KType
    abstract val fieldHolder: FieldHolder<Owner, OwnerCondition, OwnerModification>
    abstract fun getter(owner: Owner): Value
    abstract fun setter(owner: Owner, value: Value): Owner

    abstract fun getterCondition(condition: OwnerCondition): Condition?
    abstract fun setterCondition(condition: OwnerCondition, subCondition: Condition?): OwnerCondition
    abstract fun getterModification(modification: OwnerModification): Modification?
    abstract fun setterModification(modification: OwnerModification, subModification: Modification?): OwnerModification
}
