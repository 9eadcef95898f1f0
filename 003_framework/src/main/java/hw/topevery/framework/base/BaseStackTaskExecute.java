/*
 * A last-in, first-out version of the same worker buffer. pushStack adds an item under a lock and
 * signals runResetEvent, while getDataValue and fillData pop the most recently pushed items first.
 * Every access to the stack goes through one ReentrantLock, which initAsyncTaskCollection creates
 * together with the stack. That method therefore has to run before any other member is used.
 */
package hw.topevery.framework.base;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseStackTaskExecute<T> extends BaseGlbTaskExecute<T> {
	private Lock stackValueRl;
    private Stack<T> stackValue;

    @Override
	public int getCount()
    {
    	int result = 0;
		stackValueRl.lock();
		try {
			result = stackValue.size();
		} finally {
			stackValueRl.unlock();
		}
		return result;
    }

    public int getStackCount()
    {
    	return getCount();
    }
    
    public BaseStackTaskExecute() {
		this(1);
	}
	
	public BaseStackTaskExecute(int threadCount) {
		super(threadCount);
	}
	
	@Override
	protected void initAsyncTaskCollection(){
		stackValueRl = new ReentrantLock();
    	stackValue = new Stack<T>();
	}
	
	@Override
	protected void threadExitClear() {
		super.threadExitClear();
		stackValue.clear();
	}
	
	/**
	 * 放入执行队列
	 */
	public void pushStack(T obj) throws Exception{
		stackValueRl.lock();
		try{
			// Pushes are refused with an exception once isThreadWhileRun is false, and the lock is
			// still released by the finally block.
			if(isThreadWhileRun()){
				stackValue.push(obj);
            }
            else
            {
                // 线程已销毁 禁止添加任务
                throw new Exception("ThreadWhileRun Exited Invoke EnqueueQueue Error!");
        	}
		}finally{
			stackValueRl.unlock();
		}
		// 设置运行条件 执行状态
		runResetEvent.set();
	}
	@Override
	protected T getDataValue(){
		T obj = null;
		// 数据缓冲池锁定
		stackValueRl.lock();
		try {
			// Returns null when the stack is empty, so a caller cannot tell an empty stack from a
			// null that was pushed.
			if (stackValue.size() > 0) {
				obj = stackValue.pop();
			}
		} finally {
			stackValueRl.unlock();
		}
		return obj;
	}
	@Override
	public void fillData(List<T> targetList, int maxCount){
		stackValueRl.lock();
        try
        {
            T obj = null;
            // Pops up to maxCount items, newest first: with A, B and C pushed and a maxCount of 2,
            // targetList receives C then B, and A stays on the stack.
            for (int i = 0; i < maxCount; i++)
            {
                if (0 < stackValue.size())
                {
                    obj = stackValue.pop();
                    targetList.add(obj);
                }
                else
                {
                    break;
                }
            }
        }
        finally { stackValueRl.unlock(); }
	}
}
