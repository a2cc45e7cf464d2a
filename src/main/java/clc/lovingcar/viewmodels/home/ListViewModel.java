/*
 * Builds the rows for a paged, filterable seller list near the user's location, and loads two ad
 * lists and one shop's details for the same screen. Both seller commands work the same way. They
 * fetch a page of shops, then fetch each shop's service items. Only after all of those requests
 * finish do they rebuild the flattened composites list that the view binds to. A refresh stores
 * the filters and replaces the list, a load-more reuses those filters and appends to that list,
 * and sortComposites expands or collapses one seller's extra services in place.
 */
package clc.lovingcar.viewmodels.home;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Ad;
import clc.lovingcar.models.entities.Composite;
import clc.lovingcar.models.entities.ListData;
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.util.LocationManagerUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * ListViewModel
 */
public class ListViewModel {

    public static final String ORDER_LEV = "lev";
    public static final String ORDER_REVIEW = "review";
    public static final String ORDER_DISTANCE = "distance";
    public static final String ORDER_POPL = "popl";
    public static final String ORDER_NEW = "new";
    public static final String TURN_DESC = "desc";
    public static final String TURN_ASC = "asc";

    //一页数量
    private static final int PAGE = 10;
    /**
     * Read only when cmd_seller executes, so it must be set before running that command.
     */
    public long shopId;
    private String supplierid;
    //商户列表
    private List<Seller> sellers = new ArrayList<>();
    /**
     * The filter fields below are written by cmd_refreshSellers and reused by every later
     * load-more request.
     */
    private String order;
    private String turn;
    private String keyword;
    private Integer keywordType;
    private String region;
    /**
     * Flattened rows for the list view, built by getComposites from sellers whose service items
     * are already filled in.
     */
    public final RxProperty<List<Composite>> composites = new RxProperty<>();

    //活动
    public final RxProperty<List<Ad>> homeAds = new RxProperty<>();
    public final RxProperty<List<Ad>> serviceAds = new RxProperty<>();
    //商铺
    public final RxProperty<Seller> seller = new RxProperty<>();

    public ListViewModel() {
        Observable<ListData<Ad>> homeAd = Dao.getAdList(0).doOnNext(adListData -> homeAds.set(adListData.data));
        Observable<ListData<Ad>> serviceAd = Dao.getAdList(1).doOnNext(adListData -> serviceAds.set(adListData.data));
        // Merge subscribes to both ad requests together, and each one writes its own property as
        // its data arrives.
        cmd_loadAd = new RxCommand(() -> Observable.merge(homeAd, serviceAd));

        // The shop id and the current coordinates are read when the command executes, not when the
        // view model is built.
        cmd_seller = new RxCommand(() -> Dao.getShop(shopId, LocationManagerUtil.getInstace().getXpoint(), LocationManagerUtil.getInstace().getYpoint())
                .doOnNext(seller -> this.seller.set(seller)));
    }

    /**
     * 加载活动
     */
    public final RxCommand cmd_loadAd;
    /**
     * 加载商铺
     */
    public final RxCommand cmd_seller;

    public void setSupplierid(String supplierid) {
        this.supplierid = supplierid;
    }

    /**
     * The method assigns this field itself and also returns the same command, so both assignments
     * hold one object.
     */
    public RxCommand cmd_loadmoreSellers = initWashCardLoadMoreSellers();


    /**
     * 获取附近商户列表
     */

    public RxCommand initWashCardLoadMoreSellers() {
        cmd_loadmoreSellers = new RxCommand(() -> {
            double spotX = LocationManagerUtil.getInstace().getXpoint();
            double spotY = LocationManagerUtil.getInstace().getYpoint();
            // The range runs from the count already loaded to that count plus PAGE, so with 20
            // sellers held the request asks for 20 to 30.
            return Dao.getShopList(supplierid,
                    sellers.size(), sellers.size() + PAGE, keyword, keywordType, null, region, order, turn, spotX, spotY)
                    .flatMap(x -> {
                        if (x.data == null || x.data.size() == 0) {
                            // An empty page ends the sequence with an error instead of completing,
                            // which is how a subscriber learns there is nothing more.
                            return Observable.error(new Throwable("nomore"));
                        }
                        Observable[] obs = new Observable[x.data.size()];
                        for (int i = 0; i < obs.length; i++) {
                            Seller seller = x.data.get(i);
                            // The service list type depends only on whether a supplier id was
                            // given, and a seller id that isn't numeric makes parseLong throw.
                            obs[i] = Dao.getBizList(supplierid == null ? "biz" : "washcard", Long.parseLong(seller.id), null, null, null, null, null, null)
                                    .doOnNext(resp -> seller.serviceItems = resp.data);
                        }
                        // Runs only after every service request completes, so the sellers are
                        // appended with their services attached, and nothing is appended if any
                        // request fails.
                        return Observable.merge(obs).doOnCompleted(() -> {
                            sellers.addAll(x.data);
                            composites.get().addAll(getComposites(x.data));
                            // Setting the same list again is what notifies observers of the
                            // appended rows.
                            composites.set(composites.get() );
                        });
                    });
        });

        return cmd_loadmoreSellers;
    }

