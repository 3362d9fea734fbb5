package net.quamebex.android.mztapp.myinterface;

/**
 * Item tap of a list whose rows have two parts: isSelected tells which part was tapped.
 */
public interface OnItemClickListener2 {
    void onItemClick(int position, boolean isSelected);
}
