/*
 * Receives property-bar value changes for the signature pen and writes them into the owning
 * InkMenuClickListener. Properties 1 and 128 change the color and property 4 changes the diameter.
 * Each change is persisted through AppAnnotUtil under a SIGNATURE key and copied into the matching
 * custom value. A value equal to the current one returns at once, so nothing is stored or pushed
 * back. Other property codes and all String-valued changes are ignored.
 */
package app.signature;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

public class RemoveAnnotCallback implements PropertyBar.i1illllll1Jlllllllll1lllllll {
    public final InkMenuClickListener viewCtrl;

    public RemoveAnnotCallback(InkMenuClickListener callback) {
        this.viewCtrl = callback;
    }

    @Override
    public void onValueChanged(long property, int value) {
        // Both color branches do the same steps, but only property 128 also stores the value under
        // SIGNATURE_CUSTOMCOLOR.
        if (property == 1L) {
            LogUtil.d("SG_DrawView", "onValueChanged===111");
            // Compared with the color already held, so picking the current color again changes
            // nothing.
            if (value == InkMenuClickListener.getColor(viewCtrl)) return;
            InkMenuClickListener.setColor(viewCtrl, value);
            AppAnnotUtil.i1illllll1Jlllllllll1lllllll(InkMenuClickListener.getContext(viewCtrl), "SIGNATURE_COLOR", value);
            InkMenuClickListener.setCustomColor(viewCtrl, value);
            InkMenuClickListener.getPropertyBar(viewCtrl).i1llllllllllllliJllllllJ(InkMenuClickListener.getColor(viewCtrl));

        } else if (property == 128L) {
            LogUtil.d("SG_DrawView", "onValueChanged===222");
            if (value == InkMenuClickListener.getColor(viewCtrl)) return;
            InkMenuClickListener.setColor(viewCtrl, value);
            AppAnnotUtil.i1illllll1Jlllllllll1lllllll(InkMenuClickListener.getContext(viewCtrl), "SIGNATURE_COLOR", value);
            InkMenuClickListener.setCustomColor(viewCtrl, value);
            InkMenuClickListener.getPropertyBar(viewCtrl).i1llllllllllllliJllllllJ(InkMenuClickListener.getColor(viewCtrl));
            AppAnnotUtil.i1illllll1Jlllllllll1lllllll(InkMenuClickListener.getContext(viewCtrl), "SIGNATURE_CUSTOMCOLOR", value);

        }
    }

    @Override
    public void onValueChanged(long property, float value) {
        if (property == 4L) {
            LogUtil.d("SG_DrawView", "onValueChanged===333");
            // Exact float equality is used, so any different diameter, however close, is saved.
            if (InkMenuClickListener.getDiameter(viewCtrl) == value) return;

            InkMenuClickListener.setDiameter(viewCtrl, value);
            // Persists the diameter just stored, which equals value at this point.
            AppAnnotUtil.i1illllll1Jlllllllll1lllllll(InkMenuClickListener.getContext(viewCtrl), "SIGNATURE_DIAMTER", InkMenuClickListener.getDiameter(viewCtrl));
            InkMenuClickListener.setCustomDiameter(viewCtrl, value);

        }
    }

    @Override
    public void onValueChanged(long property, String value) {

    }
}
