/*
 * Tests RxProperty binding. A property follows only its most recently bound source, and after
 * unbinding it keeps its last value.
 */
package cjk.rxframework.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class RxPropertyTest {

    @Test
    public void bindingFollowsOnlyTheLatestSource() {
        RxProperty<String> property = new RxProperty<>("");
        PublishSubject<String> first = PublishSubject.create();
        PublishSubject<String> second = PublishSubject.create();

        property.binding(first);
        first.onNext("a");
        assertEquals("a", property.get());

        // Binding a new source drops the old one, so "stale" is ignored.
        property.binding(second);
        first.onNext("stale");
        assertEquals("a", property.get());
        second.onNext("b");
        assertEquals("b", property.get());

        // After unbinding, the value stays at "b".
        property.unbinding();
        second.onNext("c");
        assertEquals("b", property.get());
    }
}
