package net.melvono.base.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * A row holder that keeps the row's view binding; itemView is the binding's root.
 */
public class BaseViewHolder<B extends ViewBinding> extends RecyclerView.ViewHolder {

    public B binding;

    public BaseViewHolder(@NonNull B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
