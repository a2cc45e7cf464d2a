/*
 * Loads the brand list and builds a sectioned list for display. After each refresh, data holds the
 * brands in server order, with a header Brand inserted wherever the zimu letter changes, or an
 * empty list if the response has no data.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Brand;
import clc.lovingcar.models.entities.ListData;

import java.util.ArrayList;
import java.util.List;

public class MycarAddBrandViewModel {
    //属性
    public final RxProperty<List<Brand>> data = new RxProperty<>();

    //命令
    public final RxCommand cmd_refresh = new RxCommand(() -> Dao.getBrandList(null, null)
            .doOnNext(model -> {
                if (model.data == null) {
                    data.set(new ArrayList<Brand>());
                } else {
                    // 字母变化时插入一条字母标题
                    String zimu = "";
                    List<Brand> brands = new ArrayList<>();
                    for (int i = 0; i < model.data.size(); i++) {
                        // A header is added only when zimu differs from the previous item's, so
                        // letters A, A, B give header A, brand, brand, header B, brand.
                        if (!zimu.equals(model.data.get(i).zimu)) {
                            // The header is a new Brand with only isHeader and zimu set.
                            Brand brand = new Brand();
                            brand.isHeader = true;
                            brand.zimu = model.data.get(i).zimu;
                            zimu = brand.zimu;
                            brands.add(brand);
                        }
                        brands.add(model.data.get(i));
                    }
                    data.set(brands);
                }
            }));
}
