package com.beltemex.ktorkmongo

/**
 * A change of a value of type T; every modification of this package implements it.
 */
interface SomeModification<T> {
    operator fun invoke(on: T): T

    /**
     * The value this modification gives when there is no value to apply it to.
     */
    fun invokeDefault(): T
}
