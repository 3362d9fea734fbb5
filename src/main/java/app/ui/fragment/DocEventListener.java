/*
 * Bridges view-control document events to the owning UIFragment and its params and activity. A
 * successful open applies watermarks, refreshes the visible page and may start the annotation and
 * clip loading, while a failed open can finish the activity. The three-argument save result uses
 * fragment.back_result_code to decide whether the saved path is kept as saveAsPath or passed to
 * the presenter's saveFile with the original path. saveAsPath is later returned in the result
 * intent that onDocClosed builds.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.utils.LocalSettingsUtils;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.UIFragmentBase;
import com.mivabex.uiextensions.fragment.MainPageFragment;
import com.mivabex.uiextensions.utils.DataAnalyticsListener;

import java.io.File;

/**
 * Receives document events from the view control and passes each one on to
 * fragment.docListener whenever that field is non-null. Open, close and save
 * also get extra handling of their own.
 */
public class DocEventListener implements OFDViewCtrl.IDocEventListener3 {
    public final UIFragment fragment;
    public DocEventListener(UIFragment fragment){
        this.fragment = fragment;
    }
    /**
     * Set by the three-argument onDocSaved when a path save succeeds with back_result_code neither
     * 1 nor 2, and sent as the "saveAsPath" extra when onDocClosed finishes the activity; it stays
     * null until such a save.
     */
    public String saveAsPath;

    @Override
    public void onDocWillOpen() {
        if (fragment.docListener != null) {
            fragment.docListener.onDocWillOpen();
        }
    }

    @Override
    public void onDocOpened(PDFDoc pdfDoc, int errCode) {
        LogUtil.d("jucf","onDocOpened -------------errCode="+errCode);
        if (fragment.docListener != null) {
            fragment.docListener.onDocOpened(pdfDoc, errCode);
        }
        // Everything in this branch runs only for errCode 0, after the forwarding above, which
        // happens for every code.
        if (errCode == 0) {
            // Text and image watermarks sit in separate try blocks, so an OFDException from one is
            // logged and the other is still tried. Both are added to the live document from
            // getDoc.
            if (((UIFragmentBase) fragment).params.getTextWaterMarker() != null) {
                try {
                    fragment.ofdViewCtrl.getDoc().addTextWaterMark(((UIFragmentBase) fragment).params.getTextWaterMarker());
                } catch (OFDException e) {
                    LogUtil.exception(UIFragment.Jilllllllllllllillllll(), e);
                }
            }
            if (((UIFragmentBase) fragment).params.getImageWaterMarker() != null) {
                try {
                    fragment.ofdViewCtrl.getDoc().addImageWaterMarker(((UIFragmentBase) fragment).params.getImageWaterMarker());
                } catch (OFDException e) {
                    LogUtil.exception(UIFragment.Jilllllllllllllillllll(), e);
                }
            }
            // When the fragment's JJillllllllllllllllllJ1JJi11 value exists and its current item
            // equals the index registered under "Main_Page_Title", that page is cast to
            // MainPageFragment and J1iJJilllllllJJ1ii is called. Any other selected page is left
            // alone.
            if (UIFragment.JJillllllllllllllllllJ1JJi11(fragment) != null) {
                int index = UIFragment.JJillllllllllllllllllJ1JJi11(fragment).getCurrentItem();
                int menuIndex = UIFragment.iJllllllllllllJJllllllii(fragment).i1illllll1Jlllllllll1lllllll("Main_Page_Title");
                if (menuIndex == index) {
                    MainPageFragment mainPageFragment = (MainPageFragment) UIFragment.iJllllllllllllJJllllllii(fragment).i1llllllllllllliJllllllJ("Main_Page_Title");
                    mainPageFragment.J1iJJilllllllJJ1ii();
                }
            }

            // All three must hold: top tips are enabled in params, the opened document is OFD, and
            // the license grants "signature_verify".
            if (((UIFragmentBase) fragment).params.isTopTipsEnable() && fragment.ofdViewCtrl.getDoc().isOFD() && LicenseManager.isAuthorized("signature_verify")){
                fragment.iJlllllllJl1JilJ1i();
            }
            if(DataAnalyticsListener.getOnFunctionClickListener() != null){
                DataAnalyticsListener.getOnFunctionClickListener().openDocument();
            }

            // The annotation list is requested from page 0 only when the right-side list is
            // enabled, the file was not opened automatically, and the stored page index for this
            // path is -1 or 0. For example, a stored index of 5 skips the request here.
            if (((UIFragmentBase) fragment).params.isShowRightAnnotList() && !fragment.autoOpenFile) {
                int filePageIndex = LocalSettingsUtils.getPageIndex(fragment.getContext(), ((UIFragmentBase) fragment).params.getFilePath());
                if (filePageIndex == -1 || filePageIndex == 0) {
                    fragment.presenter.getDocAnnotList(fragment.ofdViewCtrl, 0);
                }
            }

            // Any clip status other than 1000 registers a DocClipPageSizeCallback that wraps this
            // listener. The callback passes through the two-argument i1llllllllllllliJllllllJ, and
            // its return value is what gets registered.
            if (LocalSettingsUtils.getDocClipStatus(fragment.getActivity(), ((UIFragmentBase) fragment).params.getFilePath()) != 1000) {
                fragment.ofdViewCtrl.registerLoadPageSizeCallback(UIFragment.i1llllllllllllliJllllllJ(fragment, new DocClipPageSizeCallback(this)));
            }
        } else {
            LogUtil.d(UIFragment.Jilllllllllllllillllll(), "params.isAutoCloseActivity()==" + ((UIFragmentBase) fragment).params.isAutoCloseActivity());
            // Password errors (e_errPassword, e_errNoPassword) never finish the activity here,
            // even with auto-close on. Other failures show the file_open_fail text before finish.
            if (((UIFragmentBase) fragment).params.isAutoCloseActivity() && errCode != OFDException.e_errPassword && errCode != OFDException.e_errNoPassword) {
                LogUtil.e(UIFragment.Jilllllllllllllillllll(), "文件打开失败," + OFDException.getErrorMessage(errCode));
                fragment.i1llllllllllllliJllllllJ(fragment.getActivity().getString(R.string.file_open_fail));
                fragment.getActivity().finish();
            }
        }
    }

