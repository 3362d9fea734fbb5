/*
 * Runs on the UI thread after LineToolHandler receives read bookmarks, and either fills the
 * bookmark list of the function list fragment or shows its empty view.
 */
package app.reader.ofd;

import android.view.View;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.FunListFragment;
import com.mivabex.uiextensions.fragment.bean.ReadBookmarkItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 书签页被选中时把阅读书签填充到列表中
 */
public class DocumentController implements Runnable
{
    public final ArrayList list;
    public final LineToolHandler handler;

    public DocumentController(LineToolHandler lineToolHandler, ArrayList list)
    {
        this.handler = lineToolHandler;
        this.list = list;
    }

    @Override
    public void run()
    {
        // Results that arrive while another tab is checked are dropped without touching any view.
        if (FunListFragment.getCheckedRadioId(this.handler.fragment) != R.id.bookmarksRB)
            return;
        // A null list and an empty list both fall through to showing the empty view.
        if ((this.list != null) && (this.list.size() > 0))
        {
            FunListFragment.getEmptyView(this.handler.fragment).setVisibility(View.GONE);
            LogUtil.d("FunListFragment", "data.size()===" + this.list.size());
            Iterator iterator = this.list.iterator();
            while (iterator.hasNext())
            {
                // Each element must be a ReadBookmarkItem, else the cast throws
                // ClassCastException.
                ReadBookmarkItem item = (ReadBookmarkItem)iterator.next();
                FunListFragment.getBookmarkAdapter(this.handler.fragment).addItem(item);
            }
            return;
        }
        FunListFragment.getEmptyView(this.handler.fragment).setVisibility(View.VISIBLE);
    }
}
