package clc.lovingcar.subviews.expander;

import android.view.View;

/**
 * use this adapter to generate the corresponding item view
 * in {@link LExpandableListView}.
 */
public interface LViewAdapter {
    
    /**
     * get the item view in the given position
     * @param position the position
     * @param convertView the old view
     * @return corresponding view
     */
    public View getView(int position, View convertView);
    
    /**
     * get the total number of all items to be displayed
     * @return the total number of items
     */
    public int getTotalItem();
    
}
