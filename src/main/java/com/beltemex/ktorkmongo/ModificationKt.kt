/*
 * Adds and multiplies numbers of the same type, choosing the arithmetic by the receiver's runtime
 * type; any other Number type throws IllegalArgumentException.
 */
@file:JvmName("ModificationKt")

package com.beltemex.ktorkmongo

/**
 * Byte and Short sums are computed as Int and then narrowed, so Byte 100 + 100 gives -56; an other
 * of a different type fails the cast.
 */
@Suppress("UNCHECKED_CAST")
internal operator fun <T : Number> T.plus(other: T): T = when {
    this is Byte -> (this + other as Byte).toByte()
    this is Short -> (this + other as Short).toShort()
    this is Int -> (this + other as Int)
    this is Long -> (this + other as Long)
    this is Float -> (this + other as Float)
    this is Double -> (this + other as Double)
    else -> throw IllegalArgumentException()
} as T

@Suppress("UNCHECKED_CAST")
internal operator fun <T : Number> T.times(other: T): T = when {
    this is Byte -> (this * other as Byte).toByte()
    this is Short -> (this * other as Short).toShort()
    this is Int -> (this * other as Int)
    this is Long -> (this * other as Long)
    this is Float -> (this * other as Float)
    this is Double -> (this * other as Double)
    else -> throw IllegalArgumentException()
} as T