    @Override
    public void onDocWillClose(PDFDoc pdfDoc) {
        LogUtil.d(UIFragment.Jilllllllllllllillllll(), "onDocWillClose -------------");
        if (fragment.docListener != null) {
            fragment.docListener.onDocWillClose(pdfDoc);
        }
    }

    /**
     * On success the progress dialog is dismissed. With auto-close on, the activity finishes with
     * RESULT_OK and the extras resultCode (the current back_result_code, such as -1 after a failed
     * save), filePath, saveAsPath and, if enabled, latestPageIndex from local settings. So the
     * outcome rides in resultCode, not in the activity result. The analytics hook and docListener
     * run afterwards for every errCode.
     */
    @Override
    public void onDocClosed(PDFDoc pdfDoc, int errCode) {
        LogUtil.d(UIFragment.Jilllllllllllllillllll(), "onDocClosed -------------back_result_code==" + fragment.back_result_code);
        if (errCode == 0) {
            fragment.dismissProgressDialog();
            if (((UIFragmentBase) fragment).params.isAutoCloseActivity()) {
                Intent intent = new Intent();
                intent.putExtra("resultCode", fragment.back_result_code);
                intent.putExtra("filePath", ((UIFragmentBase) fragment).params.getFilePath());
                intent.putExtra("saveAsPath", saveAsPath);
                if (((UIFragmentBase) fragment).params.isLatestPageIndexEnable()) {
                    final int pageIndex = LocalSettingsUtils.getPageIndex(fragment.getContext(), ((UIFragmentBase) fragment).params.getFilePath());
                    intent.putExtra("latestPageIndex", pageIndex);
                }
                fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                fragment.getActivity().finish();
            }
        } else {
            LogUtil.e(UIFragment.Jilllllllllllllillllll(), "关闭失败");
        }
        if(DataAnalyticsListener.getOnFunctionClickListener() != null){
            DataAnalyticsListener.getOnFunctionClickListener().closeDocument();
        }
        if (fragment.docListener != null) {
            fragment.docListener.onDocClosed(pdfDoc, errCode);
        }
    }

    @Override
    public void onDocWillSave(PDFDoc pdfDoc) {
        LogUtil.d(UIFragment.Jilllllllllllllillllll(), "onDocWillSave -------------");
        if (fragment.docListener != null) {
            fragment.docListener.onDocWillSave(pdfDoc);
        }
    }

    /**
     * The two-argument notice only forwards. Result codes, paths and closing are handled in the
     * three-argument overload below.
     */
    @Override
    public void onDocSaved(PDFDoc pdfDoc, int errCode) {
        LogUtil.d(UIFragment.Jilllllllllllllillllll(), "onDocSaved -------------");
        if (fragment.docListener != null) {
            fragment.docListener.onDocSaved(pdfDoc, errCode);
        }
    }

