/*
 * Loads the versions of one factory through Dao.getVersionList when cmd_refresh runs and flattens
 * them for display. A Version with no years stays a single entry. A Version with N years becomes N
 * entries that differ only in year. The flattened list, or an empty list when the response has no
 * data, is published through data.
 */
package clc.lovingcar.viewmodels.mine;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.ListData;
import clc.lovingcar.models.entities.Version;

import java.util.ArrayList;
import java.util.List;

public class MycarAddLevelViewModel {

    public final RxProperty<List<Version>> data;
    public final RxCommand cmd_refresh;

    public MycarAddLevelViewModel(long factoryId){
        super();
        this.data = new RxProperty<>();
        this.cmd_refresh = new RxCommand(()->{
           return Dao.getVersionList(factoryId, null,null)
                   .doOnNext(list -> {
                       // A null payload becomes an empty list, so this path never publishes null
                       // into data.
                       if(list.data == null){
                           this.data.set(new ArrayList<>());
                       }else{
                           List<Version> versionList = new ArrayList<>();
                           for(int i = 0;i<list.data.size();i++){
                               Version version = list.data.get(i);
                               if(version.theYears == null || version.theYears.size()==0){ //如果为空，添加
                                   versionList.add(version);
                               }else{
                                   for(String year:version.theYears){ //如果有年限，每个年份拆成一条
                                       // Example: a version whose theYears is [2015, 2016] yields
                                       // two entries with year 2015 and 2016. Both copies share
                                       // the same theYears list object.
                                       Version version1 = new Version() ;
                                       version1.version = version.version ;
                                       version1.noYears = version.noYears ;
                                       version1.theYears = version.theYears;
                                       version1.mateId = version.mateId ;
                                       version1.factoryId = version.factoryId ;
                                       version1.factory = version.factory ;
                                       version1.year = year ;
                                       version1.years = version.years;
                                       versionList.add(version1);
                                   }
                               }
                           }
                           // Source order is kept, and each version's copies follow the order of
                           // its theYears.
                           this.data.set(versionList);
                       }
                   });
        });
    }
}
