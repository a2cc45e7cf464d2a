/*
 * Holds the review list for a screen: running cmd_refresh fetches reviews through Dao and
 * publishes them to comments, substituting an empty list when the response has no data.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.ListData;
import clc.lovingcar.models.entities.Review;

import java.util.ArrayList;
import java.util.List;

public class InteractionCommentViewModel {
    //属性
    public final RxProperty<List<Review>> comments
            = new RxProperty<>();


    //命令
    public final RxCommand cmd_refresh = new RxCommand(() -> Dao.getReviewList()
            .doOnNext(model -> {
                // A null data field becomes an empty list, so observers get an empty list rather
                // than null after a refresh.
                if (model.data == null) {
                    comments.set(new ArrayList<Review>());
                } else {
                    comments.set(model.data);
                }
            }));


}
