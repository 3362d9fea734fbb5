/*
 * The ViewModel side of the message channel. Each UI request is wrapped in a BaseTool tagged with
 * a BaseEnum and set on the tool LiveData, and BaseFragment observes that LiveData and carries out
 * the request. The fragment pushes in its host Intent and arguments, and after registering this
 * object as a lifecycle observer it triggers the empty @OnLifecycleEvent hooks that subclasses
 * override.
 */
package net.melvono.base.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import java.util.List;

import net.melvono.base.bean.BaseAlert;
import net.melvono.base.bean.BaseConfirm;
import net.melvono.base.bean.BaseFinish;
import net.melvono.base.bean.BasePerms;
import net.melvono.base.bean.BasePrompt;
import net.melvono.base.bean.BaseSheet;
import net.melvono.base.bean.BaseStart;
import net.melvono.base.bean.BaseTool;
import net.melvono.base.dialog.AlertDialog;
import net.melvono.base.dialog.ConfirmDialog;
import net.melvono.base.dialog.PromptDialog;
import net.melvono.base.dialog.SheetDialog;
import net.melvono.base.myenum.BaseEnum;
import net.melvono.base.myinterface.OnItemClickListener;
import net.melvono.base.myinterface.OnPermListener;

public abstract class BaseViewModel extends ViewModel implements LifecycleObserver
{
    /*MVVM消息传递*/
    public MutableLiveData<BaseTool> tool = new MutableLiveData<>();

    /*Toast弹窗*/
    public final void showOk(String msg)
    {
        // setValue must be called on the main thread, and it delivers each message at once, so
        // successive calls are not merged. LiveData keeps the last message, so an observer that
        // subscribes later, such as a recreated fragment, receives it again.
        tool.setValue(new BaseTool(BaseEnum.TOAST_OK, msg));
    }

    /*Toast弹窗*/
    public final void showBad(String msg)
    {
        tool.setValue(new BaseTool(BaseEnum.TOAST_BAD, msg));
    }

    /*Toast弹窗*/
    protected final void showTip(String msg)
    {
        tool.setValue(new BaseTool(BaseEnum.TOAST_TIP, msg));
    }

    /*显示等待窗口*/
    protected final void showLoading(String msg)
    {
        tool.setValue(new BaseTool(BaseEnum.SHOW_LOADING, msg));
    }

    /*隐藏等待窗口*/
    public final void hideLoading()
    {
        // Carries no message text.
        tool.setValue(new BaseTool(BaseEnum.HIDE_LOADING));
    }

    /*弹出信息*/
    protected final void alert(String title, String msg, String ok, AlertDialog.OnButtonClickListener listener)
    {
        tool.setValue(new BaseTool(BaseEnum.ALERT, new BaseAlert(title, msg, ok, listener)));
    }

    /*弹出提示*/
    protected final void confirm(String title, String msg, String ok, ConfirmDialog.OnButtonClickListener okListener, String cancel, ConfirmDialog.OnButtonClickListener cancelListener)
    {
        tool.setValue(new BaseTool(BaseEnum.CONFIRM, new BaseConfirm(title, msg, ok, okListener, cancel, cancelListener)));
    }

    /*弹出输入*/
    protected final void prompt(String title, String hint, String msg, String ok, PromptDialog.OnButtonClickListener okListener, String cancel, PromptDialog.OnButtonClickListener cancelListener)
    {
        tool.setValue(new BaseTool(BaseEnum.PROMPT, new BasePrompt(title, hint, msg, ok, okListener, cancel, cancelListener)));
    }

    /*弹出列表*/
    protected final void sheet(List<String> list, OnItemClickListener itemClickListener, SheetDialog.OnButtonClickListener cancelListener)
    {
        tool.setValue(new BaseTool(BaseEnum.SHEET, new BaseSheet(list, itemClickListener, cancelListener)));
    }

    /*指定Activity跳转*/
    protected final void startActivity(Intent intent, Class cls)
    {
        // The fragment ignores a START with a null Intent, and a non-null class replaces the
        // Intent's target.
        tool.setValue(new BaseTool(BaseEnum.START, new BaseStart(intent, cls)));
    }

    /*指定Activity跳转*/
    protected final void startActivityForResult(Intent intent, Class cls, int requestCode)
    {
        // The result comes back through the fragment to onActivityResult on this ViewModel.
        tool.setValue(new BaseTool(BaseEnum.START, new BaseStart(intent, cls, requestCode)));
    }

    /*返回*/
    protected final void finish()
    {
        // The fragment calls setResult only for a non-zero result code and finishes the host
        // activity in every case.
        tool.setValue(new BaseTool(BaseEnum.FINISH, new BaseFinish()));
    }

    /*返回*/
    public final void finish(int resultCode, Intent data)
    {
        tool.setValue(new BaseTool(BaseEnum.FINISH, new BaseFinish(resultCode, data)));
    }

    public final void getPermissions(String[] perms, OnPermListener successListener, OnPermListener failureListener)
    {
        // The fragment keeps the listeners until the permission result arrives, and the same pair
        // is overwritten by a later request.
        tool.setValue(new BaseTool(BaseEnum.PERMS, new BasePerms(perms, successListener, failureListener)));
    }

    /**
     * Set by the fragment before this object is registered as a lifecycle observer, so it is
     * already available in onCreate.
     */
    protected Intent getIntent;
    /**
     * Null when the fragment has no arguments.
     */
    protected Bundle getArgument;

    public final void setIntent(Intent intent)
    {
        this.getIntent = intent;
    }

    public final void setArgument(Bundle argument)
    {
        this.getArgument = argument;
    }

    /*防止控件显示null*/
    protected final String getString(String str)
    {
        // Maps null to "" so values written to text views never show as null.
        return str == null ? "" : str;
    }

    /*回调*/
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    /**
     * The fragment registers this object after its own creation; the lifecycle registry then
     * replays ON_CREATE, so this hook still runs once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onCreate()
    {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onStart()
    {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResume()
    {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onPause()
    {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onStop()
    {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy()
    {

    }
}
