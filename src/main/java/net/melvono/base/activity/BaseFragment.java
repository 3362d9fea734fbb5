/*
 * Gives the fragment a view binding and a ViewModel, both created by reflection from the
 * subclass's two type arguments. It also subscribes to the ViewModel's tool LiveData, so the
 * ViewModel can ask for toasts, a loading indicator, dialogs, activity starts, finishing and
 * permission requests without touching views. onCreateView builds the view once, and initFragment
 * runs the setup steps in a fixed order ending with the subclass's initData and initView. Two-way
 * binding helpers keep a TextView or CheckBox in sync with a MutableLiveData. A permission request
 * stores one success listener and one failure listener, and each is called at most once and then
 * cleared.
 */
package net.melvono.base.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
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
import net.melvono.base.myabstract.MyTextWatcher;
import net.melvono.base.myinterface.OnItemClickListener;
import net.melvono.base.myinterface.OnPermListener;
import net.melvono.base.utils.ByteDanceUtils;
import net.melvono.base.utils.DialogUtils;
import net.melvono.base.utils.LoadingUtils;
import net.melvono.base.utils.LogUtils;
import net.melvono.base.utils.ToastUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The runtime class's direct superclass must carry concrete type arguments, binding first and
 * ViewModel second; otherwise the reflective setup fails, the failure is logged, and binding or
 * viewModel stays null.
 */
public abstract class BaseFragment<B extends ViewBinding, M extends BaseViewModel> extends Fragment implements EasyPermissions.PermissionCallbacks
{
    /*Bind*/
    protected B binding;

    /*VM*/
    protected M viewModel;

    /*Data*/
    protected Intent getIntent;
    /**
     * Together with getIntent, filled by initFragment before initData runs; getArgument is null
     * when the fragment was given no arguments.
     */
    protected Bundle getArgument;
    /**
     * Kept in a field so onDestroy can remove exactly the instance that was registered.
     */
    private Observer<BaseTool> observer;

    /*Perm*/
    private static final int PERMISSION_REQUEST = 1;
    /**
     * Only one pair is held, so a second permission request before the first answers replaces the
     * first request's listeners.
     */
    private OnPermListener successListener;
    private OnPermListener failureListener;