    /**
     * The result type depends on how the document was opened: a byte array for a stream-opened
     * document, otherwise a String path.
     */
    @Override
    public void onDocSaved(PDFDoc pdfDoc, Object result, int errCode) {
        LogUtil.d(UIFragment.Jilllllllllllllillllll(), "onDocSaved -------------errCode=" + errCode + ",isCloseDoc=" + UIFragment.illllllJJJJilJ1ilJ(fragment));
        LogUtil.d(UIFragment.Jilllllllllllllillllll(), "onDocSaved -------------params.isSaveAutoClose()===" + ((UIFragmentBase) fragment).params.isSaveAutoClose());
        if (errCode == 0) {
            // Stream saves set back_result_code to 3 and hand the bytes to docListener with an
            // AutoCloseDocListener. This branch neither dismisses the progress dialog nor calls
            // onFileSaved.
            if (pdfDoc.isOpenFileStream()) {
                fragment.back_result_code = 3;
                byte[] fileByte = (byte[]) result;
                // 1 for OFD documents, 2 otherwise
                int docType = fragment.getOfdViewCtrl().getDoc().isOFD() ? 1 : 2;
                if (fragment.docListener != null) {
                    fragment.docListener.onFileStreamSaved(fileByte, docType, new AutoCloseDocListener(this));
                }
            } else {
                String filePath = (String) result;
                File file = null;
                // For back_result_code values other than 1 and 2, the saved path is only
                // remembered as saveAsPath and reported unchanged.
                if(fragment.back_result_code != 1 && fragment.back_result_code != 2){
                    LogUtil.d(UIFragment.Jilllllllllllllillllll(), "saveAsPath = " + filePath);
                    saveAsPath = filePath;
                } else {
                    // For codes 1 and 2, the background directory is looked up before saveFile so
                    // that updateBackgroundCache can use it afterwards. Example: params path A,
                    // saved path B. If saveFile(A, B) returns true, filePath becomes A and
                    // onFileSaved gets A. If it returns false, B is kept, save_file_fail is shown
                    // and back_result_code becomes -1, while errCode stays 0.
                    if (((UIFragmentBase) fragment).params.isSaveBgImageCacheFile()) {
                        file = fragment.presenter.getBackgroundFileDirectory(fragment.getActivity(), ((UIFragmentBase) fragment).params.getFilePath());
                    }
                    boolean saveSuccess = fragment.presenter.saveFile(((UIFragmentBase) fragment).params.getFilePath(), filePath);
                    if (saveSuccess) {
                        filePath = ((UIFragmentBase) fragment).params.getFilePath();
                        if (((UIFragmentBase) fragment).params.isSaveBgImageCacheFile()) {
                            fragment.presenter.updateBackgroundCache(fragment.getContext(), file, ((UIFragmentBase) fragment).params.getFilePath());
                        }
                    } else {
                        fragment.i1llllllllllllliJllllllJ(fragment.getString(R.string.save_file_fail));
                        fragment.back_result_code = -1;
                    }
                }

                // Either isSaveAutoClose or UIFragment.illllllJJJJilJ1ilJ (logged as isCloseDoc)
                // leads to JllllllJlllllllilllllll1J. Otherwise only the progress dialog is
                // dismissed.
                if (((UIFragmentBase) fragment).params.isSaveAutoClose() || UIFragment.illllllJJJJilJ1ilJ(fragment)) {
                    fragment.JllllllJlllllllilllllll1J();
                } else {
                    fragment.dismissProgressDialog();
                }
                if (fragment.docListener != null) {
                    fragment.docListener.onFileSaved(errCode, filePath);
                }
            }
        } else {
            // A failed save shows save_file_fail and sets back_result_code to -1, so a later close
            // reports it. It makes the same close-or-dismiss choice and reports a null path.
            fragment.i1llllllllllllliJllllllJ(fragment.getString(R.string.save_file_fail));
            fragment.back_result_code = -1;
            if (((UIFragmentBase) fragment).params.isSaveAutoClose() || UIFragment.illllllJJJJilJ1ilJ(fragment)) {
                fragment.JllllllJlllllllilllllll1J();
            } else {
                fragment.dismissProgressDialog();
            }
            if (fragment.docListener != null) {
                fragment.docListener.onFileSaved(errCode, null);
            }
        }
    }
}
