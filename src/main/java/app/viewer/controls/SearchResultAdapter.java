/*
 * Backs a flat search-result list. allResults holds every row in display order. A row that is also
 * in currentResults renders as a page header, showing its 1-based page number and its
 * mPatternStart value. Any other row renders as a sentence with the keyword coloured. Each row
 * view keeps its ViewHolder as its tag for reuse, and its sentence text gets an IndexClickListener
 * built from the adapter and the position. setKeyword must be called before sentence rows are
 * drawn, since Pattern.quote fails on a null key.
 */
package app.viewer.controls;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.SearchResult;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultAdapter extends BaseAdapter {
    /**
     * These are the rows in display order; getCount, getItem and getView all index into this list.
     */
    public ArrayList<SearchResult> allResults;
    /**
     * These entries mark header rows. Membership is tested with contains, so it relies on the
     * entries' equals.
     */
    public ArrayList<SearchResult> currentResults;
    public Context mContext;
    public OnMyItemClickListener mOnMyItemClickListener;
    /**
     * This holds the holder of the row most recently bound in getView.
     */
    public ViewHolder mViewHolder;
    public LayoutInflater mlayoutInflater;
    /**
     * This is the search keyword, matched literally and ignoring case.
     */
    public String mkey;

    public interface OnMyItemClickListener {
        void onItemClick(int i);
    }

    private class ViewHolder {
        public TextView mRd_search_content_item_page_count_textview;
        public TextView mRd_search_content_item_textview;
        public TextView mRd_search_content_item_title_textview;
        public RelativeLayout mSearch_page_title_ll;

        public ViewHolder() {
        }
    }

    public SearchResultAdapter(Context context, ArrayList<SearchResult> currentResults, ArrayList<SearchResult> allResults) {
        this.mContext = context;
        this.currentResults = currentResults;
        this.allResults = allResults;
        this.mlayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * This static accessor exposes the registered row-click callback.
     */
    public static OnMyItemClickListener getItemClickListener(SearchResultAdapter adapter) {
        return adapter.mOnMyItemClickListener;
    }

    @Override
    public int getCount() {
        // A null result list shows as an empty list instead of failing.
        if (this.allResults == null) {
            return 0;
        }
        return this.allResults.size();
    }

    @Override
    public Object getItem(int i) {
        return this.allResults.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            this.mViewHolder = new ViewHolder();
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            view = this.mlayoutInflater.inflate(R.layout.search_content_item, null);
            this.mViewHolder.mRd_search_content_item_textview = (TextView) view.findViewById(R.id.search_content_tv);
            this.mViewHolder.mRd_search_content_item_title_textview = (TextView) view.findViewById(R.id.search_page_tv);
            this.mViewHolder.mRd_search_content_item_page_count_textview = (TextView) view.findViewById(R.id.search_curpage_count);
            this.mViewHolder.mSearch_page_title_ll = (RelativeLayout) view.findViewById(R.id.rd_search_page_title);
            view.setTag(this.mViewHolder);
        } else {
            this.mViewHolder = (ViewHolder) view.getTag();
        }
        // Entries contained in currentResults are page headers, the others are matched sentences
        if (this.currentResults.contains(this.allResults.get(i))) {
            this.mViewHolder.mSearch_page_title_ll.setVisibility(View.VISIBLE);
            this.mViewHolder.mRd_search_content_item_textview.setVisibility(View.GONE);
            this.mViewHolder.mRd_search_content_item_title_textview.setText(
                    String.format(this.mContext.getResources().getString(R.string.search_page_number), new Object[]{"" + (this.allResults.get(i).mPageIndex + 1)}));
            this.mViewHolder.mRd_search_content_item_page_count_textview.setText("" + this.allResults.get(i).mPatternStart);
        } else {
            this.mViewHolder.mSearch_page_title_ll.setVisibility(View.GONE);
            this.mViewHolder.mRd_search_content_item_textview.setVisibility(View.VISIBLE);
            String string = this.allResults.get(i).mSentence;
            SpannableString spannableString = new SpannableString(string);
            // Pattern.quote makes characters such as "." match literally, so the key "a.b" matches
            // only the text "a.b".
            Matcher matcher = Pattern.compile(Pattern.quote(this.mkey), Pattern.CASE_INSENSITIVE).matcher(spannableString);
            while (matcher.find()) {
                int start;
                // When mPatternStart is -1, each match is coloured where it was found. Otherwise
                // every match colours the same span starting at mPatternStart. For example, the
                // sentence "Foo bar foo" with key "foo" and -1 gets spans 0 to 3 and 8 to 11.
                if (this.allResults.get(i).mPatternStart == -1) {
                    start = matcher.start();
                } else {
                    start = this.allResults.get(i).mPatternStart;
                }
                int length = this.mkey.length() + start;
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the
                // span is not coloured.
                spannableString.setSpan(new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.ux_text_color_subhead_colour)), start, length, 33);
                this.mViewHolder.mRd_search_content_item_textview.setText(spannableString);
            }
        }
        // The listener is set on header rows too, even though their sentence view is hidden.
        this.mViewHolder.mRd_search_content_item_textview.setOnClickListener(new IndexClickListener(this, i));
        return view;
    }

    /**
     * This is the callback that is returned by getItemClickListener.
     */
    public void setOnMyItemClickListener(OnMyItemClickListener onMyItemClickListener) {
        this.mOnMyItemClickListener = onMyItemClickListener;
    }

    public void setKeyword(String str) {
        this.mkey = str;
    }
}
