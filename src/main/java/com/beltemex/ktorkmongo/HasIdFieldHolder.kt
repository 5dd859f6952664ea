/*
 * Marks field holders whose owners are HasId and exposes their _id field, a UUID with comparable
 * conditions and modifications.
 */
package com.beltemex.ktorkmongo

import java.util.UUID

interface HasIdFieldHolder<Owner : HasId, OwnerCondition : SomeCondition<Owner>, OwnerModification : SomeModification<Owner>> :
        FieldHolder<Owner, OwnerCondition, OwnerModification> {
    val _id: Field<Owner, OwnerCondition, OwnerModification, UUID, ComparableCondition<UUID>, ComparableModification<UUID>>
}
