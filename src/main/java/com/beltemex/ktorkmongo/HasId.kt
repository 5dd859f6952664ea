package com.beltemex.ktorkmongo

import java.util.UUID

/**
 * A stored object identified by a UUID; the owner type of [HasIdFieldHolder].
 */
interface HasId {
    val _id: UUID
}
