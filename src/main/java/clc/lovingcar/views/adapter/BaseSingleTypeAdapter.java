/*
 * A single-row-type list adapter that keeps its rows in a list, returns the row itself as the item
 * and the position as the id. Subclasses only supply getView.
 */
package clc.lovingcar.views.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 只有一种行的列表适配器, 子类只需实现 getView.
 */
public abstract class BaseSingleTypeAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> items = new ArrayList<>();

    public BaseSingleTypeAdapter(Context context) {
        this.mContext = context;
    }

    public void setItems(List<T> items) {
        // A null list becomes empty. The given list is kept rather than copied, and no change
        // notification is sent here.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not stay with a row when rows move.
        return position;
    }
}
