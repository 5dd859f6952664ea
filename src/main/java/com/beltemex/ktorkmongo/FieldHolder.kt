/*
 * Supplies the starting condition and modification for an owner type's fields.
 */
package com.beltemex.ktorkmongo

interface FieldHolder<Owner : Any, OwnerCondition : SomeCondition<Owner>, OwnerModification : SomeModification<Owner>> {
    val defaultCondition: OwnerCondition
    val defaultModification: OwnerModification
}
