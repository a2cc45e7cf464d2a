/*
 * Keeps a paged list of car cases plus one case's detail and its superman. cmdRefresh restarts
 * paging at zero and replaces the list, and cmdLoadMore appends the next page of ten. Refresh must
 * run before any load-more, because sinceId starts as null and carcase starts unset.
 * getCarcaseDetial stores the two lookups and then runs cmdDetail.
 */
package clc.lovingcar.viewmodels.home;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.CarCase;
import clc.lovingcar.models.entities.ListData;
import clc.lovingcar.models.entities.Superman;

import rx.Observable;

public class RefitViewModle {
    public CarCase carcaseDetail;
    public Superman superman;
    public boolean nodata;
    public RxProperty<ListData<CarCase>> carcase = new RxProperty<>();
    public Integer sinceId;
    public RxProperty<Boolean> getDetail = new RxProperty<>();
    /**
     * Both lookups run together, and getDetail is set only after both complete, so carcaseDetail
     * and superman are already stored.
     */
    public RxCommand cmdDetail = new RxCommand(() -> Observable.merge(this.detailObserver, this.supermanObserver)
            .doOnCompleted(() -> getDetail.set(true)));

    public RxCommand cmdRefresh = new RxCommand(() -> {
        sinceId = 0;
        nodata = false;
        return Dao.getCarCaseList(sinceId, sinceId + 10)
                .doOnNext(x -> {
                    // The window moves by ten each page: 0 to 10 on refresh, then 10 to 20 on the
                    // first load-more.
                    sinceId += 10;
                    carcase.set(x);
                });
    });

    public RxCommand cmdLoadMore = new RxCommand(() -> Dao.getCarCaseList(sinceId, sinceId + 10)
            .doOnNext(x -> {
                // The offset moves even when a page comes back empty, and nodata then marks the
                // end of the list.
                sinceId += 10;
                if (x == null || x.data == null || x.data.size() == 0) {
                    nodata = true;
                    return;
                }
                carcase.get().data.addAll(x.data);
                carcase.set(carcase.get());
            }));
    Observable detailObserver;
    Observable supermanObserver;

    public void getCarcaseDetial(int caseID, long supermanId) {
        // Both fields must be assigned before execute, because cmdDetail's factory reads them only
        // when it runs.
        detailObserver = Dao.getCarCaseDetail(caseID).doOnNext(x -> carcaseDetail = x);
        supermanObserver = Dao.getSuperman(supermanId).doOnNext(x -> superman = x);
        cmdDetail.execute();
    }
}
