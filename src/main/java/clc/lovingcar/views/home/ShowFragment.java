/*
 * Shows a grid of placeholder items under a sort bar, inside a title bar with a back navigation
 * layout. initContentView inflates the layout, binds the sort bar and grid, gives the grid an
 * adapter that always reports twenty items, and then attaches the sort bar's click listener.
 */
package clc.lovingcar.views.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import clc.lovingcar.R;
import clc.lovingcar.subviews.SortGroup;
import clc.lovingcar.views.BaseTitleFragment;

public class ShowFragment extends BaseTitleFragment {
    @Override
    public int initTitleLayoutId() {
        return R.layout.navigation_back;
    }

    @Override
    public View initContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_show, null);
        mSortGroup= (SortGroup) view.findViewById(R.id.group_sort);
        mShowGrid= (GridView) view.findViewById(R.id.grid_show);
        mShowGrid.setAdapter(new TestAdapter());
        // This must run after mSortGroup is assigned above, because initEvents dereferences it.
        initEvents();
        return view;
    }

    @Override
    public void onReleaseView() {

    }

    @Override
    public void setTitleBar() {
       getTitleBar().titleView.setText("车主秀");
    }
    private GridView mShowGrid;
    private SortGroup mSortGroup;
    private void initEvents(){
        mSortGroup.setOnItemClickListener((v, position, state) -> {

        });
    }
    private class TestAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // The count is fixed, so the grid shows twenty cells no matter what data exists.
            return 20;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new item_show view and does not reuse convertView, so every
            // cell has identical content.
            View view=LayoutInflater.from(getActivity()).inflate(R.layout.item_show,null);
            return view;
        }
    }
}
