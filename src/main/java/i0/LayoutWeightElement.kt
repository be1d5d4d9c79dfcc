package i0

import androidx.compose.ui.Modifier

/** Modifier.weight(weight, fill) as the decompiled code builds it: foundation's LayoutWeightElement (internal there). */
fun LayoutWeightElement(weight: Float, fill: Boolean): Modifier = weightElement.newInstance(weight, fill) as Modifier

private val weightElement = Class.forName("androidx.compose.foundation.layout.LayoutWeightElement")
    .getDeclaredConstructor(Float::class.javaPrimitiveType, Boolean::class.javaPrimitiveType).apply { isAccessible = true }
