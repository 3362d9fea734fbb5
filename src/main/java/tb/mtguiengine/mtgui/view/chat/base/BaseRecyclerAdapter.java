package tb.mtguiengine.mtgui.view.chat.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base of the meeting chat lists. A subclass returns a layout resource id as the view type; the
 * holder inflates that layout and convert() binds the item.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ChatViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        mContext = context;
        mDatas = data;
    }

    public abstract void convert(ChatViewHolder holder, T data, int position);

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new ChatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
