package hw.topevery.framework;

public interface ActionPlus<TPara, TResult> {

    /**
     * 行为执行核心
     * @param para 参数
     */
    TResult executeCore(TPara para);
}
