/*
 * Holds one value and broadcasts each assignment, and whenAssigned delivers them on the Android
 * main thread. binding makes another observable drive the value, replacing any earlier binding.
 */
package cjk.rxframework.core;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class RxProperty<T> {
    private T value;
    public final PublishSubject<T> assignSubject = PublishSubject.create();
    public final Observable<T> whenAssigned = assignSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    private Subscription subscription = null;

    public RxProperty() {

    }

    /**
     * Nothing can have subscribed yet, so observers never see this first assignment.
     */
    public RxProperty(T value) {
        set(value);
    }

    public T get() {
        return value;
    }

    public synchronized void set(T value) {
        this.value = value;
        assignSubject.onNext(value);
    }

    public void binding(Observable<T> observable) {
        // Dropping the old subscription first keeps at most one bound source.
        unbinding();
        subscription = observable.subscribe(x -> {
            set(x);
        });
    }

    public void unbinding() {
        if(subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
