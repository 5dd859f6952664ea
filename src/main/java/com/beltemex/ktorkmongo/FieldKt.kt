/*
 * Builds whole-owner conditions from a field holder and narrows nullable fields to their non-null
 * form.
 */
@file:JvmName("FieldKt")

package com.beltemex.ktorkmongo

fun <Owner : Any, OwnerCondition : SomeCondition<Owner>> FieldHolder<Owner, OwnerCondition, *>.always() =
        OuterCondition<Owner, OwnerCondition>()

/**
 * Same as always(), except never is set to true.
 */
fun <Owner : Any, OwnerCondition : SomeCondition<Owner>> FieldHolder<Owner, OwnerCondition, *>.never() =
        OuterCondition<Owner, OwnerCondition>(never = true)

/**
 * Creates a new NullWrapField on each access, and its getter throws when the stored value is null,
 * so use it only where the field is known to be set.
 */
val <Owner : Any, OwnerCondition : SomeCondition<Owner>, OwnerModification : SomeModification<Owner>, Value : Any, Condition : SomeCondition<Value>, Modification : SomeModification<Value>> Field<Owner, OwnerCondition, OwnerModification, Value?, NullableCondition<Value, Value, Condition>, NullableModification<Value, Value, Modification>>.notNull: Field<Owner, OwnerCondition, OwnerModification, Value, Condition, Modification>
    get() {
        return NullWrapField(this)
    }
