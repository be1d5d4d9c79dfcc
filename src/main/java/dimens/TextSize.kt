package dimens

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit

/** A dimen resource (sp) as a Compose text size; callers name it fontSizeResource and textSizeResource. */
@Composable
fun fontSizeResource(id: Int): TextUnit = with(LocalDensity.current) { dimensionResource(id).toSp() }

@Composable
fun textSizeResource(id: Int): TextUnit = fontSizeResource(id)
