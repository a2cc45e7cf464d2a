/*
 * Loads one seller by id, sending the device's current coordinates along, and publishes it in
 * shop.
 */
package clc.lovingcar.viewmodels;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.util.LocationManagerUtil;

public class ShopViewModel {
    public final RxProperty<Seller> shop = new RxProperty<>();
    public final RxCommand cmd_load;

    public ShopViewModel(long shopid) {
        cmd_load = new RxCommand(() -> {
            // Position is read on each run, so every load uses the latest coordinates.
            double xpoint = LocationManagerUtil.getInstace().getXpoint();
            double ypoint = LocationManagerUtil.getInstace().getYpoint();
            return Dao.getShop(shopid, xpoint, ypoint).doOnNext((shop) -> this.shop.set(shop));
        });
    }
}
