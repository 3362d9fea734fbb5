/*
 * Binds the activity_account_safe layout. inflate builds the view tree from that layout and passes
 * its root to bind, which requires both llDeleteAccount and llResetPwd to be present before it
 * creates the binding object. All three fields are final and set once in the private constructor,
 * so callers obtain instances only through inflate or bind.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

/**
 * 账号安全界面
 */
public final class ActivityAccountSafeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llDeleteAccount;

    @NonNull
    public final LinearLayout llResetPwd;

    private ActivityAccountSafeBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llDeleteAccount, @NonNull LinearLayout llResetPwd) {
        this.rootView = rootView;
        this.llDeleteAccount = llDeleteAccount;
        this.llResetPwd = llResetPwd;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only so the root gets layout params that suit it.
        // Attaching is left to the addView below and runs only when attachToParent is true, so a
        // null parent may be passed only together with false.
        View root = inflater.inflate(R.layout.activity_account_safe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountSafeBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        missingId: {
            // Ids are checked in a fixed order, so when both views are absent the exception names
            // ll_delete_account.
            id = R.id.ll_delete_account;
            LinearLayout llDeleteAccount = rootView.findViewById(id);
            if (llDeleteAccount == null) {
                break missingId;
            }

            id = R.id.ll_reset_pwd;
            LinearLayout llResetPwd = rootView.findViewById(id);
            if (llResetPwd == null) {
                break missingId;
            }

            return new ActivityAccountSafeBinding((LinearLayout) rootView, llDeleteAccount,
                    llResetPwd);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
