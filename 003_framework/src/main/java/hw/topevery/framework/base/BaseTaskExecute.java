/*
 * Base for background workers. The constructor runs init, then initAsyncTaskCollection, then
 * starts the requested number of threads (at least one), and then registers the instance in the
 * static listValue under a lock. Each thread runs the subclass's threadWhileRun loop and then
 * threadExit, while dispose clears the run flag and calls threadExit directly. threadExit does its
 * cleanup only for the first caller: it unregisters the instance, interrupts the threads, closes
 * the wait event and calls threadExitClear.
 */
package hw.topevery.framework.base;

import hw.topevery.framework.ManualResetEvent;
import hw.topevery.framework.system.IDisposable;
import hw.topevery.framework.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseTaskExecute implements IDisposable {
	/**
	 * Guards listValue, a plain ArrayList shared by all instances, for both add and remove.
	 */
	private static final Lock listValueRl = new ReentrantLock();
    public static final List<BaseTaskExecute> listValue = new ArrayList<BaseTaskExecute>();
    /**
     * Gives each instance a distinct number in its default name, for example
     * TaskExecuteThread.3$MyTask.
     */
    private static final AtomicInteger nameIndex = new AtomicInteger();
    
    private String name;
    public boolean isThreadWhileRun(){
    	return isThreadWhileRun;
    }
    public abstract int getCount();
    /**
     * 获取 运行名称
     */
    public String getName(){
    	return name;
    }
    /**
     * 设置 运行名称
     * @param name   名称值
     */
    public void setName(String name){
    	this.name = name;
    }
    /**
     * 获取线程数量
     */
    public int getThreadCount(){
    	return listRunThread.size();
    }
    /**
     * 可等待的事件
     */
    protected ManualResetEvent runResetEvent;
    /**
     * 工作线程
     */
    private List<Thread> listRunThread;
    /**
     * 是否可以退出 线程 （必要性）
     */
    private boolean canThreadExit;
    /**
     * 是否继续运行 线程
     */
    private volatile boolean isThreadWhileRun;
    
    public BaseTaskExecute() {
		this(1);
	}
	
	public BaseTaskExecute(int threadCount) {
		// Order matters: init creates the thread list, event and run flag that the threads started
		// next depend on, and the subclass's task collection must exist before those threads read
		// from it.
		init();
		initAsyncTaskCollection();
		// A count of zero or less is raised to one, so every instance has at least one worker
		// thread.
		initAsyncWorkThread(threadCount <= 0 ? 1 : threadCount);
		listValueRl.lock();
		try {
			listValue.add(this);
		} finally {
			listValueRl.unlock();
		}
	}
	
	protected void init(){
		setName(String.format("%s.%s$%s", "TaskExecuteThread",nameIndex.incrementAndGet(),this.getClass()
                .getSimpleName()));
		canThreadExit = true;
		isThreadWhileRun = true;
		runResetEvent = new ManualResetEvent(false);
		listRunThread = new ArrayList<Thread>();
	}
	/**
	 * 启动 异步线程
	 */
	private void initAsyncWorkThread(int threadCount){
		// 工作线程
		for (int i = 0; i < threadCount; i++) {
			Thread t = new Thread(() -> {
				threadWhileRun();
				threadExit();
			});
			// Each thread name adds its index to the instance name, for example
			// TaskExecuteThread.3$MyTask^{0}.
			t.setName(String.format("%s^{%s}", getName(), i));
            t.start();
            listRunThread.add(t);
		}
	}

	/**
	 * 异步线程 队列 初始化
	 */
	protected abstract void initAsyncTaskCollection();

	/**
	 * 线程运行逻辑
	 */
	protected abstract void threadWhileRun();
	
	/**
	 * 异步线程结束
	 */
	public void threadWhileRunExit(){
		isThreadWhileRun = false;
	}

	@Override
	public void dispose(){
		threadWhileRunExit();
		threadExit();
	}
	
	private void threadExit() {
		// 线程锁定
		boolean canInvoke = false;
		synchronized (this) {
			// Every worker thread and dispose call threadExit, and this flag, checked and cleared
			// under the lock, lets only the first caller run the cleanup.
			if(canThreadExit){
				canThreadExit = false;
				canInvoke = true;
			}
		}
		if(canInvoke){
			listValueRl.lock();
			try {
				listValue.remove(this);
			} finally {
				listValueRl.unlock();
			}
			
			try {
				for (Thread i : listRunThread) {
					try {
						i.interrupt();
					} catch (Exception ex) {
						LogUtil.error(ex);
					}
				}
				runResetEvent.close();
			} catch (Exception ex) {
				LogUtil.error(ex);
			} finally {
				listRunThread.clear();
				runResetEvent = null;
			}

			try {
				threadExitClear();
			} catch (Exception ex) {
				LogUtil.error(ex);
			}
		}
	}
	
	protected void threadExitClear(){
		
	}
	
	@Override
	public boolean equals(Object obj){
		BaseTaskExecute val = (BaseTaskExecute)obj;
		// listValue.remove locates this instance through this case-insensitive name comparison.
		return val.getName().equalsIgnoreCase(this.getName());
	}
	@Override
	public int hashCode(){
		return getName().hashCode();
	}
}
