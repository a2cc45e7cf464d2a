/*
 * Uploads each picked image, then posts a complaint as one command. Callers fill title, content,
 * images and shopId before running cmd_complain. The uploads run together and their URLs gather in
 * urls. Once all uploads finish, the URLs are joined and sent with the complaint, and success is
 * reported through successMsg.
 */
package clc.lovingcar.viewmodels.complain;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.models.daos.Dao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 投诉
 */
public class ComplainViewModel {

    //  投诉标题
    public String title;
    //  投诉内容
    public String content;
    //  图片文件
    public final List<File> images = new ArrayList<>();
    // 图片Url
    public final List<String> urls = new ArrayList<String>();
    //  成功信息
    public RxProperty<String> successMsg = new RxProperty<String>();

    public Long shopId = 0L;

    //  投诉命令
    public final RxCommand cmd_complain = new RxCommand(() -> {

        // Builds one upload observable per image; merge runs them concurrently, so URLs arrive in
        // completion order rather than list order.
        Observable<String>[] list = new Observable[images.size()];
        for(int i = 0; i < images.size(); ++i) list[i] = Dao.postImage(images.get(i));
        // Cleared on each execution so URLs from a previous run aren't sent again.
        urls.clear();
        return Observable.merge(list)
                .doOnNext(s -> urls.add(s))
                .toList()
                .flatMap(all -> {

                    // Joins with commas, e.g. "a" and "b" give "a,b"; with no URLs it stays null.
                    String urlsString = null;
                    for(int i = 0 ; i < urls.size(); ++i){
                        if(i == 0){ urlsString = urls.get(i); }
                        else{ urlsString += "," + urls.get(i); }
                    }

                    // Part of the returned observable, so the command ends with this post and a
                    // failed post reaches its errors. Success shows through successMsg.
                    return Dao.postAsk(title, content,1, null, 0L, shopId, 0L, urlsString)
                            .doOnNext(resp -> successMsg.set("投诉成功"));
                });
    });
}
