/*
 * Lays out a shop detail screen as one flat list of up to four sections: description images,
 * reviews, orders and asks. Each section is a title row, one row per entry and a closing row,
 * which is a divider for the images and a "more" row for the others. getCount recomputes where
 * each section's title and closing row fall and stores them in the position fields; getItem,
 * getItemViewType, getType, getTitlePosition and getView all read those fields, so they hold only
 * after getCount has run on the data given to setData. getView picks a row builder by view type,
 * and each builder reuses recycled views through a holder kept in the view tag.
 */
package clc.lovingcar.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Ask;
import clc.lovingcar.models.entities.Order;
import clc.lovingcar.models.entities.Review;
import clc.lovingcar.models.entities.ShopEntity;
import clc.lovingcar.subviews.ScoreView;
import clc.lovingcar.util.Strings;
import clc.lovingcar.util.TimeUtil;
import clc.lovingcar.util.UIUtil;

import java.math.BigDecimal;
import java.util.List;

public class ShopDetailAdapter extends BaseAdapter {
    /**
     * getItemViewType returns values 0 to 6, which must stay below getViewTypeCount;
     * TYPE_MORE_COMENT to TYPE_MORE_COMPLAIN are only returned by getType, and the TYPE_TITLE_
     * values are only read by getTitlePosition.
     */
    public static final int TYPE_COMMENT = 0x00;
    public static final int TYPE_TITLE = 0x01;
    public static final int TYPE_MORE = 0x02;
    public static final int TYPE_DESC = 0x03;
    public static final int TYPE_PURHCASE = 0x04;
    public static final int TYPE_COMPLAIN = 0x05;
    public static final int TYPE_DESC_LAST = 0x06;
    public static final int TYPE_MORE_COMENT = 0x08;
    public static final int TYPE_MORE_PURHCASE = 0x09;
    public static final int TYPE_MORE_COMPLAIN = 0x0a;
    public static final int TYPE_TITLE_DESC = 0x0b;
    public static final int TYPE_TITLE_COMMENT = 0x0c;
    public static final int TYPE_TITLE_PURCHASE = 0x0d;
    public static final int TYPE_TITLE_COMPLAIN = 0x0e;

    /**
     * Row indices written by getCount, with -1 for a section without entries; no row index is -1,
     * and the range checks are strict, so such a section matches no row.
     */
    public int descTextPosition = -1;  //desc text
    public int descLastItemPosition = -1; //divider row after the desc images
    public int commentTextPosition = -1; // comments text
    public int commentMorePosition = -1; // "more" row of comments
    public int purchaseTextPosition = -1; //purhcase text
    public int purchaseMorePosition = -1; //"more" row of purchases
    public int complainTextPosition = -1; //complain text
    public int complainMorePosition = -1;//"more" row of complains


    /**
     * The whole ShopEntity; setData takes the four lists below from it.
     */
    public ShopEntity list;
    public List<Review> comments;
    public List<Order> purchases;
    public List<Ask> complains;
    public List<String> descImages;
    private Context mContext;


    public ShopDetailAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only copies references; positions are not recomputed until the next getCount. A null
     * argument throws NullPointerException, because list.comments is read right after the
     * assignment.
     */
    public void setData(ShopEntity se) {
        this.list = se;
        comments = list.comments;
        purchases = list.purchases;
        complains = list.complains;
        descImages = list.descImgUrls;
    }

    @Override
    public int getCount() {
        int point = 0;
        // Positions of sections that are empty this time stay -1.
        descTextPosition = descLastItemPosition = commentTextPosition = commentMorePosition = -1;
        purchaseTextPosition = purchaseMorePosition = complainTextPosition = complainMorePosition = -1;
        // A null entity gives zero rows, with every position left at -1.
        if (list == null) {
            point = 0;
        } else {
            // Each section takes its size plus two rows and starts where the previous one ended.
            // For 2 images, 3 reviews, no orders and 1 ask: desc title 0, images 1-2, divider 3;
            // reviews title 4, entries 5-7, more 8; asks title 9, entry 10, more 11; the count is
            // 12.
            if (descImages != null && descImages.size() > 0) {
                descTextPosition = point;
                descLastItemPosition = descTextPosition + descImages.size() + 1;
                point = descLastItemPosition + 1;
            }

            if (comments != null && comments.size() > 0) {
                commentTextPosition = point;
                commentMorePosition = commentTextPosition + comments.size() + 1;
                point = commentMorePosition + 1;
            }
            if (purchases != null && purchases.size() > 0) {
                purchaseTextPosition = point;
                purchaseMorePosition = purchaseTextPosition + list.purchases.size() + 1;
                point = purchaseMorePosition + 1;
            }

            if (complains != null && complains.size() > 0) {
                complainTextPosition = point;
                complainMorePosition = complainTextPosition + list.complains.size() + 1;
                point = complainMorePosition + 1;
            }
        }
        return point;
    }

