/*
 * Pages through a shop's reviews ten at a time. cmdRefresh resets paging and replaces commentList.
 * cmdLoadMore fetches the next range and appends it to the list already held, then sets it again
 * to notify observers. putGood sends a like for one review and publishes the outcome in goodsFlag.
 */
package clc.lovingcar.viewmodels;

import android.content.Context;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.ListData;
import clc.lovingcar.models.entities.Review;

public class CommentDetailViewModle {

    /** 点赞的结果: 评论 id 和是否成功 **/
    public static class CommentGood {
        /**
         * This is the id of the review that was liked.
         */
        public String id;
        public boolean succuss;

        public CommentGood(String id, boolean succuss) {
            this.id = id;
            this.succuss = succuss;
        }
    }

    /** offset of the next page to load **/
    public long sinceId;
    /** displays whether or not additional data is available **/
    public boolean noData;

    public RxProperty<ListData<Review>> commentList = new RxProperty<ListData<Review>>();
    public RxProperty<CommentGood> goodsFlag = new RxProperty<CommentGood>();
    public RxCommand cmdRefresh;
    public RxCommand cmdLoadMore;
    public CommentDetailViewModle(final long shopId) {
        // The reset runs inside the command's factory, so it happens each time the command
        // executes.
        cmdRefresh = new RxCommand(() -> {
            sinceId = 0;
            noData = false;
            return Dao.getReviewList(shopId, (int) sinceId, (int) sinceId + 10)
                    .doOnNext((list) -> {
                        // The offset advances only after a page arrives. Refresh asks for 0..10
                        // and leaves 10, and the next load asks for 10..20 and leaves 20.
                        sinceId += 10;
                        commentList.set(list);
                    });
        });

        cmdLoadMore = new RxCommand(() -> {
            return Dao.getReviewList(shopId, (int) sinceId, (int) sinceId + 10)
                    .doOnNext((list) -> {
                        // An empty or missing page sets noData, yet the offset still moves on by
                        // ten.
                        if (list == null || list.data == null || list.data.size() == 0)
                            noData = true;
                        sinceId += 10;
                        if (list != null && list.data != null) {
                            // Rows are appended into the list already held, which cmdRefresh must
                            // have set first. Setting the same object again pushes the change to
                            // observers.
                            commentList.get().data.addAll(list.data);
                            commentList.set(commentList.get());
                        }
                    });
        });
    }

    public void putGood(Context context, String id) {
        // Long.valueOf throws on a non-numeric id before any request. A response with rsCode 1
        // counts as success, and any error reports failure.
        Dao.putGood(Long.valueOf(id)).subscribe(
                response -> goodsFlag.set(new CommentGood(id, response.rsCode == 1)),
                throwable -> goodsFlag.set(new CommentGood(id, false)));
    }
}
