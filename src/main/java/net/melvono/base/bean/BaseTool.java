/*
 * Wraps one request as a BaseEnum kind plus a payload: either a plain message or one of the alert,
 * confirm, prompt, sheet, start, finish or permission descriptors. Each constructor sets the kind
 * and a single payload and leaves every other payload null. Whoever reads it should use the getter
 * that matches the kind. Setters can fill more fields later, and nothing here checks them against
 * the kind.
 */
package net.melvono.base.bean;

import net.melvono.base.myenum.BaseEnum;

public class BaseTool {

    /**
     * Stored without any check that the matching payload field is non-null.
     */
    private BaseEnum anEnum;
    private String msg;
    private BaseAlert alert;
    private BaseConfirm confirm;
    private BasePrompt prompt;
    private BaseSheet sheet;
    private BaseStart start;
    private BaseFinish finish;
    private BasePerms perms;

    /**
     * Kind-only form; every payload field stays null.
     */
    public BaseTool(BaseEnum anEnum) {
        this.anEnum = anEnum;
    }

    /**
     * Fills msg. A bare null as the second argument will not compile without a cast, because nine
     * constructors take one reference argument after the kind.
     */
    public BaseTool(BaseEnum anEnum, String msg) {
        this.anEnum = anEnum;
        this.msg = msg;
    }

    public BaseTool(BaseEnum anEnum, BaseAlert alert) {
        this.anEnum = anEnum;
        this.alert = alert;
    }

    public BaseTool(BaseEnum anEnum, BaseConfirm confirm) {
        this.anEnum = anEnum;
        this.confirm = confirm;
    }

    public BaseTool(BaseEnum anEnum, BasePrompt prompt) {
        this.anEnum = anEnum;
        this.prompt = prompt;
    }

    public BaseTool(BaseEnum anEnum, BaseSheet sheet) {
        this.anEnum = anEnum;
        this.sheet = sheet;
    }

    public BaseTool(BaseEnum anEnum, BaseStart start) {
        this.anEnum = anEnum;
        this.start = start;
    }

    public BaseTool(BaseEnum anEnum, BaseFinish finish) {
        this.anEnum = anEnum;
        this.finish = finish;
    }

    public BaseTool(BaseEnum anEnum, BasePerms perms) {
        this.anEnum = anEnum;
        this.perms = perms;
    }

    public BaseEnum getAnEnum() {
        return anEnum;
    }

    /**
     * Changing the kind does not clear or check the payload already set.
     */
    public void setAnEnum(BaseEnum anEnum) {
        this.anEnum = anEnum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BaseAlert getAlert() {
        return alert;
    }

    public void setAlert(BaseAlert alert) {
        this.alert = alert;
    }

    public BaseConfirm getConfirm() {
        return confirm;
    }

    public void setConfirm(BaseConfirm confirm) {
        this.confirm = confirm;
    }

    public BasePrompt getPrompt() {
        return prompt;
    }

    public void setPrompt(BasePrompt prompt) {
        this.prompt = prompt;
    }

    public BaseSheet getSheet() {
        return sheet;
    }

    public void setSheet(BaseSheet sheet) {
        this.sheet = sheet;
    }

    public BaseStart getStart() {
        return start;
    }

    public void setStart(BaseStart start) {
        this.start = start;
    }

    public BaseFinish getFinish() {
        return finish;
    }

    public void setFinish(BaseFinish finish) {
        this.finish = finish;
    }

    public BasePerms getPerms() {
        return perms;
    }

    public void setPerms(BasePerms perms) {
        this.perms = perms;
    }
}