    @Override
    public Object getItem(int i) {
        // Finds the section whose open range, strictly between its title and closing row, holds
        // the row and subtracts title + 1; in the example above, row 6 gives comments.get(1).
        // Title, closing and divider rows, and rows outside every section, give null.
        return i > commentTextPosition && i < commentMorePosition ?
                comments.get(i - commentTextPosition - 1) :
                i > purchaseTextPosition && i < purchaseMorePosition ?
                        purchases.get(i - purchaseTextPosition - 1) :
                        i > complainTextPosition && i < complainMorePosition ?
                                complains.get(i - complainTextPosition - 1)
                                : i > descTextPosition && i < descLastItemPosition ?
                                descImages.get(i - descTextPosition - 1) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest value getItemViewType returns, TYPE_DESC_LAST (6), so the list
        // keeps recycled views of each layout apart.
        return 7;
    }

    /**
     * if the position is a title, return TYPE_TITLE; if it is a comment, return TYPE_COMMENT
     *
     * @param position
     * @return the view type of the row
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // All four sections' title rows share one view type; getTitleView tells them apart by
        // comparing the position again.
        if (position == descTextPosition || position == commentTextPosition
                || position == purchaseTextPosition || position == complainTextPosition) {

            type = TYPE_TITLE;
        } else if (position == commentMorePosition || position == purchaseMorePosition
                || position == complainMorePosition) {
            type = TYPE_MORE;
        } else if (position == descLastItemPosition) {
            type = TYPE_DESC_LAST;
        } else if (position > descTextPosition && position < descLastItemPosition) {
            type = TYPE_DESC;
        } else if ((position > commentTextPosition && position < commentMorePosition) ||
                (position > commentTextPosition && position < commentMorePosition)) {
            type = TYPE_COMMENT;
        } else if (position > purchaseTextPosition && position < purchaseMorePosition) {
            type = TYPE_PURHCASE;
        } else if (position > complainTextPosition && position < complainMorePosition) {
            type = TYPE_COMPLAIN;
        } else {
            type = super.getItemViewType(position);
        }
        return type;
    }

    /**
     * finer type of the row, example TYPE_MORE_COMENT means the "more" row of comments,
     * TYPE_DESC_LAST means the divider row after the desc images
     *
     * @param position
     * @return the type of the row
     */
    public int getType(int position) {
        // Unlike getItemViewType, this gives each of the three "more" rows its own type and tests
        // them and the divider before the entry ranges; any position not matched, including every
        // title row, ends as TYPE_TITLE. In the example, row 8 gives TYPE_MORE_COMENT and row 11
        // TYPE_MORE_COMPLAIN.
        return position == commentMorePosition ? TYPE_MORE_COMENT :
                position == purchaseMorePosition ? TYPE_MORE_PURHCASE :
                        position == complainMorePosition ? TYPE_MORE_COMPLAIN :
                                position == descLastItemPosition ? TYPE_DESC_LAST
                                        : position > commentTextPosition && position < commentMorePosition ?
                                        TYPE_COMMENT : position > purchaseTextPosition && position < purchaseMorePosition ?
                                        TYPE_PURHCASE : position > complainTextPosition && position < complainMorePosition
                                        ? TYPE_COMPLAIN : position > descTextPosition && position < descLastItemPosition ?
                                        TYPE_DESC : TYPE_TITLE;
    }


