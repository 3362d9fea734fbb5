/*
 * Shows commerce cards, each holding either a ticket section or a product section, chosen by the
 * item's type. onBindViewHolder hides both sections, sizes the card from the screen width and the
 * item count, then passes the item to setTicket or setProduct. Each of those reveals its own
 * section, fills the image and text, and sends its button to the item's internetUrl through
 * NavigationUtils. SpaceItemDecoration adds spacing to the right of each card except the last.
 */
package net.quamebex.glznqzd.adapter.sound

import android.app.Activity
import android.graphics.Rect
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.utils.ScreenUtils
import net.quamebex.glznqzd.bean.sound.CompilationBusiness
import net.quamebex.glznqzd.databinding.LayoutCompilationBusinessBinding
import net.quamebex.glznqzd.utils.GlideUtils
import net.quamebex.glznqzd.utils.NavigationUtils

class CompilationBusinessAdapter(val activity: Activity, list: List<CompilationBusiness>) :
    BaseAdapter<LayoutCompilationBusinessBinding>(activity) {

    val list: List<CompilationBusiness> = list

    /**
     * Adds margin pixels to the right of every item except the last. With 3 items, positions 0 and
     * 1 get the gap and position 2 does not.
     */
    class SpaceItemDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) < state.itemCount - 1) {
                outRect.right = margin
            }
        }
    }

    /**
     * Fills the product section. The image, name and title are written only when they are present.
     */
    private fun setProduct(
        business: CompilationBusiness,
        holder: BaseViewHolder<LayoutCompilationBusinessBinding>
    ) {
        holder.binding.clProduct.visibility = View.VISIBLE
        business.pic?.let {
            GlideUtils.loadImage(
                activity,
                it,
                holder.binding.ivProductBackground
            )
        }
        business.name?.let { holder.binding.tvProductName.setText(it) }
        business.title?.let { holder.binding.tvProductTitle.setText(it) }
        // A null or empty sales volume shows a count of 0 instead of the raw value.
        if (TextUtils.isEmpty(business.salesVolume)) {
            holder.binding.tvProductSalesVolume.text = "已出售 0"
        } else {
            holder.binding.tvProductSalesVolume.text = "已出售 " + business.salesVolume
        }
        holder.binding.ivToBuy.setOnClickListener {
            // A null internetUrl makes the buy button do nothing.
            business.internetUrl?.let { NavigationUtils.navigation(activity, it) }
        }
    }

    /**
     * Fills the ticket section. Unlike the product section, a nonempty sales volume also gets a
     * refund note, and the price group appears only when a price is given.
     */
    private fun setTicket(
        business: CompilationBusiness,
        holder: BaseViewHolder<LayoutCompilationBusinessBinding>
    ) {
        holder.binding.clTicket.visibility = View.VISIBLE
        business.pic?.let { GlideUtils.loadImage(activity, it, holder.binding.ivTicketBackground) }
        business.name?.let { holder.binding.tvTicketName.setText(it) }
        business.title?.let { holder.binding.tvTicketTitle.setText(it) }
        if (TextUtils.isEmpty(business.salesVolume)) {
            holder.binding.tvTicketSalesVolume.text = "已出售 0"
        } else {
            holder.binding.tvTicketSalesVolume.text = "已出售 " + business.salesVolume + " 随时可退"
        }
        // The icon, number and unit views are toggled together, so no part of the price shows
        // without the rest.
        if (TextUtils.isEmpty(business.price)) {
            holder.binding.tvTicketMoneyIcon.visibility = View.GONE
            holder.binding.tvTicketMoneyNumber.visibility = View.GONE
            holder.binding.tvTicketMoneyYuan.visibility = View.GONE
        } else {
            holder.binding.tvTicketMoneyIcon.visibility = View.VISIBLE
            holder.binding.tvTicketMoneyNumber.visibility = View.VISIBLE
            holder.binding.tvTicketMoneyYuan.visibility = View.VISIBLE
            holder.binding.tvTicketMoneyNumber.text = business.price
        }

        holder.binding.ivToBook.setOnClickListener {
            business.internetUrl?.let { NavigationUtils.navigation(activity, it) }
        }
    }

    override fun getItemCount(): Int {
        return list.size;
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutCompilationBusinessBinding>,
        position: Int
    ) {
        val layoutParams = holder.binding.cvCompilationBusiness.layoutParams
        // Card width is the screen width minus 30dp, less another 60dp when there is more than one
        // item. On a 1080px screen at density 3 that gives 990px for a single item and 810px for
        // several.
        val cardWidth = ScreenUtils.getWidth(activity) - ScreenUtils.dp2px(activity, 30f)
        // Both sections are hidden first because views are recycled. Only the section matching the
        // type is shown again, and any type other than "1" or "2" leaves the card empty.
        holder.binding.clProduct.visibility = View.GONE
        holder.binding.clTicket.visibility = View.GONE
        if (list.size > 1) {
            layoutParams.width = cardWidth - ScreenUtils.dp2px(activity, 60f)
        } else {
            layoutParams.width = cardWidth
        }
        val business = list[position]
        if ("1" == business.type) {
            setTicket(business, holder)
        } else if ("2" == business.type) {
            setProduct(business, holder)
        }
    }
}
