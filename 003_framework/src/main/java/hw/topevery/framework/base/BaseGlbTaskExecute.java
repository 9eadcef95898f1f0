/*
 * Worker-thread base that pulls items one at a time from getDataValue and passes each through a
 * validator, the run logic, an error handler and a completion hook. Each worker thread started by
 * BaseTaskExecute loops in threadWhileRun until the run flag is cleared. When no item is
 * available, it resets the shared event and waits up to two seconds before polling again.
 * executeState counts the items currently inside run across all threads, so zero means no worker
 * is busy.
 */
package hw.topevery.framework.base;

import hw.topevery.framework.util.LogUtil;

import java.util.List;

public abstract class BaseGlbTaskExecute<T> extends BaseTaskExecute {
	private volatile int executeState;

	/**
	 * 获取执行状态
	 */
	public int getExecuteState(){
		return executeState;
	}
	
	public BaseGlbTaskExecute() {
		this(1);
	}
	
	public BaseGlbTaskExecute(int threadCount) {
		super(threadCount);
	}
	
	protected void init(){
		super.init();
		// init runs from the base constructor before any worker thread starts, so the counter is
		// zero before a thread can change it.
		executeState = 0;
	}
	
	/**
	 * 获取执行数据
	 */
	protected abstract T getDataValue();
	/**
	 * 填充数据到集合
	 * @param targetList  填充到目标
	 * @param maxCount    最大填充数量
	 */
	public abstract void fillData(List<T> targetList,int maxCount);
	@Override
	protected void threadWhileRun(){
		while (isThreadWhileRun()) {
			T obj = getDataValue();
			if(obj != null){
				if(tryRunValidator(obj)){
					boolean isSuccess = true;
					try
	                {
	                    // 标记当前 当前执行状态 为执行中
						synchronized (this) { executeState++; }
	                    run(obj);
	                }catch (Exception ex){
	                    tryRunError(obj,ex);
	                    isSuccess = false;
	                }finally{
	                    // The finally block reaches runOver after success and after runError
	                    // alike, and tryRunOver logs runOver's own exceptions so the loop keeps
	                    // going.
	                    tryRunOver(obj,isSuccess);
	                    synchronized (this) { executeState--; }
	                }
				}
			}else{
				try {
					runResetEvent.reset();
					// Resetting and then waiting lets a producer wake the idle threads by setting
					// runResetEvent; on timeout the loop simply polls again.
					runResetEvent.waitOne(2000L);
				} catch (Exception ex) {
					LogUtil.error(ex);
				}
			}
		}
	}
	/**
	 * 执行逻辑
	 */
	protected abstract void run(T obj);
	
	protected boolean tryRunValidator(T obj) {
		boolean result = false;
        try
        {
            // An exception from the validator counts as false, so that item is skipped.
            result = runValidator(obj);
        }
        catch (Exception ex)
        {
            // 记录异常
            LogUtil.error(ex);
        }
        return result;
	}
	/**
	 * 验证是否执行该逻辑
	 */
	protected boolean runValidator(T obj){
		return true;
	}
	
	protected void tryRunOver(T obj,boolean isSuccess){
		try
        {
			runOver(obj,isSuccess);
        }catch (Exception ex){
            // 记录异常
            LogUtil.error(ex);
        }
	}
	/**
	 * 结束
	 */
	protected void runOver(T obj,boolean isSuccess){
		
	}
	
	protected void tryRunError(T obj, Exception exp){
		runError(obj, exp);
	}
	/**
	 * 执行 发生异常操作
	 */
	protected void runError(T obj, Exception ex){
		LogUtil.error(ex);
	}
}
