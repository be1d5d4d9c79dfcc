package pm

import androidx.compose.foundation.lazy.LazyListScope

/** Kotlin's function types as the decompiled screens name them: a_2 = () -> Unit, k_2 = a lazy list's content. */
typealias a_2 = () -> Unit
typealias k_2 = (LazyListScope) -> Unit
