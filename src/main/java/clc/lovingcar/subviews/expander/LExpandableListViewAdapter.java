/*
 * Adds the expand button view, the batch size and a remaining-count callback to the item adapter.
 */
package clc.lovingcar.subviews.expander;

import android.view.View;

public interface LExpandableListViewAdapter extends LViewAdapter {
    public View getExpandButton();
    public int getRaiseItem();
    public void onItemLeft(int leftCount);
}
