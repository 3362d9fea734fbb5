/*
 * Renders circles as rows with name, introduction, member count, a main picture and up to three
 * member avatars, loading images through GlideUtils. A stored image path becomes a full address by
 * dropping its first character and appending the rest to a fixed base. Because row views are
 * recycled, each bind first resets the picture and every avatar slot and then fills only the ones
 * that have data. The last row gets a plain white background, the others a drawable one, and row
 * taps go to an optional OnItemClickListener.
 */
package net.quamebex.glznqzd.adapter.happyo

import android.app.Activity
import android.text.TextUtils
import android.view.View

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.myinterface.OnItemClickListener
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.bean.news.Circle
import net.quamebex.glznqzd.databinding.LayoutCommnityActivityItemBinding
import net.quamebex.glznqzd.utils.GlideUtils

class CommunityActivityAdapter(
    private val activity: Activity,
    private val circleList: List<Circle>
) :
    BaseAdapter<LayoutCommnityActivityItemBinding>(activity) {
    private var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return circleList.size
    }

    fun setOnItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }
    override fun onBindViewHolder(holder: BaseViewHolder<LayoutCommnityActivityItemBinding>, position: Int) {
        val circle = circleList.get(position)
        val itemBinding = holder.binding
        itemBinding.tvTitle.text = circle.name
        itemBinding.tvContent.text = circle.introduce
        // The count is shown with a trailing plus, so 120 becomes "120+".
        itemBinding.tvNum.text=("${circle.memberCount}+")
        // The clear on an empty path keeps a recycled view from showing the previous circle's
        // picture.
        if(TextUtils.isEmpty(circle.picUrl)){
            GlideUtils.clear(activity,itemBinding.ivAvatar)
        }else{
            // substring(1) drops the first character of the stored path, so "/a/b.png" is appended
            // as "a/b.png". The isEmpty check above keeps this call from running on an empty
            // string.
            GlideUtils.loadImage(activity,"http://files.example/"+circle.picUrl.substring(1),itemBinding.ivAvatar)
        }
        // All three slots are hidden and cleared first, so a row that held three avatars and is
        // rebound to a circle with one shows only one.
        itemBinding.cvPic1.visibility=View.GONE
        itemBinding.cvPic2.visibility=View.GONE
        itemBinding.cvPic3.visibility=View.GONE
        GlideUtils.clear(activity,itemBinding.ivPic1)
        GlideUtils.clear(activity,itemBinding.ivPic2)
        GlideUtils.clear(activity,itemBinding.ivPic3)
        // The size check guards the index, and the emptiness check skips blank entries, so a list
        // of ["", "/x"] reveals only the second slot.
        if(circle.avatarUrlList.size>0&&!TextUtils.isEmpty(circle.avatarUrlList[0])){
            itemBinding.cvPic1.visibility=View.VISIBLE
            GlideUtils.loadImage(activity,"http://files.example/"+circle.avatarUrlList[0].substring(1),itemBinding.ivPic1)
        }
        if(circle.avatarUrlList.size>1&&!TextUtils.isEmpty(circle.avatarUrlList[1])){
            itemBinding.cvPic2.visibility=View.VISIBLE
            GlideUtils.loadImage(activity,"http://files.example/"+circle.avatarUrlList[1].substring(1),itemBinding.ivPic2)
        }
        if(circle.avatarUrlList.size>2&&!TextUtils.isEmpty(circle.avatarUrlList[2])){
            itemBinding.cvPic3.visibility=View.VISIBLE
            GlideUtils.loadImage(activity,"http://files.example/"+circle.avatarUrlList[2].substring(1),itemBinding.ivPic3)
        }

        itemBinding.llLay.setOnClickListener {
            listener?.onItemClick(position, it)

        }

        // Only the final item is white, so with 5 circles position 4 gets white and positions 0 to
        // 3 get the drawable.
        if(position==circleList.size-1){
            itemBinding.llLay.setBackgroundResource(R.color.white)
        }else{
            itemBinding.llLay.setBackgroundResource(R.drawable.bg_login_edit_f2f2f2)
        }

    }
}
