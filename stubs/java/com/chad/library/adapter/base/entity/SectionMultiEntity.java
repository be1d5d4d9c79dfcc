// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), not served by the registry:
// an item of a sectioned list with several row types.
package com.chad.library.adapter.base.entity;

public abstract class SectionMultiEntity<T> {
    public boolean isHeader;
    public T t;

    public SectionMultiEntity(T t) {
        this.t = t;
    }

    public abstract int getItemType();
}
