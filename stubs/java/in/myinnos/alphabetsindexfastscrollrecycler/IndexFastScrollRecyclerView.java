// Stand-in for the alphabet fast-scroll list (in.myinnos.alphabetsindexfastscrollrecycler), not served by the
// registry (JitPack only): a RecyclerView that draws its adapter's SectionIndexer sections down the right edge and
// jumps to a section when that bar is touched.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean indexBarVisible = true;
    private final float barWidth;

    public IndexFastScrollRecyclerView(@NonNull Context context) { this(context, null); }

    public IndexFastScrollRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = 20 * density;
        paint.setTextSize(11 * density);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexBarVisibility(boolean shown) {
        indexBarVisible = shown;
        invalidate();
    }

    private Object[] sections() {
        Adapter<?> adapter = getAdapter();
        if (!indexBarVisible || !(adapter instanceof SectionIndexer)) return null;
        Object[] sections = ((SectionIndexer) adapter).getSections();
        return sections == null || sections.length == 0 ? null : sections;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections == null) return;
        float step = getHeight() / (float) sections.length;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), getWidth() - barWidth / 2, step * i + step / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Object[] sections = sections();
        if (sections != null && e.getX() >= getWidth() - barWidth) {
            int section = Math.max(0, Math.min(sections.length - 1, (int) (e.getY() / getHeight() * sections.length)));
            int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
            if (position >= 0 && getLayoutManager() != null) getLayoutManager().scrollToPosition(position);
            return true;
        }
        return super.onTouchEvent(e);
    }
}
