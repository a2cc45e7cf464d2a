/*
 * Builds the review-submit command from an EntityReview and sets success when the post returns.
 * content, score and imageUrls are read when the command runs, not at construction, so the form
 * can fill them in later.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.EntityReview;

public class BookCommentViewModel {
    public final RxProperty<Boolean> success = new RxProperty<>();
    public final RxProperty<String> content = new RxProperty<>();
    public final RxProperty<Integer> score = new RxProperty<>();
    public final RxProperty<String> imageUrls = new RxProperty<>();
    public final RxCommand cmd_submit;

    public BookCommentViewModel(EntityReview entityReview) {
        // Type 0 sends a null bizId, and any other type also passes the review's bizId.
        if (entityReview.type == 0) {
            cmd_submit = new RxCommand(() -> Dao.postReview(0, entityReview.shopId, null, null, content.get(), score.get(), imageUrls.get())
                    .doOnNext(x -> success.set(true)));
        } else {
            cmd_submit = new RxCommand(() -> Dao.postReview(0, entityReview.shopId, entityReview.bizId, null, content.get(), score.get(), imageUrls.get())
                    .doOnNext(x -> success.set(true)));
        }
    }

}
