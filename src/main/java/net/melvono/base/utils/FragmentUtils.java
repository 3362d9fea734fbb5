/*
 * Returns a fragment of the requested class, reusing a matching one from the saved list and
 * otherwise creating one through the class's no-argument constructor. The Bundle overload also
 * requires matching arguments and sets them on any new instance.
 */
package net.melvono.base.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

public class FragmentUtils {


    /**
     * Matching uses the exact runtime class, so a subclass in the list is not reused; if creation
     * fails, for example with no public no-argument constructor, the result is null.
     */
    public static <T extends Fragment> T getFragment(List<Fragment> saveFragments,
                                                     Class<T> fragmentClass) {
        for (Fragment fragment : saveFragments) {
            if (fragment.getClass()
                    .equals(fragmentClass)) {
                return (T) fragment;
            }
        }
        try {
            Fragment fragment = fragmentClass.newInstance();
            return (T) fragment;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取Fragment对象
     *
     * @param saveFragments  保存的Fragment
     * @param fragmentClass  fragment的类
     * @param arguments      参数
     */
    public static <T extends Fragment> T getFragment(List<Fragment> saveFragments,
                                                     Class<T> fragmentClass,
                                                     Bundle arguments) {
        for (Fragment fragment : saveFragments) {
            // A saved fragment with null arguments, or a null arguments parameter, never matches,
            // since isSameBundle returns false when either side is null.
            if (fragment.getClass()
                    .equals(fragmentClass) &&
                    isSameBundle(fragment.getArguments(),
                            arguments)) {
                return (T) fragment;
            }
        }
        try {
            Fragment fragment = fragmentClass.newInstance();
            fragment.setArguments(arguments);
            return (T) fragment;
        } catch (Exception e) {
            return null;
        }
    }


    private static boolean isSameBundle(Bundle argument,
                                        Bundle bundle) {
        // Only the keys of argument are walked and values are compared with equals, so extra keys
        // in bundle are ignored: {id=1} against {id=1, tab=2} gives true.
        if (argument != null && bundle != null) {
            for (String key : argument.keySet()) {
                Object obj1 = argument.get(key);
                Object obj2 = bundle.get(key);
                if (obj1 != null) {
                    if (!obj1.equals(obj2)) {
                        return false;
                    }
                }
                if (obj2 != null) {
                    if (!obj2.equals(obj1)) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
