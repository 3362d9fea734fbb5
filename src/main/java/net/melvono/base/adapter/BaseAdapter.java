/*
 * RecyclerView base adapter that builds each row's view binding by reflection and wraps it in a
 * BaseViewHolder. Concrete subclasses still supply binding and item count.
 */
package net.melvono.base.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

public abstract class BaseAdapter<B extends ViewBinding> extends RecyclerView.Adapter<BaseViewHolder<B>> {

    private Activity activity;

    public BaseAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public BaseViewHolder<B> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            // The runtime class's direct superclass must carry a concrete binding type, as in
            // class FooAdapter extends BaseAdapter<ItemFooBinding>. Otherwise the cast fails and
            // the catch rethrows it.
            Class<B> clazz = (Class<B>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            Method declaredMethod = clazz.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            declaredMethod.setAccessible(true);
            // The receiver is null because the generated inflate is static. Passing false lets
            // RecyclerView attach the row itself.
            B binding = (B) declaredMethod.invoke(null, activity.getLayoutInflater(), parent, false);
            return new BaseViewHolder<>(binding);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot inflate row binding for " + getClass().getName(), e);
        }
    }
}
