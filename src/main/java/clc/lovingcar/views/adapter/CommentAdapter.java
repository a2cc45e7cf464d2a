/*
 * Binds Review items to comment rows showing nickname, time, content, a star score and a like
 * count. Tapping a row's like area, when a listener is set, the review isn't already liked and the
 * account is logged in, raises the count locally, hands the position and review id to the listener
 * and redraws. The result comes back through setGoodsPosition. The next bind of that row writes
 * the liked flag to SPHelper and either plays the +1 fade or lowers the count again. Every bind
 * reads the liked state from SPHelper.
 */
package clc.lovingcar.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import clc.lovingcar.R;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Review;
import clc.lovingcar.subviews.ScoreView;
import clc.lovingcar.util.SPHelper;
import clc.lovingcar.util.Strings;
import clc.lovingcar.util.TimeUtil;

import java.math.BigDecimal;

public class CommentAdapter extends BaseSingleTypeAdapter<Review> {

    /**
     * When this is null, taps on the like area do nothing.
     */
    private OnGoodClickListener listener;
    /**
     * A single animation is shared by all rows. Each successful bind replaces its listener, so the
     * callbacks act on the row bound most recently.
     */
    private Animation anim;

    private String shopID;// 店铺id
    private int goodsColorPress;
    private int goodsColorNormal;

    /**
     * -1 means no pending result. Otherwise it is the position reported by setGoodsPosition, and
     * it is handled once in getView.
     */
    private int goodsPosition = -1;

    /**
     * The outcome that goes with goodsPosition; it is read only while that position is being
     * bound.
     */
    private boolean succuss ;

    public CommentAdapter(Context context, String shopID) {
        super(context);
        this.shopID = shopID;
        goodsColorPress = mContext.getResources().getColor(R.color.goods_press);
        goodsColorNormal = mContext.getResources().getColor(R.color.goods_normal);
        anim = new AlphaAnimation(0.6f, 1.0f);
        anim.setDuration(1000);
    }


    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        Holder viewHolder;
        // A recycled row carries the Holder that was stored as its tag when it was first inflated
        // below.
        if(contentView == null){
            viewHolder = new Holder();
        }else {
            viewHolder = (Holder)contentView.getTag();
        }
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
            viewHolder.time = (TextView) contentView.findViewById(R.id.tx_time);
            viewHolder.content = (TextView) contentView.findViewById(R.id.tx_content);
            viewHolder.nickname = (TextView) contentView.findViewById(R.id.tx_nickname);
            viewHolder.scoreView = (ScoreView) contentView.findViewById(R.id.tx_scoreView);
            viewHolder.goodsImage = (ImageView) contentView.findViewById(R.id.img_good);
            viewHolder.goodsText = (TextView) contentView.findViewById(R.id.tx_good);
            viewHolder.goodLayout = contentView.findViewById(R.id.layout_good);
            viewHolder.addOneGood = contentView.findViewById(R.id.add_good_one);
            // Kept hidden until a successful like animates it.
            viewHolder.addOneGood.setVisibility(View.INVISIBLE);
            contentView.setTag(viewHolder);
        }

        final Review comment = getItem(position);


        // The next bind of the row that goodsPosition points at writes the outcome to SPHelper;
        // on success it also plays the +1 animation.
        if (goodsPosition == position) {
            if (succuss) {
                SPHelper.setCommentGood(mContext, comment.id, true);
                viewHolder.addOneGood.startAnimation(anim);
                final Holder holder = viewHolder;
                // Shows the +1 view for the one-second fade from 0.6 to full alpha, then hides it
                // again.
                anim.setAnimationListener(new Animation.AnimationListener() {


                    @Override
                    public void onAnimationStart(Animation animation) {
                        holder.addOneGood.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        holder.addOneGood.setVisibility(View.INVISIBLE);
                    }
                });
            } else {
                SPHelper.setCommentGood(mContext, comment.id, false);
                // The count that the click raised goes back down.
                comment.goodCount = "" + (Integer.valueOf(comment.goodCount) - 1);
                viewHolder.addOneGood.setVisibility(View.INVISIBLE);
            }
            // The outcome is applied once; later binds read it from SPHelper.
            goodsPosition = -1;
        }

        // Taken once per bind, and the click handler keeps this value. A row that is already liked
        // ignores taps until it is bound again.
        final boolean isGoods = SPHelper.isCommentGood(mContext, comment.id);
        viewHolder.goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !isGoods) {
                    if(!Account.sharedAccount().isLogin()){
                        Toast.makeText(mContext,"登陆后才能点赞",Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    // An empty count becomes "1"; for example, "4" becomes "5". The count is
                    // raised before the listener reports back, and a failure lowers it again on
                    // the next bind.
                    comment.goodCount = Strings.isEmpty(comment.goodCount) ? "1" : ""+(Integer.valueOf(comment.goodCount) + 1);
                    listener.onGoodsClick(position, comment.id);
                    // The redraw shows the raised count. The liked icon appears only once SPHelper
                    // has been updated by a successful result.
                    notifyDataSetChanged();
                }
            }
        });

        setHasGood(isGoods, viewHolder, comment);

        viewHolder.nickname.setText(comment.username);
        // The time string is parsed as an int, so a value that isn't numeric throws
        // NumberFormatException.
        viewHolder.time.setText(TimeUtil.transformTime(Integer.valueOf(comment.time)));
        viewHolder.content.setText(comment.content);


        // For example, "3.76" fills 3 stars (rounded down) and shows 3.8 (half-up to one decimal).
        // With an empty score, the score view is not updated on this bind.
        if (!Strings.isEmpty(comment.score)) {
            Double score = Double.valueOf(comment.score);
            int scoreInt = (int) Math.floor(score);
            double scoreOne = new BigDecimal(Double.valueOf(comment.score)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            viewHolder.scoreView.setSelectCount(scoreInt);
            viewHolder.scoreView.setScoreText(scoreOne);
        }

        return contentView;
    }


    /**
     * Takes effect only when the row at index is next bound in getView, so the list has to be
     * redrawn for the result to show.
     */
    public void setGoodsPosition(int index, boolean b) {
        goodsPosition = index;
        this.succuss = b ;
    }

    public class Holder {
        public TextView time;
        public TextView content;
        public TextView nickname;
        public ScoreView scoreView;
        public ImageView goodsImage;
        public TextView goodsText;
        public View goodLayout;
        public View addOneGood;

    }

    public void setOnGoodClickListener(OnGoodClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the row position and review id of a like the adapter has just counted; the outcome
     * is expected back through setGoodsPosition.
     */
    public interface OnGoodClickListener {
        void onGoodsClick(int position, String carCommentId);
    }

    /**
     * A null count shows as "(0)"; a liked review with count "5" shows the pressed icon and color
     * with "(5)".
     */
    public void setHasGood(boolean isGoods, Holder holder, Review comment) {
        holder.goodsImage.setBackgroundResource(isGoods ? R.mipmap.ic_good_press : R.mipmap.ic_good_normal);
        holder.goodsText.setTextColor(isGoods ? goodsColorPress : goodsColorNormal);
        holder.goodsText.setText("(" + (comment.goodCount == null ? "0" : comment.goodCount) + ")");
    }
}
