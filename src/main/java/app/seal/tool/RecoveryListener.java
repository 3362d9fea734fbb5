/*
 * Watches view recovery for the seal module and, before recovery starts, dismisses the seal tool's
 * property bar if it is showing; nothing happens once recovery ends.
 */
package app.seal.tool;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.modules.seal.SealModule;

public class  RecoveryListener implements  OFDViewCtrl.IRecoveryEventListener{
    public final SealModule module;
    public RecoveryListener(SealModule module){this.module=module;}
    @Override
    public void onWillRecover() {

        if(module.mToolHandlerSEAL.getPropertyBar()!=null&&module.mToolHandlerSEAL.getPropertyBar().isShowing()){
            module.mToolHandlerSEAL.getPropertyBar().dismiss();
        }
    }

    @Override
    public void onRecovered() {

    }
}
