/*
 * Binds Topic items to detail-comment rows showing nickname, time and content. getView first
 * creates or fetches the Holder, then inflates the layout and stores the holder as the tag only
 * when there is no recycled view, so a reused row always carries its holder.
 */
package clc.lovingcar.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Topic;
import clc.lovingcar.util.TimeUtil;

public class RefitDetailAdapter extends BaseSingleTypeAdapter<Topic>{

    public RefitDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        Holder viewHolder;
        // A recycled view already carries its Holder from the inflate branch below.
        if(contentView == null){
            viewHolder = new Holder();
        }else {
            viewHolder = (Holder)contentView.getTag();
        }
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_carcase_detial_comment, null);
            viewHolder.time = (TextView) contentView.findViewById(R.id.tx_time);
            viewHolder.content = (TextView) contentView.findViewById(R.id.tx_content);
            viewHolder.nickname = (TextView) contentView.findViewById(R.id.tx_nickname) ;
            contentView.setTag(viewHolder);
        }

        final Topic comment = getItem(position);
        viewHolder.nickname.setText(comment.username);
        // createTime is parsed as an int; a value that is empty or not numeric throws
        // NumberFormatException.
        viewHolder.time.setText(TimeUtil.transformTime(Integer.valueOf(comment.createTime)));
        viewHolder.content.setText(comment.content);

        return contentView;
    }


    public class Holder {
        public TextView time;
        public TextView content;
        public TextView nickname;

    }


}
