/*
 * Single-method callback that hands one value of type T to its implementer.
 */
package net.melvono.base.myinterface;

public interface OnButtonClickListener<T> {
    void onClick(T t);
}
