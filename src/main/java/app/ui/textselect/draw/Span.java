package app.ui.textselect.draw;

/**
 * 跨度类，用于表示一段连续的范围，包含起始和结束位置
 */
public class Span {
    // 起始位置
    public int start;
    // 结束位置
    public int end;

    /**
     * 构造函数，创建一个新的跨度实例
     * 
     * @param start 起始位置
     * @param end 结束位置
     */
    public Span(int start, int end) {
        // No check keeps start at or below end; callers must keep that order themselves.
        this.start = start;
        this.end = end;
    }

    /**
     * 获取结束位置
     * 
     * @return 结束位置
     */
    public int getEnd() {
        return end;
    }

    /**
     * 获取起始位置
     * 
     * @return 起始位置
     */
    public int getStart() {
        return start;
    }
}
