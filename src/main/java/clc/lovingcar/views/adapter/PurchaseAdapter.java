/*
 * Binds Order items to purchase-record rows showing buyer nickname, time, business name, car name
 * and price. getView hands off to getPurchaseView, which inflates a new row with a PurchaseHolder
 * in its tag, or reuses the holder of a recycled row. Time and price arrive as strings and are
 * parsed on every bind.
 */
package clc.lovingcar.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Order;
import clc.lovingcar.util.TimeUtil;

public class PurchaseAdapter extends BaseSingleTypeAdapter<Order> {

    public PurchaseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getPurchaseView(position, convertView, parent);
    }

    public View getPurchaseView(int position, View contentView, ViewGroup parent) {
        PurchaseHolder holder = null;
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_purchase_record, null);
            holder = new PurchaseHolder();
            holder.time = (TextView) contentView.findViewById(R.id.tx_time);
            holder.content = (TextView) contentView.findViewById(R.id.tx_content);
            holder.nickname = (TextView) contentView.findViewById(R.id.tx_nickname);
            holder.carTypeTextView = (TextView) contentView.findViewById(R.id.tx_car_type);
            holder.price = (TextView) contentView.findViewById(R.id.tx_price);
            contentView.setTag(holder);
        } else {
            holder = (PurchaseHolder) contentView.getTag();
        }
        Order order = getItem(position);
        holder.nickname.setText(order.username);
        // createTime is parsed as a long, unlike the int parsing in the other adapters; a string
        // that isn't numeric throws NumberFormatException.
        holder.time.setText(TimeUtil.transformTime(Long.valueOf(order.createTime)));
        holder.content.setText(order.bizName);
        holder.carTypeTextView.setText(order.carName);
        // Rounded to one decimal: "12.36" shows as ￥12.4. String.format uses the default locale,
        // so the decimal separator follows the device setting.
        holder.price.setText("￥" + String.format("%.1f", Float.valueOf(order.price)));

        return contentView;
    }


    public class PurchaseHolder {

        public TextView time;
        public TextView content;
        public TextView nickname;
        public TextView carTypeTextView;
        public TextView price;

    }

}
