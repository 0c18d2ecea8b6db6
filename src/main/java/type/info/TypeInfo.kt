/*
 * Holds a class together with its Java reflection type and an optional Kotlin type.
 */
package type.info

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

data class TypeInfo(
    val type: KClass<*>,
    val reifiedType: Type,
    val kotlinType: KType?
)
