/*
 * Binds CarCase items to refit-case rows showing an image, title, short title, a location and a
 * review count. getView hands off to getRefixView, which inflates a new row with a ComplainHolder
 * in its tag, or reuses the holder of a recycled row. The image is loaded through ImageLoaderUtil
 * with a default shop image as the placeholder.
 */
package clc.lovingcar.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.CarCase;
import clc.lovingcar.util.ImageLoaderUtil;

public class RefitAdapter extends BaseSingleTypeAdapter<CarCase> {

    public RefitAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRefixView(position, convertView, parent);
    }

    public View getRefixView(int position, View contentView, ViewGroup parent) {
        ComplainHolder holder = null;
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_refix, null);
            holder = new ComplainHolder();

            holder.img = (ImageView) contentView.findViewById(R.id.image_shop);
            holder.txTitle = (TextView) contentView.findViewById(R.id.text_name);
            holder.txLocation = (TextView) contentView.findViewById(R.id.text_region);
            holder.txShopName = (TextView) contentView.findViewById(R.id.text_desc);
            holder.txGood = (TextView) contentView.findViewById(R.id.text_comment);
            contentView.setTag(holder);
        } else {
            holder = (ComplainHolder) contentView.getTag();
        }
        CarCase carCase = getItem(position);
        // ic_shop_default shows first, and alone for an empty blumImg; a non-empty one then loads.
        ImageLoaderUtil.setImagePart(carCase.blumImg, holder.img, R.mipmap.ic_shop_default);
        holder.txTitle.setText(carCase.title);
        // Every row gets the same fixed location text, whatever the item.
        holder.txLocation.setText("鼓楼区");
        holder.txShopName.setText(carCase.titleShort);
        // Turned into a string by concatenation; setText with a bare int would treat it as a
        // string resource id.
        holder.txGood.setText(""+carCase.reviewNum);

        return contentView;
    }


    /**
     * Separate from ComplainAdapter's holder of the same name; it holds only this layout's views.
     */
    public class ComplainHolder {

        public TextView txTitle;
        public TextView txLocation;
        public TextView txShopName;
        public TextView txGood;
        public ImageView img;
    }

}
