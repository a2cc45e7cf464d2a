/*
 * Binds Ask items to complaint rows showing nickname, time, content and a handling state. getView
 * hands off to getComplainView, which inflates a new row and tags it with a ComplainHolder, or
 * reuses the holder from a recycled row's tag. State 2 shows the handled image; any other state
 * shows a text instead, "网站已介入" for 1 and "未解决" for the rest.
 */
package clc.lovingcar.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Ask;
import clc.lovingcar.util.TimeUtil;

public class ComplainAdapter extends BaseSingleTypeAdapter<Ask> {

    public ComplainAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getComplainView(position, convertView, parent);
    }

    public View getComplainView(int position, View contentView, ViewGroup parent) {
        ComplainHolder holder = null;
        if(contentView == null){
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_complaint, null);
            holder = new ComplainHolder();
            holder.time = (TextView) contentView.findViewById(R.id.tx_time);
            holder.content = (TextView) contentView.findViewById(R.id.tx_content);
            holder.nickname = (TextView) contentView.findViewById(R.id.tx_nickname);
            holder.hasHandleView = contentView.findViewById(R.id.img_has_handle);
            holder.norHandleView = (TextView) contentView.findViewById(R.id.tx_noHandle);
            contentView.setTag(holder);
        }else{
            holder = (ComplainHolder) contentView.getTag();
        }
        Ask ask = getItem(position);
        holder.nickname.setText(ask.username);
        // The time is parsed as an int; a string that isn't numeric throws NumberFormatException.
        holder.time.setText(TimeUtil.transformTime(Integer.valueOf(ask.time)));
        holder.content.setText(ask.content);
        // The state string is parsed again at each use, so an empty or non-numeric state throws
        // here. The two views always have opposite visibility.
        holder.hasHandleView.setVisibility(Integer.valueOf(ask.state) == 2 ? View.VISIBLE : View.INVISIBLE);
        holder.norHandleView.setVisibility(Integer.valueOf(ask.state) == 2 ? View.INVISIBLE : View.VISIBLE);
        // The text is set only when it will be shown. With state 2, it keeps whatever the recycled
        // row had, but stays invisible.
        if(Integer.valueOf(ask.state) != 2){
            holder.norHandleView.setText(Integer.valueOf(ask.state) == 1 ? "网站已介入" : "未解决");
        }

        return contentView;
    }


    public class ComplainHolder{

        public TextView time;
        public TextView content;
        public TextView nickname;
        public View hasHandleView;
        public TextView norHandleView;

    }

}
