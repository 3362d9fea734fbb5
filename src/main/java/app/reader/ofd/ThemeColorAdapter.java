/*
 * Runnable that writes one debug log line for each page thumbnail item in the list given at
 * construction.
 */
package app.reader.ofd;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;

import java.util.Iterator;
import java.util.List;

/**
 * 逐项输出页面缩略图的日志
 */
public class ThemeColorAdapter implements Runnable
{
    public final List pages;
    public final MoreThumbnailCallback listener;

    public ThemeColorAdapter(MoreThumbnailCallback dtListener, List list)
    {
        this.listener = dtListener;
        this.pages = list;
    }

    @Override
    public void run()
    {
        // Each element is cast to PageThumbnailItem, so any other element type throws
        // ClassCastException; an empty list logs nothing.
        Iterator iterator = pages.iterator();
        while (iterator.hasNext())
        {
            PageThumbnailItem item = (PageThumbnailItem)iterator.next();
            LogUtil.d("MoreFragment", "item====" + item);
        }
    }
}
