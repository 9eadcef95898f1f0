package hw.topevery.framework;

public interface Action<TPara> {

    /**
     * 行为执行核心
     * @param para 行为参数
     */
    void executeCore(TPara para);
}
