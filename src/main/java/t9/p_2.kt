package t9

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The age wheel's items: each option's label, the centred one larger and in the title colour; a tap centres it. */
class p_2(private val options: ArrayList<*>, private val initialIndex: Int, private val colors: v_2,
          private val itemHeight: Float, private val scope: CoroutineScope, private val listState: LazyListState,
          private val centre: State<Any?>) : (Any?) -> Any? {
    override fun invoke(list: Any?): Any? {
        (list as LazyListScope).items(options.size) { index ->
            val centred = centre.value == index
            Box(Modifier.fillMaxWidth().height(itemHeight.dp).clickable { scope.launch { listState.scrollToItem(index) } },
                contentAlignment = Alignment.Center) {
                Text((options[index] as cm.j_2<*, *>).c as String, color = if (centred) colors.c else colors.d,
                    fontSize = if (centred) 20.sp else 16.sp, fontWeight = if (centred) FontWeight.SemiBold else null)
            }
        }
        return Unit
    }
}
