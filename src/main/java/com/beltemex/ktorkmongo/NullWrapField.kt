/*
 * Presents a nullable field in its non-null form by delegating to the base field, wrapping or
 * unwrapping the NullableCondition and NullableModification layers between the two views.
 */
package com.beltemex.ktorkmongo

import kotlin.reflect.KType

class NullWrapField<Owner : Any, OwnerCondition : SomeCondition<Owner>, OwnerModification : SomeModification<Owner>, Value : Any, Condition : SomeCondition<Value>, Modification : SomeModification<Value>>(
        val base: Field<Owner, OwnerCondition, OwnerModification, Value?, NullableCondition<Value, Value, Condition>, NullableModification<Value, Value, Modification>>
) : Field<Owner, OwnerCondition, OwnerModification, Value, Condition, Modification>() {
    override val fieldName: String get() = base.fieldName
    override val fieldType: KType get() = base.fieldType
    override val fieldHolder: FieldHolder<Owner, OwnerCondition, OwnerModification> get() = base.fieldHolder
    /**
     * Throws NullPointerException when the owner holds null, so reads assume the value is present.
     */
    override fun getter(owner: Owner): Value = base.getter(owner)!!
    override fun setter(owner: Owner, value: Value): Owner = base.setter(owner, value)
    override fun getterCondition(condition: OwnerCondition): Condition? = base.getterCondition(condition)?.notNull
    /**
     * The wrapper leaves isNull unset, so the resulting condition rejects null values and, when
     * subCondition is null, accepts every non-null value.
     */
    override fun setterCondition(condition: OwnerCondition, subCondition: Condition?): OwnerCondition = base.setterCondition(
            condition,
            NullableCondition(notNull = subCondition)
    )

    /**
     * Returns only the inner modification, or null when the base has none or its wrapper carries
     * none.
     */
    override fun getterModification(modification: OwnerModification): Modification? = base.getterModification(modification)?.modification
    override fun setterModification(modification: OwnerModification, subModification: Modification?): OwnerModification = base.setterModification(
            modification,
            NullableModification(modification = subModification)
    )
}
