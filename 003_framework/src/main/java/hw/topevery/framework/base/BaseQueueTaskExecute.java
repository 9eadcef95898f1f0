/*
 * A first-in, first-out buffer for the worker threads of BaseGlbTaskExecute. Producers call
 * enqueueQueue, which appends under a lock and then signals runResetEvent. Workers take items
 * singly through getDataValue or in batches through fillData. The lock and the deque exist only
 * after initAsyncTaskCollection runs, so every other member depends on it having been called
 * first.
 */
package hw.topevery.framework.base;

import hw.topevery.framework.system.IDisposable;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lombok.SneakyThrows;

public abstract class BaseQueueTaskExecute<T> extends BaseGlbTaskExecute<T> implements IDisposable {
	private Lock queueValueRl;
	protected ArrayDeque<T> queueValue;

	@Override
	public int getCount(){
		queueValueRl.lock();
		try{
			return queueValue.size();
		} finally {
			queueValueRl.unlock();
		}
	}
	
	public BaseQueueTaskExecute() {
		this(1);
	}
	
	public BaseQueueTaskExecute(int threadCount) {
		super(threadCount);
	}
	
	@Override
	protected void initAsyncTaskCollection(){
		queueValueRl = new ReentrantLock();
		queueValue = new ArrayDeque<T>(64);
	}
	
	@Override
	protected void threadExitClear(){
		super.threadExitClear();
		queueValue.clear();
	}
	
	/**
	 * 放入执行队列
	 */
	@SneakyThrows
	public void enqueueQueue(T obj){
		queueValueRl.lock();
		try{
			// Items are refused once isThreadWhileRun reports false, and @SneakyThrows lets the
			// checked exception escape without a throws clause.
			if(super.isThreadWhileRun()){
				queueValue.add(obj);
			}else{
				// 线程已销毁 禁止添加任务
				throw new Exception("ThreadWhileRun Exited Invoke EnqueueQueue Error!");
			}
		} finally {
			queueValueRl.unlock();
		}
		// 设置运行条件 执行状态
		runResetEvent.set();
	}
	@Override
	protected T getDataValue(){
		T obj = null;
		queueValueRl.lock();
		try{
			// An empty deque yields null, and because ArrayDeque refuses null elements, null here
			// can only mean empty.
			if(queueValue.size() <= 0) return obj;
			obj = queueValue.poll();
		} finally {
			queueValueRl.unlock();
		}
		return obj;
	}
	@Override
	public void fillData(List<T> targetList, int maxCount){
		queueValueRl.lock();
		try {
			T obj = null;
			// Moves at most maxCount items in arrival order and stops early when the deque
			// empties; a maxCount of zero or less adds nothing.
			for (int i = 0; i < maxCount; i++) {
				if(0 < queueValue.size()){
					obj = queueValue.poll();
					targetList.add(obj);
				}
				else{
					break;
				}
			}
		} finally {
			queueValueRl.unlock();
		}
	}
}
