/*
 * Turns scanned or passed strings into in-app navigation: web links open WebViewActivity, and
 * underscore-coded ids go to an article callback or ArticleCollectionActivity. The navigation
 * overloads differ only in which extras they add among web_url, web_title and font_size, and each
 * one does nothing for a null or empty URL. scanResult rewrites two fixed scan links before
 * calling navigation and shows any text that is not an http or https link in an alert.
 */
package net.quamebex.glznqzd.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import net.melvono.base.dialog.AlertDialog;
import net.melvono.base.utils.DialogUtils;
import net.quamebex.glznqzd.activity.sound.article.ArticleCollectionActivity;
import net.quamebex.glznqzd.activity.web.WebViewActivity;
import net.quamebex.glznqzd.myinterface.IsArticleDetail;

public class NavigationUtils {

    /**
     * 判断是不是音柱的二维码
     * @param content
     * @return
     */
    public static boolean isYsCode(Activity context, String content, IsArticleDetail isArticleDetail){
        // Exactly two parts are required: "42_1" gives id "42" with type "1", while "42", "a_b_c"
        // or an unknown type such as "42_3" return false and do nothing.
        String str[] = content.split("_");
        if(str.length == 2){
            switch (str[1]){
                case "1":
                    // Type 1 hands the id to the callback instead of starting a screen here.
                    isArticleDetail.isArticle(str[0]);
                    break;
                case "2":
                    Intent intent = new Intent(context, ArticleCollectionActivity.class);
                    intent.putExtra("id",str[0]);
                    context.startActivity(intent);
                    // The passed activity is finished after starting the collection screen, so
                    // going back does not return to it.
                    context.finish();
                    break;
                    default:
                        return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 导航
     * @param context
     * @param navigationUrl
     */
    public static void navigation(Activity context, String navigationUrl){
        if(!TextUtils.isEmpty(navigationUrl)){
            Intent intent = new Intent(context,WebViewActivity.class);
            intent.putExtra("web_url",navigationUrl);
            context.startActivity(intent);
        }
    }

    public static void scanResult(Activity context, String scanResult, AlertDialog.OnButtonClickListener onButtonClickListener) {
        if(TextUtils.isEmpty(scanResult))
            return;
        if(scanResult.startsWith("http://") || scanResult.startsWith("https://")){
            // Two exact scan links are replaced by fixed H5 page addresses; any other link,
            // including one with extra query text, passes through unchanged.
            if(scanResult.equals("https://scan.example/arCollection")){
                scanResult = "https://portal.example/h5/#/pagesTwo/others/ar-collection";
            }
            if(scanResult.equals("https://portal.example/arDistribute/goto=gssq")){
                scanResult = "https://portal.example/h5/#/pagesTwo/others/ar-gssq";
            }
            // 需要打开网页
            navigation(context,scanResult);
        }else {
            // Text that is not a link becomes the alert's message, with the caller's listener
            // passed for its button.
            DialogUtils.alert(context,"提示",scanResult,"好的",onButtonClickListener);
        }
    }


    /**
     * 导航
     * @param context
     * @param navigationUrl
     */
    public static void navigation(Activity context, String navigationUrl, String title){
        if(!TextUtils.isEmpty(navigationUrl)){
            Intent intent = new Intent(context,WebViewActivity.class);
            intent.putExtra("web_url",navigationUrl);
            intent.putExtra("web_title", title);
            context.startActivity(intent);
        }
    }

    /**
     * 导航
     * @param context
     * @param navigationUrl
     */
    public static void navigation(Activity context, String navigationUrl, String title, int fontSize){
        if(!TextUtils.isEmpty(navigationUrl)){
            Intent intent = new Intent(context,WebViewActivity.class);
            intent.putExtra("web_url",navigationUrl);
            intent.putExtra("web_title", title);
            // font_size is stored as an int extra, so the receiving screen has to read it with
            // getIntExtra.
            intent.putExtra("font_size",fontSize);
            context.startActivity(intent);
        }
    }
}
