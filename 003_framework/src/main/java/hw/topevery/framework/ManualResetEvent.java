/*
 * A gate that threads block on until another thread opens it: waitOne parks callers on a shared
 * monitor while the volatile flags show it shut, set opens it and wakes all waiters, reset shuts
 * it again, and close opens it permanently so set and reset no longer act.
 */
package hw.topevery.framework;

import hw.topevery.framework.util.LogUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @NAME ManualResetEvent
 * @DESCRIPTION 手动闸门,外部手动把状态置为OPEN或close
 */

public class ManualResetEvent{
    private static final Logger log = LoggerFactory.getLogger(ManualResetEvent.class);
    
    //关闭
    private volatile boolean isClose = false;
    
    //对象锁
    private final Object monitor = new Object();
    
    // 多线程间的可见性表示,true为通过.
    private volatile boolean open;
    
    public ManualResetEvent(boolean initialState) {
        this.open = initialState;
    }
    
    /**
     * @METHOD waitOne
     * @DESCRIPTION 等待闸门打开,无超时
     * @return boolean 是否进行了等待
     */
    public boolean waitOne()
    {
        return waitOne(0);
    }
    
    
    // 等待, millis 不大于0时一直等待
    public boolean waitOne(final long millis) {
        if (isClose || open) {
            return false;  // 如果是true则通过.
        } else {
            // 否则进入等待.
            synchronized (monitor) {
                try {
                    // Rechecking under the lock matters because set writes open before taking the
                    // monitor, so a set landing between the two checks is seen here rather than
                    // its notify being missed.
                    if (isClose || open) {
                        return false;  // 持锁再查, 等待前已打开则通过.
                    }
                    // For example waitOne(0) or waitOne(-5) wait until notified, while
                    // waitOne(200) gives up after about 200 ms.
                    if(millis > 0){
                        monitor.wait(millis);
                    }else{
                        monitor.wait();  // 此时需要通知过后才能通过.
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                    Thread.currentThread().interrupt();
                }
                // True only reports that the caller waited, whether woken, timed out or
                // interrupted.
                return true;
            }
        }
        
    }
    
    //打开闸门
    public void set() {
        if(!isClose) {
            // 先将状态设置为true, 再获取monitor锁进行通知.
            open = true;
            synchronized (monitor) {
                monitor.notifyAll(); //所有
            }
        }
    }
    
    //重置状态
    public void reset() {
        if(!isClose) {
            // Later waiters block again until the next set.
            this.open = false;
        }
    }
    
    public void close(){
        // 先将状态设置为关闭并放行, 再获取monitor锁进行通知.
        isClose = true;
        open = true;
        synchronized (monitor) {
            monitor.notifyAll(); //所有
        }
    }
}
