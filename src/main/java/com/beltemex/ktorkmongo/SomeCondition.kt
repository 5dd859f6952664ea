package com.beltemex.ktorkmongo

/**
 * A test on a value of type T; every condition of this package implements it.
 */
interface SomeCondition<T> {
    operator fun invoke(on: T): Boolean
}
