/*
 * Adapter for the call-person message list. It keeps its own copy of `IMCallPersonInfo` items in
 * `mData`. `getItemViewType` maps each item to 0 (received) or 1 (sent) by whether `userNames` is
 * empty. `onCreateViewHolder` inflates the matching layout and holder, and `onBindViewHolder`
 * dispatches by holder class. Only received holders get the read-click listener. After a read
 * action, `changeReadState` marks the item with that id as read and refreshes just that row.
 */
package com.bellelin.imm.open.openview.callperson

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bellelin.imm.R
import com.bellelin.imm.open.bean.IMCallPersonInfo

class BACallAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list. Callers' lists are copied in, never kept.
     */
    private val mData = ArrayList<IMCallPersonInfo>()
    private var listener: ((String) -> Unit)? = null

    /**
     * Null input leaves the current items untouched. An empty list clears them.
     */
    fun setData(data: List<IMCallPersonInfo>?) {
        data?.let {
            mData.clear()
            mData.addAll(it)
            notifyDataSetChanged()
        }
    }

    /**
     * Appends, then refreshes the whole list rather than only the inserted range.
     */
    fun addData(data: List<IMCallPersonInfo>?) {
        data?.let {
            mData.addAll(it)
            notifyDataSetChanged()
        }
    }

    fun setOnReadClickListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = View.inflate(parent.context, R.layout.im_call_person_get_item, null)
                BACallFromHolder(view)
            }
            1 -> {
                val view = View.inflate(parent.context, R.layout.im_call_person_send_item, null)
                BACallSendHolder(view)
            }
            else -> {
                val view = View.inflate(parent.context, R.layout.im_call_person_get_item, null)
                BACallFromHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mData[position]
        when (holder) {
            is BACallFromHolder -> {
                // Only received items get the listener, so the read callback never fires from sent
                // items.
                holder.setContent(data, listener)
            }
            is BACallSendHolder -> {
                holder.setContent(data)
            }
            else -> {}
        }
    }

    // 有接收人时为发送项(1)，否则为接收项(0)
    override fun getItemViewType(position: Int): Int {
        // `Boolean.compareTo(false)` turns true into 1 and false into 0. For example, `userNames =
        // "A,B"` gives 1, while null or "" gives 0.
        return (!mData[position].userNames.isNullOrEmpty())
            .compareTo(false)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun changeReadState(id: String) {
        if (id.isEmpty()) return
        // Stops at the first match, so duplicate ids leave later copies unread. An unknown id
        // changes nothing.
        for (index in 0 until mData.size) {
            if (mData[index].id == id) {
                mData[index].readState = 1
                notifyItemChanged(index)
                break
            }
        }
    }
}