    /**
     * @param type type is TYPE_TITLE_PURCHASE,TYPE_TITLE_COMMENT,TYPE_TITLE_COMPLAIN,TYPE_TITLE_DESC
     * @return the position of the matching section title plus 2, or -1 for any other type
     */
    public int getTitlePosition(int type) {
        // In the example, TYPE_TITLE_COMMENT gives 4 + 2 = 6; for a section without entries, the
        // stored -1 yields 1.
        return type == TYPE_TITLE_COMMENT ? commentTextPosition + 2 :
                type == TYPE_TITLE_PURCHASE ? purchaseTextPosition + 2 :
                        type == TYPE_TITLE_COMPLAIN ? complainTextPosition + 2 :
                                type == TYPE_TITLE_DESC ? descTextPosition + 2 : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each builder casts the tag of convertView to its own holder class, which is why recycled
        // views must come back only for the same view type.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_TITLE:
                convertView = getTitleView(position, convertView, parent);
                break;
            case TYPE_MORE:
                convertView = getMoreView(position, convertView, parent);
                break;
            case TYPE_COMMENT:
                convertView = getCommentView(position, convertView, parent);
                break;
            case TYPE_PURHCASE:
                convertView = getPurchaseView(position, convertView, parent);
                break;
            case TYPE_COMPLAIN:
                convertView = getComplainView(position, convertView, parent);
                break;
            case TYPE_DESC_LAST:
                convertView = getDescLastView(position, convertView, parent);
                break;
            case TYPE_DESC:
                convertView = getDescView(position, convertView, parent);
        }
        return convertView;
    }

    private View getDescLastView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The divider row holds no data, so a recycled view is returned as it is.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_division_height, null);
        }
        return convertView;
    }

    private View getDescView(int position, View convertView, ViewGroup parent) {
        DescHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_view, null);
            holder = new DescHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img_desc);
            convertView.setTag(holder);
        } else {
            holder = (DescHolder) convertView.getTag();
        }
        // Rows inside the desc range map to a URL string in getItem, so this cast holds.
        String url = (String) getItem(position);
        UIUtil.setImage(url, holder.img);
        return convertView;
    }

    private View getPurchaseView(int position, View convertView, ViewGroup parent) {
        PurchaseHolder h;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_purchase_record, null);
            h = new PurchaseHolder();
            h.time = (TextView) convertView.findViewById(R.id.tx_time);
            h.content = (TextView) convertView.findViewById(R.id.tx_content);
            h.nickname = (TextView) convertView.findViewById(R.id.tx_nickname);
            h.carTypeTextView = (TextView) convertView.findViewById(R.id.tx_car_type);
            h.price = (TextView) convertView.findViewById(R.id.tx_price);
            convertView.setTag(h);
        } else
            h = (PurchaseHolder) convertView.getTag();
        Order p = (Order) getItem(position);
        h.nickname.setText(p.username);
        // createTime is parsed as a long before formatting, while review and ask times are parsed
        // as int; non-numeric text throws NumberFormatException.
        h.time.setText(TimeUtil.transformTime(Long.valueOf(p.createTime)));
        h.content.setText(p.bizName);
        h.carTypeTextView.setText(p.carName);
        // The price text is parsed as a float and shown with one decimal after a currency sign, so
        // "25" appears as 25.0.
        h.price.setText("￥" + String.format("%.1f", Float.valueOf(p.price)));
        return convertView;
    }


    private View getComplainView(int position, View convertView, ViewGroup parent) {
        ComplainHolder h;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_complaint, null);
            h = new ComplainHolder();
            h.time = (TextView) convertView.findViewById(R.id.tx_time);
            h.content = (TextView) convertView.findViewById(R.id.tx_content);
            h.nickname = (TextView) convertView.findViewById(R.id.tx_nickname);
            h.hasHandleView = convertView.findViewById(R.id.img_has_handle);
            h.norHandleView = (TextView) convertView.findViewById(R.id.tx_noHandle);
            convertView.setTag(h);
        } else
            h = (ComplainHolder) convertView.getTag();
        Ask c = (Ask) getItem(position);

        h.nickname.setText(c.username);
        h.time.setText(TimeUtil.transformTime(Integer.valueOf(c.time)));
        h.content.setText(c.content);
        // State 2 shows the handled image and hides the text; any other state shows the text
        // instead, with one label for state 1 and another for the rest. Both views are set on
        // every call, so a recycled row keeps no old state.
        h.hasHandleView.setVisibility(Integer.valueOf(c.state) == 2 ? View.VISIBLE : View.INVISIBLE);
        h.norHandleView.setVisibility(Integer.valueOf(c.state) != 2 ? View.VISIBLE : View.INVISIBLE);
        if (Integer.valueOf(c.state) != 2) {
            h.norHandleView.setText(Integer.valueOf(c.state) == 1 ? "网站已介入" : "未解决");
        }
        return convertView;
    }

    private View getCommentView(int position, View convertView, ViewGroup parent) {
        CommentHolder h;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
            h = new CommentHolder();
            h.time = (TextView) convertView.findViewById(R.id.tx_time);
            h.content = (TextView) convertView.findViewById(R.id.tx_content);
            h.nickname = (TextView) convertView.findViewById(R.id.tx_nickname);
            h.scoreView = (ScoreView) convertView.findViewById(R.id.tx_scoreView);
            h.goodLayout = convertView.findViewById(R.id.layout_good);
            h.goodsImage = (ImageView) convertView.findViewById(R.id.img_good);
            h.goodsText = (TextView) convertView.findViewById(R.id.tx_good);
            // Set only at inflation, because nothing below changes the goods block or the nickname
            // colour, so recycled rows keep them.
            h.goodLayout.setVisibility(View.GONE);
            h.nickname.setTextColor(mContext.getResources().getColor(R.color.nickname_blue));
            convertView.setTag(h);
        } else
            h = (CommentHolder) convertView.getTag();
        Review comment = (Review) getItem(position);
        h.nickname.setText(comment.username);
        h.time.setText(TimeUtil.transformTime(Integer.valueOf(comment.time)));
        h.content.setText(comment.content);
        // Same rule as the seller rows: the floor gives the stars and the decimal text rounded
        // half-up gives the label, so "4.25" gives 4 stars and 4.3.
        if (!Strings.isEmpty(comment.score)) {
            double score = Double.valueOf(comment.score);
            int scoreInt = (int) Math.floor(score);
            double scoreOne = new BigDecimal(comment.score).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            h.scoreView.setSelectCount(scoreInt);
            h.scoreView.setScoreText(scoreOne);
        } else {
            h.scoreView.setSelectCount(0);
            h.scoreView.setScoreText(0);
        }
        return convertView;
    }


    private View getTitleView(int position, View convertView, ViewGroup parent) {
        TitleHolder hodler;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_title, null);
            hodler = new TitleHolder();
            hodler.view = (TextView) convertView.findViewById(R.id.title_view);
            convertView.setTag(hodler);
        } else
            hodler = (TitleHolder) convertView.getTag();
        // The section titles have distinct indices and this runs only for title rows, so exactly
        // one check matches and replaces any text a recycled view held.
        if (position == commentTextPosition) {
            hodler.view.setText("累计评论");
        }
        if (position == purchaseTextPosition) {
            hodler.view.setText("购买记录");
        }
        if (position == complainTextPosition) {
            hodler.view.setText("投诉记录");
        }
        if (position == descTextPosition) {
            hodler.view.setText("商家介绍");
        }
        return convertView;
    }

    private View getMoreView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The "more" row carries no data and looks the same for every section; getType is what
            // tells them apart.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_more, null);
        }
        return convertView;
    }


    /**
     * Holders live in view tags; each builder casts the tag to its own holder class.
     */
    private class TitleHolder {
        public TextView view;
    }

    private class CommentHolder {
        public TextView nickname;
        public TextView time;
        public TextView content;
        public View goodLayout;
        public ImageView goodsImage;
        public TextView goodsText;
        public ScoreView scoreView;
    }

    private class PurchaseHolder {
        public TextView nickname;
        public TextView time;
        public TextView content;
        public TextView carTypeTextView;
        public TextView price;
    }

    private class DescHolder {
        public ImageView img;
    }

    private class ComplainHolder {
        public TextView nickname;
        public TextView time;
        public TextView content;
        public View hasHandleView;
        public TextView norHandleView;
    }
}
