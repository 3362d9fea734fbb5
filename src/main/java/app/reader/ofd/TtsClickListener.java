/*
 * Signing completion callback that saves the document through the sign fragment's UI fragment,
 * then asks its presenter to switch the sign state of the given layout, using the press setting
 * from the parameters.
 */
package app.reader.ofd;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.widgets.SignLayout;

import app.signature.SignatureModule;

/**
 * 签名完成后保存文档并切换签名状态
 */
public class TtsClickListener implements SignatureModule.SignCompletionCallback
{
    public final SignFragmentCallback callback;
    public final SignLayout layout;

    public TtsClickListener(SignFragmentCallback callback, SignLayout signLayout)
    {
        this.callback = callback;
        this.layout = signLayout;
    }

    @Override
    public void onDone()
    {
        LogUtil.d("SignFragment", "\u7b7e\u540d\u5b8c\u6210");
        this.callback.fragment.uiFragment.save(false);
        this.callback.fragment.presenter.switchSign(this.layout, this.callback.fragment.uiFragment.getParams().isPress());
    }
}
