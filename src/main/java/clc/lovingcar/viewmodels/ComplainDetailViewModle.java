/*
 * Pages through a shop's complaints the same way the review list does. cmdRefresh resets the
 * offset and replaces commentList, and cmdLoadMore appends the next ten. nodata marks that a page
 * came back empty.
 */
package clc.lovingcar.viewmodels;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Ask;
import clc.lovingcar.models.entities.ListData;

public class ComplainDetailViewModle {

    /** offset of the next page to load **/
    public long sinceId;
    /** displays whether or not additional data is available **/
    public boolean nodata;

    public RxProperty<ListData<Ask>> commentList = new RxProperty<ListData<Ask>>();
    public RxCommand cmdRefresh;
    public RxCommand cmdLoadMore;
    public ComplainDetailViewModle(final long shopId) {
        // 投诉是 type 1 的提问, 每页十条
        cmdRefresh = new RxCommand(() -> {
            sinceId = 0;
            nodata = false;
            // The request covers sinceId to sinceId + 10, starting from 0 after the reset above.
            return Dao.getAskList(shopId, 1, (int) sinceId, (int) sinceId + 10)
                    .doOnNext((list) -> {
                        sinceId += 10;
                        commentList.set(list);
                    });
        });

        cmdLoadMore = new RxCommand(() -> {
            return Dao.getAskList(shopId, 1, (int) sinceId, (int) sinceId + 10)
                    .doOnNext((list) -> {
                        // An empty page sets nodata, yet the offset still advances by ten.
                        if (list == null || list.data == null || list.data.size() == 0)
                            nodata = true;
                        sinceId += 10;
                        if (list != null && list.data != null) {
                            // This requires a list already delivered by cmdRefresh. Setting it
                            // again notifies observers of the appended rows.
                            commentList.get().data.addAll(list.data);
                            commentList.set(commentList.get());
                        }
                    });
        });
    }
}
