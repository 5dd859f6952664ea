package com.beltemex.ktorkmongo

import kotlinx.serialization.Serializable

@Serializable
data class NullableModification<T, TNotNull : T, SubModification : SomeModification<TNotNull>>(
    val modification: SubModification? = null,
    val setNull: Boolean = false
) : SomeModification<T?> {
    override fun invoke(on: T?): T? = when {
        // setNull is checked first, so it overrides any sub-modification.
        setNull -> null
        modification == null -> on
        // A null value gets the sub-modification's default instead of staying null.
        on == null -> modification.invokeDefault()
        // A non-null value is treated as the non-null type the sub-modification works on.
        else -> modification.invoke(on as TNotNull)
    }

    override fun invokeDefault(): T? = when {
        setNull -> null
        else -> modification?.invokeDefault()
    }
}
