/*
 * Base activity that optionally goes full screen and then runs its template steps in a fixed
 * order: layout, views, data, presenters, listeners, load. Its fragment helpers all work on the
 * container R.id.fragment_container, and replace/switch keep currentFragment in step so that hide
 * and remove can act on it. toast fades a TextView with id toast in and out, and toastShowing
 * stops animations from overlapping.
 */
package com.quarevex.base;

import android.animation.Animator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.module.zhanting.R;

public
abstract
class BaseFragmentActivity extends AppCompatActivity {

    /**
     * Set by replaceFragment and switchFragment, read by hideCurrentFragment and
     * removeCurrentFragment. addFragment and replaceFragmentS do not update it.
     */
    public
    BaseFragment2 currentFragment = null;
    /**
     * fullScreen is read during onCreate, so a subclass must set it before then, for example in a
     * field initializer.
     */
    public
    boolean fullScreen = false, toastShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window features are requested here, before setContentView below, because Android
        // requires them before content is set.
        if (fullScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            // API levels 12 to 18 use this branch; 19 and above use the immersive flags.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView()
                           .setSystemUiVisibility(View.GONE);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView()
                           .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View
                                   .SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            // From Lollipop on, the earlier flags are replaced with layout-fullscreen and
            // immersive flags, and the status bar is drawn in black at alpha 100.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //remove the flag here
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager
                        .LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().getDecorView()
                           .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                                   .SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                                   .SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.argb(100, 0x00, 0x00, 0x00));
            }
            else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }

        // Content must be set before initViews looks up views, and loadData runs last, once
        // presenters and listeners exist.
        setContentView(getLayoutId());// 获取宿主容器并绑定


        initViews();// 初始化UI控件
        initData();// 初始化静态数据
        initPresenters();// 初始化Presenter
        initListeners();// 初始化监听器

        loadData();// 加载动态数据
    }

    public abstract int getLayoutId();

    public abstract void initViews();    // 初始化UI控件

    public abstract void initData();    // 初始化静态数据

    public abstract void initPresenters(); // 初始化Presenter

    public abstract void initListeners();    // 初始化监听器

    public abstract void loadData();    // 加载动态数据

    /**
     * Adds the fragment only once and leaves currentFragment unchanged.
     */
    public void addFragment(Fragment fragment) {
        FragmentManager    fragmentManager    = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_container, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * @param enterAnim the animation resource ID for the enter animation of the fragment
     * @param exitAnim  the animation resource ID for the exit animation of the fragment
     */
    public void hideCurrentFragment(int enterAnim, int exitAnim) {
        // The fragment is hidden but stays current, so a later remove still finds it.
        if (currentFragment != null) {
            FragmentManager    fragmentManager    = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
            fragmentTransaction.hide(currentFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void removeCurrentFragment() {
        if (currentFragment != null) {
            FragmentManager    fragmentManager    = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(currentFragment);
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = null;
        }
    }

    public void replaceFragment(BaseFragment2 fragment) {
        replaceFragment(fragment, 0, 0);
    }

    /**
     * @param fragment  the Fragment to be shown
     * @param enterAnim the animation resource ID for the enter animation of the fragment
     * @param exitAnim  the animation resource ID for the exit animation of the fragment
     */
    public void replaceFragment(BaseFragment2 fragment, int enterAnim, int exitAnim) {
        FragmentManager    fragmentManager    = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Custom animations apply only when both ids are positive; 0, 0 means none.
        if (enterAnim > 0 && exitAnim > 0) fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
        // The previous fragment is removed, so its state is not kept, unless it is the same
        // instance being shown.
        if (currentFragment != null && currentFragment != fragment) {
            fragmentTransaction.remove(currentFragment);
            currentFragment = null;
        }
        if (!fragment.isAdded()) fragmentTransaction.add(R.id.fragment_container, fragment);
        else {
            fragmentTransaction.show(fragment);
        }
        currentFragment = fragment;
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides every fragment in the manager, including the target, then adds or shows the target. It
     * uses commit(), which throws if the activity state has already been saved, unlike the other
     * helpers.
     */
    public void replaceFragmentS(Fragment fragment) {
        FragmentManager    fragmentManager    = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragmentManager.getFragments())
            fragmentTransaction.hide(f);
        if (!fragment.isAdded()) fragmentTransaction.add(R.id.fragment_container, fragment);
        else fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    public void switchFragment(BaseFragment2 fragment) {
        switchFragment(currentFragment, fragment);
    }

    /**
     * @param fragment  the Fragment to be shown
     * @param enterAnim the animation resource ID for the enter animation of the fragment
     * @param exitAnim  the animation resource ID for the exit animation of the fragment
     */
    public void switchFragment(BaseFragment2 fragment, int enterAnim, int exitAnim) {
        switchFragment(currentFragment, fragment, enterAnim, exitAnim);
    }

    public void switchFragment(BaseFragment2 fromFragment, BaseFragment2 toFragment) {
        switchFragment(fromFragment, toFragment, 0, 0);
    }

    /**
     * @param fromFragment the Fragment to be hidden
     * @param toFragment   the Fragment to be shown
     * @param enterAnim    the animation resource ID for the enter animation of the fragment
     * @param exitAnim     the animation resource ID for the exit animation of the fragment
     */
    public void switchFragment(BaseFragment2 fromFragment, BaseFragment2 toFragment, int enterAnim,
                               int exitAnim) {
        FragmentManager    fragmentManager    = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (enterAnim > 0 && exitAnim > 0) fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
        if (!toFragment.isAdded()) {
            // Switching hides rather than removes, so the old fragment keeps its state for a later
            // show.
            if (fromFragment != null) fragmentTransaction.hide(fromFragment)
                                                         .add(R.id.fragment_container, toFragment);
            else fragmentTransaction.add(R.id.fragment_container, toFragment);
        } else {
            if (fromFragment != null) fragmentTransaction.hide(fromFragment).show(toFragment);
            else fragmentTransaction.show(toFragment);
        }
        currentFragment = toFragment;
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void toast(int id) {
        toast(getResources().getString(id));
    }

    public void toast(String content) {
        // The layout must contain a TextView with id toast. The text is updated even while an
        // animation is running.
        final TextView view = (TextView) findViewById(R.id.toast);
        view.setText(content);
        // Only one fade cycle runs at a time: 500 ms fade in, a 2000 ms hold, then a 500 ms fade
        // out.
        if (toastShowing) return;
        toastShowing = true;
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate()
            .alpha(1)
            .setDuration(500)
            .setStartDelay(0)
            .setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    view.animate()
                        .alpha(0)
                        .setDuration(500)
                        .setStartDelay(2000)
                        .setListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator arg0) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator arg0) {
                            }

                            @Override
                            public void onAnimationEnd(Animator arg0) {
                                // Cleared only at the end of the fade-out; the view stays VISIBLE
                                // with alpha 0.
                                toastShowing = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator arg0) {
                            }
                        });
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });
    }
}
