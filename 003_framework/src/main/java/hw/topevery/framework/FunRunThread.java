/*
 * Runs queued Runnable tasks on the base queue executor, with one worker unless a count is given,
 * and records every instance in a shared static list. Callers can then sum pending tasks across
 * all instances, or block until instances flagged isWait have drained. Each constructor chains to
 * the four-argument one, which registers the instance.
 */
package hw.topevery.framework;

import hw.topevery.framework.base.BaseQueueTaskExecute;
import hw.topevery.framework.util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FunRunThread extends BaseQueueTaskExecute<Runnable> {

    /**
     * Copy-on-write lets waitComplete and getAllQueueCount iterate while other threads construct
     * and add instances.
     */
    private static final List<FunRunThread> listVal = new CopyOnWriteArrayList<>();

    private boolean isWait = false;

    public boolean isWait() {
        return isWait;
    }

    public static int getAllQueueCount() {
        int res = 0;
        for (FunRunThread i : listVal)
            res += i.getCount();

        return res;
    }

    public static void waitComplete() {
        for (int i = 0; i < listVal.size(); i++) {
            FunRunThread iObj = listVal.get(i);
            if (iObj.isWait()) {
                LogUtil.errorFormat("Execute FunRunThread='%s' Begin...", iObj.getName());
                // Polls every 64 ms while the queue holds tasks or getExecuteState is above zero,
                // so the caller stays here until both reach zero.
                while (0 < iObj.getCount() || 0 < iObj.getExecuteState()) {
                    sleep(64);
                    LogUtil.errorFormat("Execute FunRunThread='%s' QueueCount=%s.", iObj.getName(), iObj.getCount());

                }
                LogUtil.errorFormat("Execute FunRunThread='%s' End.", iObj.getName());
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            LogUtil.error(ex);
        }
    }

    public FunRunThread() {
        this(false, "");
    }

    public FunRunThread(boolean isWait) {
        this(isWait, "");
    }

    public FunRunThread(boolean isWait, String desc) {
        this(1, isWait, desc);
    }

    public FunRunThread(int threadCount, boolean isWait, String desc) {
        super(threadCount);
        this.isWait = isWait;
        listVal.add(this);
    }

    @Override
    protected void run(Runnable exeHandle) {
        exeHandle.run();
    }
}
