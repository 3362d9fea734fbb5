/*
 * Generic base activity that builds its view binding and view model from the subclass's type
 * arguments, then runs a fixed setup sequence in onCreate. The view model drives the UI through
 * one LiveData of BaseTool commands. An observer, registered for the activity's whole life, turns
 * each command into a toast, a loading indicator, a dialog, an activity start, a finish or a
 * permission request. dataBinding links text views and check boxes both ways with MutableLiveData
 * fields. Permission requests keep one pair of one-shot listeners and route results through the
 * EasyPermissions callbacks.
 */
package net.melvono.base.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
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
import net.melvono.base.utils.ActivityUtils;
import net.melvono.base.utils.ByteDanceUtils;
import net.melvono.base.utils.DialogUtils;
import net.melvono.base.utils.ImmersionUtils;
import net.melvono.base.utils.LoadingUtils;
import net.melvono.base.utils.LogUtils;
import net.melvono.base.utils.ToastUtils;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity<B extends ViewBinding, M extends BaseViewModel> extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Kept so removeLiveData can detach the same instance that was passed to observeForever, which
     * has no owner to remove it automatically.
     */
    private Observer<BaseTool> observer;
    /**
     * Launching intent captured in initIntent and also handed to the view model.
     */
    protected Intent getIntent;
    /**
     * One-shot callbacks for the latest getPermissions call; a newer call overwrites them, and
     * each is nulled after it runs.
     */
    private OnPermListener successListener;
    private OnPermListener failureListener;
    /**
     * Request code given to EasyPermissions; the permission callbacks below ignore results with
     * any other code.
     */
    private static final int PERMISSION_REQUEST = 1;
    public B binding;
    protected M viewModel;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance with ActivityUtils; onDestroy removes it again.
        ActivityUtils.addActivity(this);
        ByteDanceUtils.setDensityValue(this);

        // Order matters: initContentView sets binding and initViewModel sets viewModel before
        // initIntent, initLiveData and initLifeCycle read it, and the subclass hooks initData and
        // initView run last, with both ready.
        initStatusBar();
        initContentView();
        initViewModel();
        initIntent();
        initLiveData();
        initData();
        initView();
        initLifeCycle();
    }


    @Override
    protected void onDestroy() {
        // Detaches the forever observer so the view model's LiveData, which can outlive this
        // activity, no longer holds a reference to it.
        removeLiveData();
        ActivityUtils.removeActivity(this);
        System.gc();
        System.runFinalization();
        super.onDestroy();
    }


    /**
     * Overridable status bar setup; it runs before the content view is set.
     */
    protected void initStatusBar() {
        ImmersionUtils.initImmersion(this, false, false, true);
    }


    // Inflates the binding class given as the first type argument via its static inflate(LayoutInflater)
    private void initContentView() {
        try {
            // Only the direct superclass is inspected. A subclass of a concrete subclass gets a
            // plain Class here, so the cast throws; the exception is only logged and binding stays
            // null.
            Type type = getClass().getGenericSuperclass();
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            Class<B> clz = (Class<B>) types[0];
            // Generated view binding classes expose a static inflate(LayoutInflater), so it is
            // invoked with a null receiver.
            Method method = clz.getMethod("inflate", LayoutInflater.class);
            method.setAccessible(true);
            binding = (B) method.invoke(null, getLayoutInflater());
            setContentView(binding.getRoot());
            // Hands the inflated root to subclasses so they can find shared title bar views.
            initTitleView(binding.getRoot());
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    // Creates the view model of the class given as the second type argument
    private void initViewModel() {
        try {
            Type type = getClass().getGenericSuperclass();
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            // Second type argument, under the same direct-superclass rule as initContentView; on
            // failure viewModel stays null, which initIntent and initLifeCycle check for.
            Class<M> clz = (Class<M>) types[1];
            // The provider scopes the view model to this activity, so the same instance is
            // returned after a configuration change.
            viewModel = ViewModelProviders.of(this).get(clz);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    private void initIntent() {
        getIntent = getIntent();
        if (viewModel != null) {
            viewModel.setIntent(getIntent);
        }
    }


    private void initLifeCycle() {
        if (viewModel != null) {
            // Lets the view model receive this activity's lifecycle events.
            getLifecycle().addObserver(viewModel);
        }
    }


    private void initLiveData() {
        // Each BaseTool carries an enum that selects which payload getter is read; each case reads
        // only the payload that matches it.
        observer = new Observer<BaseTool>() {
            @Override
            public void onChanged(BaseTool tool) {
                switch (tool.getAnEnum()) {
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
                        Class cls = start.getCls();
                        int requestCode = start.getRequestCode();

                        // A start with a null intent is ignored. A non-null cls overrides the
                        // intent's target. A requestCode of -1 means a plain start; any other
                        // value starts for a result, which comes back through onActivityResult to
                        // the view model.
                        if (intent != null) {
                            if (cls != null) {
                                intent.setClass(BaseActivity.this, cls);
                            }
                            if (requestCode == -1) {
                                startActivity(intent);
                            } else {
                                startActivityForResult(intent, requestCode);
                            }

                        }
                        break;
                    case FINISH:
                        BaseFinish finish = tool.getFinish();
                        int resultCode = finish.getResultCode();
                        Intent data = finish.getData();
                        // A result code of 0 sets nothing and leaves any earlier result in place;
                        // for example -1 with data calls setResult(-1, data), and -1 without data
                        // calls setResult(-1).
                        if (resultCode != 0 && data == null) {
                            setResult(resultCode);
                        }
                        if (resultCode != 0 && data != null) {
                            setResult(resultCode, data);
                        }
                        finish();
                        break;
                    case PERMS:
                        BasePerms perms = tool.getPerms();
                        getPermissions(perms.getPerms(), perms.getSuccessListener(), perms.getFailureListener());
                        break;
                }
            }
        };
        // observeForever rather than observe(this, ...), so commands are handled even while the
        // activity is stopped; removal happens in removeLiveData.
        viewModel.tool.observeForever(observer);
    }


    private void removeLiveData() {
        if (observer != null) {
            viewModel.tool.removeObserver(observer);
        }
    }


    /**
     * Hook called once from initContentView with the binding root; empty by default.
     */
    protected void initTitleView(View view) {

    }


    /**
     * Null is first replaced by "" so the view and the value start equal. The observer uses this
     * activity as owner, so it is removed on destroy.
     */
    protected final void dataBinding(TextView view, MutableLiveData<String> liveData) {
        if (liveData.getValue() == null) {
            liveData.setValue("");
        }
        view.setText(liveData.getValue());
        liveData.observe(this, o -> {
            // Both texts are trimmed before comparing. For example, with the view showing "a "
            // and the value "a", the view is left alone. This also stops the watcher below from
            // echoing the update back.
            if (!view.getText().toString().trim().equals(getString((String) o).trim())) {
                String string = getString((String) o);
                view.setText(string);
                // Puts the cursor at the end after text is set from code; for "abc" the selection
                // becomes 3.
                if (view instanceof EditText) {
                    ((EditText) view).setSelection(string.length());
                }
            }
        });
        view.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Compares without trimming, so typing a trailing space still updates the value,
                // while the observer above sees equal trimmed texts and leaves the view untouched.
                if (!s.toString().equals(liveData.getValue())) {
                    liveData.setValue(s.toString());
                }
            }
        });
    }


    /**
     * Same two-way pattern for a check box, with null defaulting to false; the equality checks on
     * each side stop the listener and the observer from re-triggering each other.
     */
    protected final void dataBinding(CheckBox checkBox, MutableLiveData<Boolean> liveData) {
        if (liveData.getValue() == null) {
            liveData.setValue(false);
        }
        checkBox.setChecked(liveData.getValue());
        liveData.observe(this, aBoolean -> {
            if (aBoolean != checkBox.isChecked()) {
                checkBox.setChecked(aBoolean);
            }
        });
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked != liveData.getValue()) {
                liveData.setValue(isChecked);
            }
        });
    }


    /**
     * Thin wrappers that pass this activity as context; the tool observer calls them, and
     * subclasses may call them directly.
     */
    protected final void showOk(String msg) {
        ToastUtils.showOk(this, msg);
    }


    protected final void showBad(String msg) {
        ToastUtils.showBad(this, msg);
    }


    protected final void showTip(String msg) {
        ToastUtils.showTip(this, msg);
    }


    protected final void showLoading(String msg) {
        LoadingUtils.showProgress(this, msg);
    }


    protected final void hideLoading() {
        LoadingUtils.hideProgress();
    }


    /**
     * Dialog wrappers forward their arguments unchanged to DialogUtils with this activity.
     */
    protected final void alert(String title, String msg, String ok, AlertDialog.OnButtonClickListener listener) {
        DialogUtils.alert(this, title, msg, ok, listener);
    }


    protected final void confirm(String title, String msg, String ok, ConfirmDialog.OnButtonClickListener okListener, String cancel, ConfirmDialog.OnButtonClickListener cancelListener) {
        DialogUtils.confirm(this, title, msg, ok, okListener, cancel, cancelListener);
    }


    protected final void prompt(String title, String hint, String msg, String ok, PromptDialog.OnButtonClickListener okListener, String cancel, PromptDialog.OnButtonClickListener cancelListener) {
        DialogUtils.prompt(this, title, hint, msg, ok, okListener, cancel, cancelListener);
    }


    protected final void sheet(List<String> list, OnItemClickListener listener, SheetDialog.OnButtonClickListener cancelListener) {
        DialogUtils.sheet(this, list, listener, cancelListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the view model, which is where START commands with a request
        // code come from.
        viewModel.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Listeners are stored first because a real request answers later through onPermissionsGranted
     * or onPermissionsDenied. If every permission is already held, the success listener runs at
     * once and is cleared, while the failure listener stays stored.
     */
    public final void getPermissions(String[] perms, OnPermListener successListener, OnPermListener failureListener) {
        this.successListener = successListener;
        this.failureListener = failureListener;

        if (!EasyPermissions.hasPermissions(this, perms)) {
            // The string is the rationale text EasyPermissions may show to the user.
            EasyPermissions.requestPermissions(this, "应用需要获取相关权限", PERMISSION_REQUEST, perms);
        } else if (this.successListener != null) {
            this.successListener.callback();
            this.successListener = null;
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // A single denied entry reports the whole requested list through onPermissionsDenied
            // and skips EasyPermissions; for example grants [0, -1] report both names. Only when
            // no entry is denied does EasyPermissions dispatch the result.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    onPermissionsDenied(requestCode, Arrays.asList(permissions));
                    return;
                }
            }
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }


    @Override
    public final void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == PERMISSION_REQUEST) {
            if (successListener != null) {
                successListener.callback();
                successListener = null;
            }
        }
    }


    @Override
    public final void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Without a failure listener, a shared permission error dialog is shown instead.
        if (requestCode == PERMISSION_REQUEST) {
            if (failureListener != null) {
                failureListener.callback();
                failureListener = null;
            } else {
                DialogUtils.showPermissionErrorDialog(this);
            }
        }
    }


    // Caps the font scale at 1.1 so large system fonts do not break layouts
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // For example, a system scale of 1.3 becomes 1.1, and 1.0 is left as is.
        if (configuration.fontScale > 1.1f) {
            configuration.fontScale = 1.1f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }


    /**
     * Called last in onCreate, after initData, with binding, viewModel and the intent ready.
     */
    protected abstract void initView();


    /**
     * Called from onCreate just before initView.
     */
    protected abstract void initData();


    /**
     * Turns null into an empty string; it overloads Context.getString(int) by parameter type, so
     * getString(R.string.x) still resolves a resource.
     */
    protected final String getString(String str) {
        return str == null ? "" : str;
    }
}
