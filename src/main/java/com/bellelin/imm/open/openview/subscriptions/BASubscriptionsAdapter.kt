/*
 * Binds subscription messages to RecyclerView rows. Each row shows a send time, a type name and a
 * rounded sender picture, plus a content area whose view depends on the item's type. setList and
 * addRefreshList fill the LinkedList that drives the adapter: the first appends, the second
 * prepends. On every bind the old content view is removed, and createView inflates a new one
 * through the builder chosen by type. All text passes through fromHtml, so the fields may hold
 * HTML markup.
 */
package com.bellelin.imm.open.openview.subscriptions

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bellelin.imm.R
import com.bellelin.imm.open.Utils
import com.bellelin.imm.open.bean.IMSubscriptionInfo
import com.bellelin.imm.open.openview.CornerTransform

import java.util.LinkedList

class BASubscriptionsAdapter(private var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A LinkedList, so addRefreshList can insert cheaply at index 0.
     */
    private val subsList = LinkedList<IMSubscriptionInfo>()

    /**
     * A null list clears every item. A non-null list is appended after any items already held,
     * followed by a full refresh.
     */
    fun setList(list: List<IMSubscriptionInfo>?) {
        if (list == null) {
            subsList.clear()
            notifyDataSetChanged()
            return
        }

        subsList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * A null or empty list changes nothing and sends no notification.
     */
    fun addRefreshList(list: List<IMSubscriptionInfo>?) {
        if (list.isNullOrEmpty()) {
            return
        } else {
            // Prepend older items while keeping their original order
            for (index in list.size - 1 downTo  0) {
                // Example: for a page [a, b, c], inserting c, then b, then a at index 0 leaves [a,
                // b, c] ahead of the old items.
                subsList.add(0, list[index])
            }
            // Only the inserted range is announced, so the rows already present shift down without
            // a full rebind.
            notifyItemRangeInserted(0, list.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.im_subscriptions_msg_item, parent, false)
        return BASubscriptionsHolder(layout)
    }

    override fun getItemCount(): Int {
        return subsList.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val data = subsList[position]
        // onCreateViewHolder always returns a BASubscriptionsHolder, so this check only guards the
        // cast.
        if (viewHolder is BASubscriptionsHolder) {

            viewHolder.tvMsgTime.text = Utils.formatTime(data.sendTime)
            viewHolder.tvUserName.text = data.msgTypeName

            val readIcon = viewHolder.ivUserPhoto
            // A new transform with a 5dp radius is built on every bind. The sender picture passes
            // all four flags as false, while the message pictures below pass true for the last
            // two.
            val imgTransform = CornerTransform(context, Utils.dp2px(5F))
            imgTransform.setExceptCorner(false, false, false, false)
            val imgOption = RequestOptions().error(R.color.colorDividerLine).placeholder(R.color.colorDividerLine).transform(imgTransform)
            Glide.with(context).asBitmap().load(data.getSendPhotoUrl()).apply(imgOption).into(readIcon)

            val layout = viewHolder.llMsgContent
            // Holders are recycled, so the previous item's content view has to be removed first;
            // otherwise views from different items would pile up in one row.
            if (layout.childCount > 0)
                layout.removeAllViews()
            layout.addView(createView(data))
        }
    }

    private fun createView(data: IMSubscriptionInfo): View {
        // Layout mapping: type 0 uses content_layout5, types 1 and 2 both use content_layout1 with
        // identical code, 3 uses layout2, 4 uses layout3 and 5 uses layout4. Any other type falls
        // back to createLayout1.
        when (data.type) {
            0 -> return createLayout0(data)
            1 -> return createLayout1(data)
            2 -> return createLayout2(data)
            3 -> return createLayout3(data)
            4 -> return createLayout4(data)
            5 -> return createLayout5(data)
            else -> return createLayout1(data)
        }
    }

    private fun createLayout0(data: IMSubscriptionInfo): View {
        // Inflated with no parent; onBindViewHolder attaches the view later through addView.
        val layout = LayoutInflater.from(context).inflate(
            R.layout.im_subscriptions_content_layout5, null
        )
        val title = layout.findViewById<TextView>(R.id.tvTitle)
        val subtitle = layout.findViewById<TextView>(R.id.tvSubtitle)
        val desc = layout.findViewById<TextView>(R.id.tvDesc)
        val picture = layout.findViewById<ImageView>(R.id.ivPicture)

        title.text = fromHtml(data.title)
        subtitle.text = fromHtml(data.subTitle)
        desc.text = fromHtml(data.desc)

        // This picture gets placeholder and error colours but no corner transform, unlike types 1,
        // 2 and 5.
        val option = RequestOptions().error(R.color.colorDividerLine).placeholder(R.color.colorDividerLine)
        Glide.with(layout.context).asBitmap().load(data.getMsgImgUrl()).apply(option).into(picture)

        return layout
    }

    private fun createLayout1(data: IMSubscriptionInfo): View {
        val layout = LayoutInflater.from(context).inflate(
            R.layout.im_subscriptions_content_layout1, null
        )
        val title = layout.findViewById<TextView>(R.id.tvTitle)
        val desc = layout.findViewById<TextView>(R.id.tvDesc)

        // A null or empty title hides the title view, so only the description and picture show.
        if (data.title.isNullOrEmpty()) {
            title.visibility = View.GONE
            title.text = fromHtml(data.title)
        } else {
            title.visibility = View.VISIBLE
            title.text = fromHtml(data.title)
        }

        desc.text = fromHtml(data.desc)
        val picture = layout.findViewById<ImageView>(R.id.ivPicture)
        val imgTransform = CornerTransform(layout.context, Utils.dp2px(5F))
        imgTransform.setExceptCorner(false, false, true, true)
        val imgOption = RequestOptions().error(R.color.colorDividerLine).placeholder(R.color.colorDividerLine).transform(imgTransform)
        Glide.with(layout.context).asBitmap().load(data.getMsgImgUrl()).apply(imgOption).into(picture)

        return layout
    }

    private fun createLayout2(data: IMSubscriptionInfo): View {
        val layout = LayoutInflater.from(context).inflate(
            R.layout.im_subscriptions_content_layout1, null
        )
        val title = layout.findViewById<TextView>(R.id.tvTitle)
        val desc = layout.findViewById<TextView>(R.id.tvDesc)

        if (data.title.isNullOrEmpty()) {
            title.visibility = View.GONE
            title.text = fromHtml(data.title)
        } else {
            title.visibility = View.VISIBLE
            title.text = fromHtml(data.title)
        }

        desc.text = fromHtml(data.desc)
        val picture = layout.findViewById<ImageView>(R.id.ivPicture)
        val imgTransform = CornerTransform(layout.context, Utils.dp2px(5F))
        imgTransform.setExceptCorner(false, false, true, true)
        val imgOption = RequestOptions().error(R.color.colorDividerLine).placeholder(R.color.colorDividerLine).transform(imgTransform)
        Glide.with(layout.context).asBitmap().load(data.getMsgImgUrl()).apply(imgOption).into(picture)

        return layout
    }

    private fun createLayout3(data: IMSubscriptionInfo): View {
        val layout = LayoutInflater.from(context).inflate(
            R.layout.im_subscriptions_content_layout2, null
        )
        val title = layout.findViewById<TextView>(R.id.tvTitle)
        val desc = layout.findViewById<TextView>(R.id.tvDesc)

        // Text only: a title and a description, with no picture.
        title.text = fromHtml(data.title)
        desc.text = fromHtml(data.desc)
        return layout
    }

    private fun createLayout4(data: IMSubscriptionInfo): View {
        val layout = LayoutInflater.from(context).inflate(
            R.layout.im_subscriptions_content_layout3, null
        )
        val desc = layout.findViewById<TextView>(R.id.tvDesc)
        // Only the description is filled in.
        desc.text = fromHtml(data.desc)
        return layout
    }

    private fun createLayout5(data: IMSubscriptionInfo): View {
        val layout = LayoutInflater.from(context).inflate(
            R.layout.im_subscriptions_content_layout4, null
        )
        // The title goes into the tvGoName view, not tvTitle.
        val title = layout.findViewById<TextView>(R.id.tvGoName)
        val desc = layout.findViewById<TextView>(R.id.tvDesc)

        desc.text = fromHtml(data.desc)
        title.text = fromHtml(data.title)

        val picture = layout.findViewById<ImageView>(R.id.ivPicture)
        val imgTransform = CornerTransform(layout.context, Utils.dp2px(5F))
        imgTransform.setExceptCorner(false, false, true, true)
        val imgOption = RequestOptions().error(R.color.colorDividerLine).placeholder(R.color.colorDividerLine).transform(imgTransform)
        Glide.with(layout.context).asBitmap().load(data.getMsgImgUrl()).apply(imgOption).into(picture)

        return layout
    }

    /**
     * A null input becomes an empty string, so Html.fromHtml always gets a value. The API level
     * check picks between the flagged call and the older single-argument call.
     */
    private fun fromHtml(text: String?): Spanned {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Html.fromHtml(text ?: "", Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(text ?: "")
        }
    }
}
