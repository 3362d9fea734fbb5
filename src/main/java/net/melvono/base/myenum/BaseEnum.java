/*
 * Action codes for UI commands, each with an int id and a Chinese label. Ids are grouped by tens:
 * toasts 0–2, loading overlay 10–11, dialogs 20–23, page and permission actions 30–32.
 */
package net.melvono.base.myenum;

public enum BaseEnum {

    TOAST_OK(0, "成功吐司"),
    TOAST_BAD(1, "失败吐司"),
    TOAST_TIP(2, "警告吐司"),
    SHOW_LOADING(10, "显示遮罩层"),
    HIDE_LOADING(11, "隐藏遮罩层"),
    ALERT(20, "提示框"),
    CONFIRM(21, "确认框"),
    PROMPT(22, "输入框"),
    SHEET(23, "列表选择框"),
    START(30, "打开页面"),
    FINISH(31, "关闭页面"),
    PERMS(32, "动态权限");

    private int id;
    private String name;

    private BaseEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * Setters change the single shared constant for the whole process.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
