/*
 * Loads the first ten reviews, asks and orders of one shop and combines them into a ShopEntity.
 * Each request stores its page in its own field as it arrives. cmdRefresh runs all three together
 * and, only after all complete, builds the entity and sets notification so views can read
 * shopEntity.
 */
package clc.lovingcar.viewmodels;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Ask;
import clc.lovingcar.models.entities.ListData;
import clc.lovingcar.models.entities.Order;
import clc.lovingcar.models.entities.Review;
import clc.lovingcar.models.entities.ShopEntity;

import rx.Observable;

public class ShopDetailViewModel {

    public RxProperty<Boolean> notification = new RxProperty<Boolean>();
    public ShopEntity shopEntity;
    public ListData<Order> purchaseList;
    public ListData<Review> commentList;
    public ListData<Ask> complainList;

    public ShopDetailViewModel(long shopId) {
        // The three observables are built once here and reused by every refresh.
        Observable<ListData<Review>> reviewsObserver = Dao.getReviewList(shopId, 0, 10)
                .doOnNext((list) -> commentList = list);
        Observable<ListData<Ask>> complainsObserver = Dao.getAskList(shopId, 1, 0, 10)
                .doOnNext((list) -> complainList = list);
        Observable<ListData<Order>> purchasesObserver = Dao.getOrderList(shopId, 0, 10)
                .doOnNext((list) -> purchaseList = list);

        // Pages arrive in any order. If one source errors, the merge errors and doOnCompleted
        // never runs, so notification is not set.
        cmdRefresh = new RxCommand(()-> Observable.merge(reviewsObserver, complainsObserver, purchasesObserver)
                .doOnCompleted(() -> {
                    shopEntity = new ShopEntity();
                    // A list that never arrived leaves its field null, giving null here. Fields
                    // keep lists from earlier refreshes.
                    shopEntity.complains = complainList != null ? complainList.data : null;
                    shopEntity.purchases = purchaseList != null ? purchaseList.data : null;
                    shopEntity.comments = commentList != null ? commentList.data : null;
                    notification.set(true);
                }));
    }

    public RxCommand cmdRefresh;
}
