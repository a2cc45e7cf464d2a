/*
 * Runs an asynchronous job built by a block and lets only one run at a time. execute sets a busy
 * flag, subscribes to the job, and clears the flag when the job completes or fails. Job errors,
 * and a null block, are pushed to errors, while executing reports each flag change on the main
 * thread.
 */
package cjk.rxframework.core;

import android.util.Log;

import java.security.InvalidParameterException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;

public class RxCommand {

    public interface ObservableBlock {
        Observable createObservable();
    }

    private RxProperty<Boolean> flag        = new RxProperty<>(false);
    private PublishSubject<Throwable> errorSubject  = PublishSubject.create();
    public final Observable<Throwable> errors = errorSubject.asObservable();
    /**
     * Backed by a PublishSubject, so a new subscriber gets only later changes, not the current
     * state.
     */
    public final Observable<Boolean> executing = flag.whenAssigned.observeOn(AndroidSchedulers.mainThread());
    private ObservableBlock block;

    public RxCommand(ObservableBlock block) {
        this.block = block;
    }

    public synchronized void execute() {
        if (block == null) {
            errorSubject.onNext(new InvalidParameterException("RxCommand signalBlock is null"));
        } else if (!flag.get()) {
            flag.set(true);
            // The subscriber is attached before connect, so no item or terminal event can be
            // emitted before it listens.
            ConnectableObservable observable = this.block.createObservable().publish();
            observable.subscribe(o -> {}, new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                    flag.set(false);
                    errorSubject.onNext(throwable);
                }
            }, () ->
                flag.set(false)
            );
            observable.connect();
        } else {
            Log.e(this.getClass().getName(), "RxCommand is disabled. Signal is executing!");
        }
    }


}
