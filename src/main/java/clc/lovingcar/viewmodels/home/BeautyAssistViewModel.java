/*
 * Loads the beauty page's project list, regions and weather in parallel, writing each result into
 * its property as it arrives, behind one command.
 */
package clc.lovingcar.viewmodels.home;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.Weather;

import java.util.List;

import rx.Observable;

/**
 * VM层:美丽助手页面
 */
public class BeautyAssistViewModel {
    public final RxProperty<List<String>> beautyProjects = new RxProperty<List<String>>();
    public final RxProperty<List<String>> beautyRegions = new RxProperty<List<String>>();
    public final RxProperty<Weather> weather = new RxProperty<Weather>();

    public final RxCommand cmd_load;

    public BeautyAssistViewModel() {

        //美丽护理项目
        Observable obProjects = Dao.getBeautyItem().doOnNext(o -> {
            beautyProjects.set(o);
        });

        //美容分区
        Observable obRegions = Dao.getBeautyArea().doOnNext(o -> {
            beautyRegions.set(o);
        });

        // The weather request uses a fixed city name and the argument 0.
        Observable obWeather = Dao.getWeather("福州", 0).doOnNext(o -> {
            weather.set(o);
        });

        // Built once in the constructor and returned on every execution; results may land in any
        // order.
        Observable obLoad = Observable.merge(obProjects,obRegions,obWeather);
        cmd_load = new RxCommand(() -> { return obLoad; });
    }
}
