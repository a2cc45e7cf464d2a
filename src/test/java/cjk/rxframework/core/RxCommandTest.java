/*
 * Tests RxCommand's run state with a counting factory that returns a fresh PublishSubject per run.
 * They show that the command ignores execute while a run is open and runs again after completion.
 * They also show that the command is idle again by the time an error reaches its errors stream.
 */
package cjk.rxframework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class RxCommandTest {

    private int runs;
    private PublishSubject<Object> source;

    /**
     * Each real run increments runs and replaces source, so the test can drive the latest run.
     */
    private RxCommand command() {
        return new RxCommand(() -> {
            runs++;
            source = PublishSubject.create();
            return source;
        });
    }

    @Test
    public void runsOneAtATimeAndAgainAfterCompletion() {
        RxCommand command = command();
        command.execute();
        // A second execute during the open run does not start another.
        command.execute();
        assertEquals(1, runs);

        // A value alone does not end the run.
        source.onNext("value");
        command.execute();
        assertEquals(1, runs);

        // Only completion makes the command accept execute again.
        source.onCompleted();
        command.execute();
        assertEquals(2, runs);
    }

    @Test
    public void errorIsPublishedWithTheCommandIdleAgain() {
        RxCommand command = command();
        List<Throwable> errors = new ArrayList<>();
        // The subscriber executes again from inside the error callback. runs reaching 2 proves the
        // command was already idle when the error was published.
        command.errors.subscribe(e -> {
            errors.add(e);
            command.execute();
        });
        command.execute();
        Throwable failure = new Throwable("密码错误");
        source.onError(failure);

        assertEquals(1, errors.size());
        assertSame(failure, errors.get(0));
        assertEquals(2, runs);
    }
}
