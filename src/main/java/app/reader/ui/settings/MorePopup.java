/*
 * Builds a full-width masked popup menu over a document fragment, with rows for page attributes,
 * page management, seal verification and license info. The constructor inflates the layout.
 * initViews then finds the rows, makes this class their click listener, and sets each row's
 * visibility or enabled state from the fragment's params and document. onClick drops rapid repeat
 * taps and dispatches by view id. Some taps go to the fragment's presenter, with an optional
 * analytics callback. Others go to the fragment, which opens another popup after this one is
 * dismissed.
 */
package app.reader.ui.settings;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.utils.DataAnalyticsListener;
import app.ofd.freetext.util.DebouncedClickListener2;

public class MorePopup extends BasePopupWindow implements View.OnClickListener {

    public View contentView;

    public Activity activity;
    public LinearLayout pageManagerLayout, pageAttributeLayout;
    public LinearLayout licenseLayout;
    public LinearLayout verifySealLayout;
    public TextView pageManagerText;
    public TextView pageAttributeText;
    public ImageView pageManagerIcon;
    public ImageView pageAttributeIcon;
    public UIFragment fragment;
    public UIFragmentPresenter presenter = null;
    public long pageIndex;


    public MorePopup(Activity activity, UIFragment fragment, long pageIndex) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.pageIndex = pageIndex;
        this.presenter=fragment.getUIFragmentPresenter();

        // Inflated before initViews runs, because initViews looks up every row inside contentView.
        contentView = LayoutInflater.from(activity).inflate(R.layout.popupwidow_more, null);
        initViews();
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        setNeedMask(true);

    }

    public final void initViews() {
        contentView.findViewById(R.id.containerRL).setOnClickListener(this);

        pageManagerLayout = contentView.findViewById(R.id.page_manager_ll);
        pageAttributeLayout = contentView.findViewById(R.id.page_attribute_ll);
        pageManagerText = contentView.findViewById(R.id.page_manager_tv);
        pageAttributeText = contentView.findViewById(R.id.page_attribute_tv);
        pageManagerIcon = contentView.findViewById(R.id.page_manager_iv);
        pageAttributeIcon = contentView.findViewById(R.id.page_attribute_iv);
        pageManagerLayout.setOnClickListener(this);

        verifySealLayout = contentView.findViewById(R.id.page_verify_seal_ll);
        verifySealLayout.setOnClickListener(this);

        licenseLayout = contentView.findViewById(R.id.license_ll);
        licenseLayout.setOnClickListener(this);

        // With null params the license row keeps its layout visibility; otherwise it is shown only
        // when the params ask for license info.
        if (fragment.getParams() != null) {
            int visibility = fragment.getParams().isShowLicenseInfo() ? View.VISIBLE : View.GONE;
            licenseLayout.setVisibility(visibility);
        }

        // Only the row and its label are disabled here; the icon keeps its state.
        if (fragment.getParams() != null && !fragment.getParams().isAnnotateEnable()) {
            pageManagerLayout.setEnabled(false);
            pageManagerText.setEnabled(false);
        }

        // The seal row is shown only for an OFD document with at least one signature; zero
        // signatures or a non-OFD document hide it.
        if (fragment.getOfdViewCtrl().getDoc().isOFD()) {
            if (fragment.getUIFragmentPresenter().getSignaturesCount(fragment.getParams()) > 0) {
                verifySealLayout.setVisibility(View.VISIBLE);
            } else {
                verifySealLayout.setVisibility(View.GONE);
            }
        } else {
            verifySealLayout.setVisibility(View.GONE);
        }

        pageAttributeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap that isFastClick reports as too soon after the last one is ignored, so a double
        // tap cannot start an action twice.
        if (DebouncedClickListener2.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.page_attribute_ll) {
           // These two actions leave the popup open, and the analytics hook fires only when a
           // listener is registered.
           presenter.switchDocInfo(fragment.getParams(),pageIndex);
            if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                DataAnalyticsListener.getOnFunctionClickListener().attributeClick();
            }
        } else if (v.getId() == R.id.page_manager_ll) {
            presenter.switchPageRotate(fragment.getGlideHelper());
            if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                DataAnalyticsListener.getOnFunctionClickListener().fileManagementClick();
            }
        } else if (v.getId() == R.id.page_verify_seal_ll) {
            // While the fragment's loading tip is showing, the tap is ignored and the popup stays
            // open.
            if (!fragment.isTipsLoading) {
                dismiss();
                fragment.showSignaturePopup();
            }
        }else if (v.getId() == R.id.license_ll) {
            // Unlike seal verification, this has no loading check before the seal popup opens.
            dismiss();
            fragment.showSealPopup();
        }else if (v.getId() == R.id.backBtn) {

        } else if (v.getId() == R.id.containerRL) {
        }

    }
}
