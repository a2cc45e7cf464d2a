/*
 * Loads credit records for the range in beginDate and endDate and splits them by the sign of
 * changeScore into earned points and spent points, each kept in its own property.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Credit;

import java.util.ArrayList;
import java.util.List;

public class PointViewModel {

    public final RxProperty<List<Credit>> getPoints = new RxProperty<>();
    public final RxProperty<List<Credit>> payPoints = new RxProperty<>();

    public final RxProperty<Long> beginDate = new RxProperty<>();
    public final RxProperty<Long> endDate = new RxProperty<>();

    /**
     * The first two filters are passed as null; the date range is read from the properties when
     * the lambda runs, so both should be set before executing.
     */
    public final RxCommand cmd_loadPoints = new RxCommand(() -> Dao.getCreditList(null, null, beginDate.get(), endDate.get())
            .doOnNext(v -> {
                if (v.data == null) {
                    getPoints.set(new ArrayList<>());
                    payPoints.set(new ArrayList<>());
                } else {
                    List<Credit> gPoint = new ArrayList<>();
                    List<Credit> pPoint = new ArrayList<>();
                    for (Credit point : v.data) {
                        // Zero counts as earned: a change of 0 goes to getPoints, while -5 goes to
                        // payPoints.
                        if (point.changeScore < 0) {
                            pPoint.add(point);
                        } else {
                            gPoint.add(point);
                        }
                    }
                    getPoints.set(gPoint);
                    payPoints.set(pPoint);
                }
            })
    );
}
