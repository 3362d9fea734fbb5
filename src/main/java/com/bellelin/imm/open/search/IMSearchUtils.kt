/*
 * Turns search hits into display records: parseSearchList passes each SearchInfo in order through
 * createSearchInfo, which fills an IMSearchInfo from local data according to the hit's type. User
 * hits (types 0 and 1) get status text, a refreshed name and either a web avatar URL or a local
 * photo. Type 2 group hits get a refreshed name and the group type, type 4 hits only the group
 * type, and any other type keeps just the original searchData.
 */
package com.bellelin.imm.open.search

import android.content.Context
import android.text.TextUtils

import com.bellelin.basdk.BAIM
import com.bellelin.basdk.data.BAMemberItem
import com.bellelin.basdk.databases.BADataHelper
import com.bellelin.imm.R
import com.bellelin.imm.config.BALoginInfos
import com.bellelin.imm.open.bean.IMSearchInfo
import com.bellelin.imm.ui.search.SearchInfo
import com.bellelin.imm.util.BAImageUtil
import com.bellelin.imm.util.BAR

class IMSearchUtils {
    companion object {

        /**
         * The result has the same size and order as users; an empty input gives an empty list.
         */
        fun parseSearchList(context: Context, users: List<SearchInfo>): List<IMSearchInfo> {
            val iMSearchInfos = ArrayList<IMSearchInfo>()
            for (user in users) {
                iMSearchInfos.add(createSearchInfo(context, user))
            }
            return iMSearchInfos
        }

        /**
         * The IMSearchInfo keeps a reference to the given SearchInfo, so setting itemName below
         * also changes the caller's object.
         */
        private fun createSearchInfo(context: Context, data: SearchInfo): IMSearchInfo {
            val searchInfo = IMSearchInfo()
            searchInfo.searchData = data
            when (data.type) {
                // 用户
                0, 1 -> {
                    val item = BADataHelper.getUserByID(context, data.id)
                    // The status text comes from a resource whose name is "im_user_status_" plus
                    // the user's current status, so status 2 reads im_user_status_2; a user
                    // missing from local data falls back to im_user_status_0.
                    searchInfo.status =
                        if (item != null) context.getString(
                            BAR.getStringRes(
                                context,
                                "im_user_status_" + BAIM.getInstance().getUserStatus(item.id)
                            )
                        ) else context.getString(R.string.im_user_status_0)
                    searchInfo.searchData?.itemName = item?.name
                    // The web avatar is used only when the user has a pic path, the client is
                    // online and login info exists; the URL is the web server string followed
                    // directly by that path.
                    if (!TextUtils.isEmpty(item?.pic) && BAIM.getInstance().isOnline && BAIM.getInstance().loginInfo != null) {
                        searchInfo.webUrl = BALoginInfos.getInstance().webServer + item?.pic
                    }
                    // 没有网络头像时使用本地头像
                    if (searchInfo.webUrl.isEmpty()) {
                        searchInfo.bitmap =
                            BAImageUtil.getInstance().getUserPhoto(context, item as BAMemberItem?)
                    }
                }
                // 群组，同时更新名称
                2 -> {
                    val group = BADataHelper.getGroupByID(context, data.id)
                    searchInfo.searchData?.itemName = group?.name
                    // A group missing from local data leaves itemName null and the group type 0.
                    searchInfo.groupType = group?.type ?: 0
                }
                // Type 4 looks up the group only for its type; itemName is left as the search
                // returned it.
                4 -> {
                    val group = BADataHelper.getGroupByID(context, data.id)
                    searchInfo.groupType = group?.type ?: 0
                }
            }
            return searchInfo
        }
    }
}