    /**
     * 获取商铺信息列表
     */
    public RxCommand cmd_refreshSellers(Integer keywordType,String keyword,String region,String order,String turn) {
        // Stored before the command is built so that later load-more requests page through the
        // same filtered results.
        this.order = order;
        this.turn = turn;
        this.keyword = keyword;
        this.keywordType = keywordType;
        this.region = region;
        return new RxCommand(() -> {
            double spotX = LocationManagerUtil.getInstace().getXpoint();
            double spotY = LocationManagerUtil.getInstace().getYpoint();
            return Dao.getShopList(supplierid,
                    0, PAGE,keyword, keywordType, null, region, order, turn, spotX, spotY)
                    .flatMap(x -> {
                        if (x.data == null || x.data.size() == 0)
                            return Observable.error(new Throwable("nomore"));
                        Observable[] obs = new Observable[x.data.size()];
                        for (int i = 0; i < obs.length; i++) {
                            Seller seller = x.data.get(i);
                            obs[i] = Dao.getBizList(supplierid == null ? "biz" : "washcard", Long.parseLong(seller.id), null, null, null, null, null, null)
                                    .doOnNext(resp -> seller.serviceItems = resp.data);
                        }
                        return Observable.merge(obs).doOnCompleted(() -> {
                            // Replacing the list resets paging, so the next load-more starts from
                            // the size of this page.
                            sellers = x.data;
                            composites.set(getComposites(x.data));
                        });
                    });
        });
    }

    /**
     * 生成 compiste  用于List 综合视图 可变化的数据 DataBinder
     */
    private List<Composite> getComposites(List<Seller> list) {
        // A seller with five services yields SHOP, HEADER, SERVICE 0, SERVICE 1, OPEN and DIVIDER,
        // and a seller with none yields only SHOP and DIVIDER.
        List<Composite> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Seller seller = list.get(i);
            // A seller sent without services is read as one with none.
            if (seller.serviceItems == null) seller.serviceItems = new ArrayList<>();
            Composite shop = new Composite();
            shop.index = i;
            shop.type = Composite.Type.SHOP;
            shop.seller = seller;
            data.add(shop);
            if (seller.serviceItems.size() > 0) {
                Composite header = new Composite();
                header.index = i;
                header.type = Composite.Type.HEADER;
                data.add(header);
            }
            // At most two services are shown until the seller is expanded.
            int min = seller.serviceItems.size() > 2 ? 2 : seller.serviceItems.size();
            for (int j = 0; j < min; j++) {
                Composite biz = new Composite();
                biz.index = i;
                biz.subIndex = j;
                biz.type = Composite.Type.SERVICE;
                biz.seller = seller;
                data.add(biz);
            }
            if (seller.serviceItems.size() > 2) {
                Composite more = new Composite();
                more.index = i;
                // The toggle row carries the number of hidden services, for example 3 when a
                // seller has five.
                more.subIndex = seller.serviceItems.size() - 2;
                more.type = Composite.Type.OPEN;
                more.seller = seller;
                data.add(more);
            }
            Composite divider = new Composite();
            divider.index = i;
            divider.type = Composite.Type.DIVIDER;
            data.add(divider);
        }
        return data;
    }

    public void sortComposites(Composite composite, boolean open) {
        // Position of the toggle row. Expanded rows are inserted before it, and collapsed rows are
        // removed from the rows just above it.
        int index = composites.get().lastIndexOf(composite);
        List<Composite> list = new ArrayList<>();
        if (!open) {
            composite.type = Composite.Type.OPEN;
            // Collapsing walks back from the toggle and gathers rows until it reaches one whose
            // subIndex is 0 or 1, which removes only the services added by expanding.
            for (int i = index - 1; i > 0; i--) {
                Composite x = composites.get().get(i);
                if (x.subIndex <= 1) {
                    break;
                }
                list.add(x);
            }
            composites.get().removeAll(list);
        } else {
            // Expanding a seller with five services inserts SERVICE rows 2, 3 and 4 just before
            // the toggle row.
            for (int i = 2; i < composite.seller.serviceItems.size(); i++) {
                Composite x = new Composite();
                x.seller = composite.seller;
                x.index = composite.index;
                x.type = Composite.Type.SERVICE;
                x.subIndex = i;
                list.add(x);
            }
            composite.type = Composite.Type.CLOSE;
            composites.get().addAll(index, list);
        }
        // Setting the same list again notifies the view of the change.
        composites.set(composites.get());
    }

}
