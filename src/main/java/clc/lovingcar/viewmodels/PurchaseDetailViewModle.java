package clc.lovingcar.viewmodels;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.ListData;
import clc.lovingcar.models.entities.Order;

public class PurchaseDetailViewModle {

    /** offset of the next page to load **/
    public long sinceId;
    /** displays whether or not additional data is available **/
    public boolean nodata;

    public RxProperty<ListData<Order>> commentList = new RxProperty<ListData<Order>>();
    public RxCommand cmdRefresh;
    public RxCommand cmdLoadMore;
    public PurchaseDetailViewModle(final long shopId) {
        // Refresh restarts paging at offset 0, offers further pages again and replaces the whole
        // list. Each page covers ten entries, so the first success leaves sinceId at 10.
        cmdRefresh = new RxCommand(() -> {
            sinceId = 0;
            nodata = false;
            return Dao.getOrderList(shopId,(int)sinceId,(int)sinceId+10)
                    .doOnNext((list) -> {
                        sinceId += 10;
                        commentList.set(list);
                    });
        });

        cmdLoadMore = new RxCommand(() -> {
            return Dao.getOrderList(shopId,(int)sinceId,(int)sinceId+10)
                    .doOnNext((list) -> {
                        // An empty or missing page marks the end, until the next refresh.
                        if(list == null || list.data ==null || list.data.size() == 0)
                            nodata = true;
                        sinceId += 10;
                        if (list != null && list.data != null) {
                            commentList.get().data.addAll(list.data);
                            commentList.set(commentList.get());
                        }
                    });
        });
    }
}
