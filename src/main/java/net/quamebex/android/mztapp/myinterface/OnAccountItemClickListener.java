package net.quamebex.android.mztapp.myinterface;

/**
 * Item tap of a list whose rows have two parts: isDelete tells which part was tapped.
 */
public interface OnAccountItemClickListener {
    void onItemClick(int position, boolean isDelete);
}
