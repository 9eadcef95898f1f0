/*
 * Checks the framework's worker primitives: FunRunThread runs queued actions in order,
 * BaseStackTaskExecute runs pushed items newest first, and ManualResetEvent blocks waiters until
 * it is set. A ManualResetEvent used as a gate holds the worker on its first item so that later
 * items pile up, which makes the run order observable. Both workers must refuse work after
 * dispose.
 */
package hw.topevery.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hw.topevery.framework.base.BaseStackTaskExecute;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class TaskExecuteTest {

    /**
     * Blocks on the gate for up to 5 seconds before recording each item, so items pushed in the
     * meantime wait on the stack.
     */
    static class StackTask extends BaseStackTaskExecute<Integer> {
        final List<Integer> done = new CopyOnWriteArrayList<>();
        final ManualResetEvent gate = new ManualResetEvent(false);

        @Override
        protected void run(Integer obj) {
            gate.waitOne(5000);
            done.add(obj);
        }
    }

    @Test
    void queueRunsFirstInFirstOutAndRefusesWorkAfterDispose() {
        List<Integer> done = new CopyOnWriteArrayList<>();
        ManualResetEvent gate = new ManualResetEvent(false);
        FunRunThread thread = new FunRunThread(true);
        // The first action holds the worker until gate is set, so the three that follow are all
        // queued before any of them runs.
        thread.enqueueQueue(() -> gate.waitOne(5000));
        for (int i = 1; i <= 3; i++) {
            int val = i;
            thread.enqueueQueue(() -> done.add(val));
        }
        gate.set();
        // Waits for all queued work, so done is complete and the total queue count is zero.
        FunRunThread.waitComplete();

        assertEquals(Arrays.asList(1, 2, 3), done);
        assertEquals(0, FunRunThread.getAllQueueCount());

        thread.dispose();
        assertFalse(thread.isThreadWhileRun());
        assertThrows(Exception.class, () -> thread.enqueueQueue(() -> done.add(4)));
    }

    @Test
    void stackRunsLastInFirstOut() throws Exception {
        StackTask task = new StackTask();
        task.pushStack(0);
        // The count drops to 0 once the worker has taken item 0.
        while (task.getCount() > 0) {
            Thread.sleep(10);
        }
        // the worker now waits on the gate with 0, so the next ones stack up
        task.pushStack(1);
        task.pushStack(2);
        task.pushStack(3);
        assertEquals(3, task.getStackCount());
        task.gate.set();
        while (task.done.size() < 4) {
            Thread.sleep(10);
        }
        // 0 ran first because it was taken before the others arrived; the rest come off the stack
        // as 3, 2, 1.
        assertEquals(Arrays.asList(0, 3, 2, 1), task.done);

        task.dispose();
        assertThrows(Exception.class, () -> task.pushStack(4));
    }

    @Test
    void manualResetEventBlocksUntilSet() throws Exception {
        ManualResetEvent event = new ManualResetEvent(false);
        long begin = System.currentTimeMillis();
        // An unset event holds the caller for about the timeout; checking 90 ms rather than 100
        // allows for clock granularity.
        assertTrue(event.waitOne(100));
        assertTrue(System.currentTimeMillis() - begin >= 90);

        new Thread(event::set).start();
        assertTrue(event.waitOne(5000));
        assertFalse(event.waitOne(5000));

        event.reset();
        event.close();
        // After close, waitOne without a timeout returns false instead of blocking.
        assertFalse(event.waitOne());
    }
}
