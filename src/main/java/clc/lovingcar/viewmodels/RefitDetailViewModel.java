/*
 * Holds one case's comment list with its paging state, and posts new comments to that case. A
 * caller sets the case id, and the content before sending, then runs the commands. Each command
 * reads caseId and content when it executes, not when it is built. Refresh must succeed before
 * load-more, because load-more appends into the list that refresh stored in comments.
 */
package clc.lovingcar.viewmodels;

import android.widget.Toast;

import cjk.rxframework.core.RxCommand;
import cjk.rxframework.core.RxProperty;

import clc.lovingcar.app.AppContext;
import clc.lovingcar.models.daos.Dao;
import clc.lovingcar.models.entities.ListData;
import clc.lovingcar.models.entities.Response;
import clc.lovingcar.models.entities.Topic;

/**
 * Entity mapping model for views.
 */
public class RefitDetailViewModel {

    public RxProperty<ListData<Topic>> comments = new RxProperty<ListData<Topic>>();
    /**
     * Only cmdCommentSend sets this, and it only ever sets it to true.
     */
    public RxProperty<Boolean> isCommentSuccuss = new RxProperty<Boolean>();
    /**
     * Offset of the next page, null until the first refresh sets it to 0.
     */
    public Integer sinceId;

    private int caseId;
    private String content;

    public void setConent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public boolean nodata;

    public final RxCommand cmdRefresh = new RxCommand(() -> {
        sinceId = 0;
        nodata = false;
        // Asks for entries sinceId to sinceId+10, so 0 to 10 on refresh.
        return Dao.getTopicList(0L,caseId,sinceId,sinceId+10)
                .doOnNext((list) -> {
                    sinceId += 10;
                    comments.set(list);
                });
    });

    public final RxCommand cmdLoadMore = new RxCommand(() -> {
        return Dao.getTopicList(0L,caseId,sinceId,sinceId+10)
                .doOnNext((list) -> {
                    // The offset advances by ten even for an empty page, e.g. 20 becomes 30. Once
                    // set, nodata stays true until the next refresh.
                    sinceId += 10;
                    if(list == null ||list.data == null ||  list.data.size() == 0)
                        nodata = true;
                    // Appends into the list object already held, so no new value is set on
                    // comments.
                    if (list != null && list.data != null)
                        comments.get().data.addAll(list.data);
                });
    });

    /**
     * Posts content for caseId. Only rsCode 1 counts as success and sets isCommentSuccuss. Any
     * other code shows the server's rsMsg, and a null response shows a fixed network-error
     * message.
     */
    public final RxCommand cmdCommentSend = new RxCommand(() -> {
        return Dao.postCarCase(caseId, content)
                .doOnNext((response) -> {
                    if (response != null) {
                        if (response.rsCode == 1) {
                            isCommentSuccuss.set(true);
                            Toast.makeText(AppContext.getContext(), "评论成功", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(AppContext.getContext(), response.rsMsg, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(AppContext.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                });
    });
}
