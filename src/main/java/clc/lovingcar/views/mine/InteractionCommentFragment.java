/*
 * Shows a list of Review items loaded by an InteractionCommentViewModel. The constructor
 * subscribes to the model: the refresh command's executing flag toggles a progress dialog, its
 * errors become toasts, and each new comments value replaces the adapter's list and redraws it.
 * onCreateView injects the views, creates the adapter, then starts the refresh. The back button
 * pops the fragment back stack or closes the activity.
 */
package clc.lovingcar.views.mine;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Review;
import clc.lovingcar.subviews.StarView;
import clc.lovingcar.util.TimeUtil;
import clc.lovingcar.viewmodels.mine.InteractionCommentViewModel;
import clc.lovingcar.views.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class InteractionCommentFragment extends Fragment{

    @InjectView(R.id.list) ListView commentListView;

    @OnClick(R.id.btn_left) public void onBtnLeft(){
        // With an empty back stack there is nothing to pop, so the activity finishes; otherwise
        // the previous fragment comes back.
        if(getFragmentManager().getBackStackEntryCount()==0){
            getActivity().finish();
        }else{
            getFragmentManager().popBackStack();
        }
    }

    ProgressDialog progressDialog;

    InteractionCommentViewModel viewModel=new InteractionCommentViewModel();

    public InteractionCommentFragment(){
        viewModel.cmd_refresh.executing.subscribe(aBoolean -> {
            if(aBoolean){
                progressDialog=new ProgressDialog(getActivity(),"加载中…");
                progressDialog.show();
            }else{
                progressDialog.dismiss();
            }
        });
        viewModel.comments.whenAssigned.subscribe(comments -> {
            // The adapter keeps the given list itself, not a copy, and notifyDataSetChanged makes
            // the ListView call getCount and getView again.
            adapter.setDatas(comments);
            adapter.notifyDataSetChanged();
        });
        viewModel.cmd_refresh.errors.subscribe(throwable -> {
            // Exceptions show a fixed network-error text; other throwables show their own message.
            if(throwable instanceof Exception){
                Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(),throwable.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_interaction_comment,null);
        ButterKnife.inject(this, v);
        initListView();
        return v;
    }

    CommentAdapter adapter;

    private void initListView() {
        adapter=new CommentAdapter(getActivity());
        commentListView.setAdapter(adapter);
        // The refresh starts only after the adapter is set, so the comments subscription has an
        // adapter to fill.
        viewModel.cmd_refresh.execute();
    }

    private class CommentAdapter extends BaseAdapter{

        /**
         * Starts as an empty list, so the ListView shows no rows until setDatas supplies comments.
         */
        private List<Review> comments;
        private Context context;

        public CommentAdapter(Context context) {
            this.context = context;
            comments=new ArrayList<Review>();
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int i) {
            return comments.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Only a freshly inflated row calls findViewById; recycled rows carry their ViewHolder
            // in the tag and reuse it.
            if(view==null){
                view= LayoutInflater.from(context).inflate(R.layout.item_comment_mine,null);
                ViewHolder holder=new ViewHolder();
                holder.name=(TextView)view.findViewById(R.id.text_name);
                holder.star=(StarView)view.findViewById(R.id.star);
                holder.score=(TextView)view.findViewById(R.id.text_score);
                holder.date=(TextView)view.findViewById(R.id.text_date);
                holder.content=(TextView)view.findViewById(R.id.text_content);
                holder.update=view.findViewById(R.id.btn_update);
                holder.delete=view.findViewById(R.id.btn_delete);
                view.setTag(holder);
            }

            Review comment=(Review)getItem(i);
            ViewHolder viewHolder=(ViewHolder)view.getTag();

            viewHolder.name.setText(comment.shopName);
            Float score=Float.valueOf(comment.score);
            viewHolder.score.setText(String.format("%.1f分", score));
            // For example, a score of 4.6 shows "4.6分" and Math.round selects 5 stars, while 4.4
            // selects 4.
            viewHolder.star.setStarSelectedNum(Math.round(score));
            viewHolder.date.setText(TimeUtil.transformTime(Integer.valueOf(comment.time)));
            viewHolder.content.setText(comment.content);
            return view;
        }

        public void setDatas(List<Review> comments) {
            this.comments=comments;
        }

        /**
         * Caches one row's child views so rebinding that row skips the lookups.
         */
        private class ViewHolder {
            public TextView name;
            public StarView star;
            public TextView score;
            public TextView date;
            public TextView content;
            public View update;
            public View delete;
        }

    }


}