    /**
     * Cached root view that is reused when the fragment's view is created again.
     */
    private View baseLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The first call inflates and initializes; later calls return the cached view.
        if (baseLayout == null)
        {
            // Called before inflation, so the layout is inflated after whatever density it sets.
            ByteDanceUtils.setDensityValue(this);
            initContentView();
            // Runs only together with the first inflation, so setup is not repeated when the view
            // is recreated.
            initFragment();
        }
        else if (baseLayout.getParent() instanceof ViewGroup)
        {
            ((ViewGroup) baseLayout.getParent()).removeView(baseLayout);
        }
        // Null if the reflective inflation failed.
        return baseLayout;
    }

    /**
     * ViewModel comes first because the next steps push data into it or observe it; initLiveData
     * needs a non-null viewModel. The lifecycle observer is added last, so the intent and
     * arguments are already set when the ViewModel's onCreate hook runs.
     */
    protected void initFragment()
    {
        /*初始化加载*/
        initViewModel();
        initIntent();
        initArgument();
        initLiveData();
        initData();
        initView();
        initLifeCycle();
    }

    /**
     * Lets subclasses check whether the view has been inflated yet.
     */
    protected final View getBaseLayout()
    {
        return baseLayout;
    }

    @Override
    public void onDestroy()
    {
        // observeForever is not tied to any lifecycle, so the observer must be removed by hand;
        // otherwise the retained ViewModel would keep calling into a destroyed fragment.
        removeLiveData();
        super.onDestroy();
    }

    /*绑定控件*/
    private void initContentView()
    {
        try
        {
            // Read from the runtime class, so it is the subclass's declaration, e.g.
            // BaseFragment<FooBinding, FooViewModel>.
            Type type = getClass().getGenericSuperclass();
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type[] types = parameterizedType.getActualTypeArguments();
            Class<?> clz = (Class<?>) types[0];
            // Generated view binding classes have a static inflate(LayoutInflater) method, so
            // invoke is called with a null receiver.
            Method method = clz.getMethod("inflate", LayoutInflater.class);
            method.setAccessible(true);
            binding = (B) method.invoke(null, getLayoutInflater());
            baseLayout = binding.getRoot();
        }
        catch (Exception e)
        {
            LogUtils.e(e);
        }
    }

    /*绑定ViewModel*/
    private void initViewModel()
    {
        try
        {
            Type type = getClass().getGenericSuperclass();
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type[] types = parameterizedType.getActualTypeArguments();
            // Scoped to this fragment, so the same instance is returned across configuration
            // changes for as long as the fragment's ViewModel store exists.
            Class<M> clz = (Class<M>) types[1];
            viewModel = ViewModelProviders.of(this).get(clz);
        }
        catch (Exception e)
        {
            LogUtils.e(e);
        }
    }

    private void initIntent()
    {
        // Needs the fragment to be attached, which holds while onCreateView runs.
        getIntent = getActivity().getIntent();
        if (viewModel != null)
            viewModel.setIntent(getIntent);
    }

    private void initArgument()
    {
        getArgument = getArguments();
        if (viewModel != null)
            viewModel.setArgument(getArgument);
    }

    /*关联VM生命周期*/
    private void initLifeCycle()
    {
        if (viewModel != null)
        {
            // The registry replays events up to the current state, so the ViewModel's earlier
            // hooks such as onCreate still fire.
            getLifecycle().addObserver(viewModel);
        }
    }

    /*实现ViewModel 和 V 之间的交互*/
    private void initLiveData()
    {
        observer = new Observer<BaseTool>()
        {
            @Override
            public void onChanged(BaseTool tool)
            {
                // Each message is routed by its BaseEnum tag; a tag not listed here does nothing.
                switch (tool.getAnEnum())
                {
                    case TOAST_OK:
                        showOk(tool.getMsg());
                        break;
                    case TOAST_BAD:
                        showBad(tool.getMsg());
                        break;
                    case TOAST_TIP:
                        showTip(tool.getMsg());
                        break;
                    case SHOW_LOADING:
                        showLoading(tool.getMsg());
                        break;
                    case HIDE_LOADING:
                        hideLoading();
                        break;
                    case ALERT:
                        BaseAlert alert = tool.getAlert();
                        alert(alert.getTitle(), alert.getMsg(), alert.getOk(), alert.getListener());
                        break;
                    case CONFIRM:
                        BaseConfirm confirm = tool.getConfirm();
                        confirm(confirm.getTitle(), confirm.getMsg(), confirm.getOk(), confirm.getOkListener(), confirm.getCancel(), confirm.getCancelListener());
                        break;
                    case PROMPT:
                        BasePrompt prompt = tool.getPrompt();
                        prompt(prompt.getTitle(), prompt.getHint(), prompt.getMsg(), prompt.getOk(), prompt.getOkListener(), prompt.getCancel(), prompt.getCancelListener());
                        break;
                    case SHEET:
                        BaseSheet sheet = tool.getSheet();
                        sheet(sheet.getList(), sheet.getListener(), sheet.getCancelListener());
                        break;
                    case START:
                        BaseStart start = tool.getStart();
                        Intent intent = start.getIntent();
                        Class aClass = start.getCls();
                        int requestCode = start.getRequestCode();
                        // A START without an Intent is ignored; a class, when given, overrides the
                        // Intent's target.
                        if (intent != null)
                        {
                            if (aClass != null)
                                intent.setClass(getActivity(), aClass);
                            // -1 means no result is expected; any other code starts for a result
                            // that comes back through onActivityResult.
                            if (requestCode == -1)
                                startActivity(intent);
                            else
                                startActivityForResult(intent, requestCode);
                        }
                        break;
                    case FINISH:
                        BaseFinish finish = tool.getFinish();
                        int resultCode = finish.getResultCode();
                        Intent data = finish.getData();
                        // A result code of 0, which equals Activity.RESULT_CANCELED, skips
                        // setResult; either way the whole host activity finishes, not just this
                        // fragment.
                        if (resultCode != 0 && data == null)
                            getActivity().setResult(resultCode);
                        if (resultCode != 0 && data != null)
                            getActivity().setResult(resultCode, data);
                        getActivity().finish();
                        break;
                    case PERMS:
                        BasePerms perms = tool.getPerms();
                        getPermissions(perms.getPerms(), perms.getSuccessListener(), perms.getFailureListener());
                        break;
                }
            }
        };
        // A forever observer stays active in every lifecycle state, so messages reach the fragment
        // even when it is not started.
        viewModel.tool.observeForever(observer);
    }

    private void removeLiveData()
    {
        if (observer != null)
            viewModel.tool.removeObserver(observer);
    }

    /*双向绑定*/
    protected final void dataBinding(final TextView textView, final MutableLiveData<String> liveData)
    {
        /*空判断*/
        if (liveData.getValue() == null) liveData.setValue("");
        /*数据 -> 控件*/
        textView.setText(liveData.getValue());
        // Observing with this fragment as owner stops delivery once the fragment is destroyed.
        liveData.observe(this, new Observer<String>()
        {
            // Text is compared after trimming and with null mapped to "", so a value the watcher
            // below just wrote does not call setText again and loop. Example: typing "ab" sets the
            // LiveData to "ab", and the observer then finds equal text.
            @Override
            public void onChanged(String s)
            {
                /*防止死循环*/
                if (!textView.getText().toString().trim().equals(getString(s).trim()))
                {
                    String string = getString(s);
                    textView.setText(string);
                    // The cursor goes to the end of the new text rather than staying where setText
                    // leaves it.
                    if (textView instanceof EditText)
                    {
                        ((EditText) textView).setSelection(string.length());
                    }
                }
            }
        });

        /*控件 -> 数据*/
        textView.addTextChangedListener(new MyTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable)
            {
                // Writes only on a real difference, so text that came from the LiveData is not
                // stored back again.
                if (!editable.toString().equals(liveData.getValue()))
                    liveData.setValue(editable.toString());
            }
        });
    }

    /*双向绑定*/
    protected final void dataBinding(final CheckBox checkBox, final MutableLiveData<Boolean> liveData)
    {
        /*空判断*/
        if (liveData.getValue() == null) liveData.setValue(false);
        /*数据 -> 控件*/
        checkBox.setChecked(liveData.getValue());
        // The value was initialized to false above; it is unboxed in both comparisons below.
        liveData.observe(this, new Observer<Boolean>()
        {
            @Override
            public void onChanged(Boolean aBoolean)
            {
                // Setting only on a change stops the checkbox listener and this observer from
                // triggering each other.
                if (aBoolean != checkBox.isChecked())
                    checkBox.setChecked(aBoolean);
            }
        });

        /*控件 -> 数据*/
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // Compares with the current value so a state that came from the LiveData is not
                // written back.
                if (b != liveData.getValue())
                    liveData.setValue(b);
            }
        });
    }

    /**
     * These helpers pass the host activity to the utilities, so they need the fragment to be
     * attached.
     */
    protected final void showOk(String msg)
    {
        ToastUtils.showOk(getActivity(), msg);
    }

    protected final void showBad(String msg)
    {
        ToastUtils.showBad(getActivity(), msg);
    }

    protected final void showTip(String msg)
    {
        ToastUtils.showTip(getActivity(), msg);
    }

    protected final void showLoading(String msg)
    {
        LoadingUtils.showProgress(getActivity(), msg);
    }

    protected final void hideLoading()
    {
        LoadingUtils.hideProgress();
    }

    /**
     * Dialog helpers that the observer calls with the fields unpacked from BaseAlert, BaseConfirm,
     * BasePrompt and BaseSheet messages.
     */
    protected final void alert(String title, String msg, String ok, AlertDialog.OnButtonClickListener onButtonClickListener)
    {
        DialogUtils.alert(getActivity(), title, msg, ok, onButtonClickListener);
    }

    protected final void confirm(String title, String msg, String ok, ConfirmDialog.OnButtonClickListener okListener, String cancel, ConfirmDialog.OnButtonClickListener cancelListener)
    {
        DialogUtils.confirm(getActivity(), title, msg, ok, okListener, cancel, cancelListener);
    }

    protected final void prompt(String title, String hint, String msg, String ok, PromptDialog.OnButtonClickListener okListener, String cancel, PromptDialog.OnButtonClickListener cancelListener)
    {
        DialogUtils.prompt(getActivity(), title, hint, msg, ok, okListener, cancel, cancelListener);
    }

    protected final void sheet(List<String> list, OnItemClickListener itemClickListener, SheetDialog.OnButtonClickListener cancelListener)
    {
        DialogUtils.sheet(getActivity(), list, itemClickListener, cancelListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The call passes results on, so a request started from the ViewModel gets its answer back
        // in the ViewModel.
        viewModel.onActivityResult(requestCode, resultCode, data);
    }

    /*获取权限*/
    public final void getPermissions(String[] perms, OnPermListener successListener, OnPermListener failureListener)
    {
        // The listeners are stored before the check, because the answer arrives later through the
        // permission callbacks.
        this.successListener = successListener;
        this.failureListener = failureListener;
        // Request code PERMISSION_REQUEST (1) tags this request so the callbacks below can pick it
        // out.
        if (!EasyPermissions.hasPermissions(getActivity(), perms))
        {
            EasyPermissions.requestPermissions(this, "应用需要获取相关权限", PERMISSION_REQUEST, perms);
        }
        else
        {
            // Already granted: success runs at once and is cleared, and the failure listener stays
            // stored.
            if (this.successListener != null)
            {
                this.successListener.callback();
                this.successListener = null;
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this class's own request code is handled; other codes are just passed to super.
        if (requestCode == PERMISSION_REQUEST)
        {
            for (int result : grantResults)
            {
                // A single denial reports the whole requested list as denied and skips
                // EasyPermissions. An empty result array, as when a request is interrupted, passes
                // straight to EasyPermissions.
                if (Integer.valueOf(result) != PackageManager.PERMISSION_GRANTED)
                {
                    onPermissionsDenied(requestCode, Arrays.asList(permissions));
                    return;
                }
            }
            // Reached only when every result is granted; EasyPermissions then calls
            // onPermissionsGranted.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms)
    {
        // The success listener runs once and is then cleared, so a repeated callback does nothing.
        if (requestCode == PERMISSION_REQUEST)
        {
            if (this.successListener != null)
            {
                this.successListener.callback();
                this.successListener = null;
            }
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms)
    {
        if (requestCode == PERMISSION_REQUEST)
        {
            // A stored failure listener takes precedence; the default error dialog appears only
            // when none was given.
            if (this.failureListener != null)
            {
                this.failureListener.callback();
                this.failureListener = null;
            }
            else
            {
                DialogUtils.showPermissionErrorDialog(this.getActivity());
            }
        }
    }

    /*防止控件显示null*/
    protected final String getString(String str)
    {
        // Overloads Fragment.getString(int) by its parameter type and maps null to "" for text
        // views.
        return str == null ? "" : str;
    }

    /*初始化Data*/
    protected abstract void initData();

    /*初始化View*/
    protected abstract void initView();
}
