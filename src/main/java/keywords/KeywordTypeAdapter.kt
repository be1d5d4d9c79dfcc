package keywords

import android.widget.TextView
import com.briteto.parent.R
import com.briteto.parent.contentdetection.model.DetectionTypeCount
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import detection.DetectionTypeLabel

/** One row per detection type of an app's summary card: the type's label and its record count. */
class KeywordTypeAdapter(layoutRes: Int, data: MutableList<DetectionTypeCount>) :
    BaseQuickAdapter<DetectionTypeCount, BaseViewHolder>(layoutRes, data) {
    override fun convert(helper: BaseViewHolder, item: DetectionTypeCount) {
        DetectionTypeLabel.bind(helper.getView<TextView>(R.id.tv_keyword_type), item.type)
        helper.setText(R.id.tv_keyword_type_count, item.count.toString())
    }
}
