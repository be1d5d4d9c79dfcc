// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by the registry (JitPack only).
// Supplies a navigator's titles: how many, and the view of each.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

public abstract class CommonNavigatorAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract View getTitleView(Context context, int index);

    public final void registerDataSetObserver(DataSetObserver observer) { observable.registerObserver(observer); }

    public final void unregisterDataSetObserver(DataSetObserver observer) { observable.unregisterObserver(observer); }

    public final void notifyDataSetChanged() { observable.notifyChanged(); }
}
