/*
 * Gives other code one entry point into the messaging module: static helpers that open its chat,
 * contact, group, meeting, search and friend screens, plus a few data lookups. Each navigation
 * helper builds an explicit Intent, attaches the extras the target screen reads, and starts it
 * from the caller's Activity. A null Activity makes a helper do nothing. getSearchResult runs
 * three searches off the main thread and hands one combined result to a callback. setupApiUrl
 * writes a shared URL constant, so it has to run before anything that reads that constant.
 */
package com.bellelin.imm.open

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.text.TextUtils

import com.bellelin.basdk.databases.BADataHelper
import com.bellelin.imm.R
import com.bellelin.imm.config.BALoginInfos
import com.bellelin.imm.data.BAContact
import com.bellelin.imm.open.bean.IMSearchInfo
import com.bellelin.imm.open.bean.IMSearchResult
import com.bellelin.imm.open.bean.IMUrlConstantsUs
import com.bellelin.imm.open.callback.SearchCallBack
import com.bellelin.imm.open.openview.callperson.BACallPersonListActivity
import com.bellelin.imm.open.search.IMSearchUtils
import com.bellelin.imm.ui.search.SearchUtil
import com.bellelin.imm.ui.view.BAChatToGroupActivity
import com.bellelin.imm.ui.view.BAChatToPersonActivity
import com.bellelin.imm.ui.view.BAContactDiscussListActivity
import com.bellelin.imm.ui.view.BAContactFriendListActivity
import com.bellelin.imm.ui.view.BAContactGroupListActivity
import com.bellelin.imm.ui.view.BAContactOrgListActivity
import com.bellelin.imm.ui.view.BACreateGroupActivity
import com.bellelin.imm.ui.view.BAFriendGroupingsActivity
import com.bellelin.imm.ui.view.BAMeetingListActivity
import com.bellelin.imm.ui.view.BASearchMsgActivity
import com.bellelin.imm.util.BAContactHelper

class IIMFun {
    companion object {
        /**
         * Opens a one-to-one chat. A null or empty id returns before any Intent is built, and the
         * target screen gets the id as the "contactID" extra.
         */
        fun gotoChatToPerson(activity: Activity?, id: String?) {
            if (id.isNullOrEmpty()) return
            activity?.let {
                // Assigning flags replaces any set earlier. With CLEAR_TOP, if this screen is
                // already in the task, every activity above it is finished instead of a second
                // chat being stacked.
                val i = Intent(activity, BAChatToPersonActivity::class.java)
                i.putExtra("contactID", id)
                // 加入此校验，判断Activity 栈是否已经存在相同的Activity
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.startActivity(i)
            }
        }

        /**
         * Same as gotoChatToPerson, plus an "isYuYin" extra whose value equals its key, so the
         * chat screen can tell this entry apart.
         */
        fun gotoChatToPersonToSound(activity: Activity?, id: String?) {
            if (id.isNullOrEmpty()) return
            activity?.let {
                val i = Intent(activity, BAChatToPersonActivity::class.java)
                i.putExtra("contactID", id)
                i.putExtra("isYuYin", "isYuYin")
                // 加入此校验，判断Activity 栈是否已经存在相同的Activity
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.startActivity(i)
            }
        }

        /**
         * Same as gotoChatToPerson, plus an "isVideo" extra whose value equals its key.
         */
        fun gotoChatToPersonToVideo(activity: Activity?, id: String?) {
            if (id.isNullOrEmpty()) return
            activity?.let {
                val i = Intent(activity, BAChatToPersonActivity::class.java)
                i.putExtra("contactID", id)
                i.putExtra("isVideo", "isVideo")
                // 加入此校验，判断Activity 栈是否已经存在相同的Activity
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.startActivity(i)
            }
        }

        /**
         * Group counterpart of gotoChatToPerson: the id uses the same "contactID" key but goes to
         * the group chat screen.
         */
        fun gotoChatToGroup(activity: Activity?, id: String?) {
            if (id.isNullOrEmpty()) return
            activity?.let {
                val i = Intent(activity, BAChatToGroupActivity::class.java)
                i.putExtra("contactID", id)
                // 加入此校验，判断Activity 栈是否已经存在相同的Activity
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.startActivity(i)
            }
        }

        fun gotoContactOrgList(activity: Activity?) {
            activity?.let {
                val i = Intent(activity, BAContactOrgListActivity::class.java)
                i.putExtra("selectMode", 2)
                // 加入此校验，判断Activity 栈是否已经存在相同的Activity
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // Started for a result with request code 1, so the caller's onActivityResult
                // receives the selection under that code.
                it.startActivityForResult(i, 1)

            }
        }

        fun gotoContactGroupList(activity: Activity?) {
            activity?.let {
                val i = Intent(activity, BAContactGroupListActivity::class.java)
                i.putExtra("contactID", "")
                i.putExtra("contactType", 5)
                it.startActivity(i)
            }
        }

        fun gotoContactDiscussList(activity: Activity?) {
            activity?.let {
                val i = Intent(activity, BAContactDiscussListActivity::class.java)
                i.putExtra("contactID", "")
                i.putExtra("contactType", 6)
                it.startActivity(i)
            }
        }

        fun gotoCreateGroup(activity: Activity?) {
            activity?.let {
                val i = Intent(activity, BACreateGroupActivity::class.java)
                it.startActivity(i)
            }
        }

        fun gotoMeetingList(activity: Activity?) {
            activity?.let {
                val i = Intent(activity, BAMeetingListActivity::class.java)
                i.putExtra("isMeeting", true)
                it.startActivity(i)
            }
        }

        /**
         * Opens the same screen with the same extras as gotoContactOrgList, and differs only in
         * the request code.
         */
        fun gotoCreateGroupPro(activity: Activity?) {
            activity?.let {
                val i = Intent(activity, BAContactOrgListActivity::class.java)
                i.putExtra("selectMode", 2)
                // 加入此校验，判断Activity 栈是否已经存在相同的Activity
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // Request code 100 lets the caller tell this result apart from
                // gotoContactOrgList's code 1.
                it.startActivityForResult(i, 100)

            }
        }

        /**
         * Returns without ever calling back when the activity, the text or the callback is
         * missing. Otherwise the callback fires once, on the main thread.
         */
        fun getSearchResult(activity: Activity?, searchText: String?, callback: SearchCallBack?) {
            if (activity == null)
                return
            if (searchText.isNullOrEmpty() || callback == null)
                return
            object : AsyncTask<Void, Void, IMSearchResult>() {
                /**
                 * Runs the group, ordinary-message and group-message searches one after another on
                 * a worker thread. Each raw list passes through IMSearchUtils.parseSearchList
                 * before it is stored, and only the group search is given the activity.
                 */
                override fun doInBackground(vararg params: Void): IMSearchResult {
                    val searchResult = IMSearchResult()
                    val groupList = SearchUtil.searchGroup(activity, searchText)
                    searchResult.groups = IMSearchUtils.parseSearchList(activity, groupList)
                    val normalMsgList = SearchUtil.searchNormalMsg(searchText)
                    searchResult.normalMsgs = IMSearchUtils.parseSearchList(activity, normalMsgList)
                    val gMsgList = SearchUtil.searchGMsgList(searchText)
                    searchResult.groupMsgs = IMSearchUtils.parseSearchList(activity, gMsgList)
                    return searchResult
                }

                /**
                 * Runs on the main thread after doInBackground finishes, so the callback may touch
                 * views.
                 */
                override fun onPostExecute(result: IMSearchResult?) {
                    callback.onResult(result)
                }
            }.execute()
        }

        /**
         * A null searchInfo puts a null "searchInfo" extra. Type 1 marks ordinary messages, and
         * gotoGroupMsg sends type 2 to the same screen.
         */
        fun gotoNormalMsg(activity: Activity?, searchInfo: IMSearchInfo?) {
            activity?.let {
                val i = Intent(activity, BASearchMsgActivity::class.java)
                i.putExtra("searchInfo", searchInfo?.searchData)
                i.putExtra("type", 1)
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(i)
            }
        }

        fun gotoGroupMsg(activity: Activity?, searchInfo: IMSearchInfo?) {
            activity?.let {
                val i = Intent(activity, BASearchMsgActivity::class.java)
                i.putExtra("searchInfo", searchInfo?.searchData)
                i.putExtra("type", 2)
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(i)
            }
        }

        fun gotoCallPerson(activity: Activity?) {
            activity?.let {
                val i = Intent(activity, BACallPersonListActivity::class.java)
                activity.startActivity(i)
            }
        }

        fun gotoFriends(activity: Activity?) {
            activity?.let {
                val i = Intent(activity, BAContactFriendListActivity::class.java)
                i.putExtra("contactType", 7)
                activity.startActivity(i)
            }
        }

        /**
         * userID is passed as given, together with mode 1, to the grouping screen.
         */
        fun gotoAddFriends(activity: Activity?, userID: String) {
            activity?.let {
                val i = Intent(activity, BAFriendGroupingsActivity::class.java)
                i.putExtra("mode", 1)
                i.putExtra("userID", userID)
                activity.startActivity(i)
            }
        }

        /**
         * A null apiUrl keeps the current value. Any other string replaces it for every later
         * reader of IMUrlConstantsUs.URL_KONG.
         */
        fun setupApiUrl(apiUrl: String?) {
            if (apiUrl != null) {
                IMUrlConstantsUs.URL_KONG = apiUrl
            }
        }

        /**
         * Delegates to BAContactHelper with an empty grouping ID and returns its list unchanged.
         */
        fun getFriends(activity: Activity?): MutableList<BAContact> {
            return BAContactHelper.getFriendsByGroupingID(activity, "")
        }

        fun getGroupingName(activity: Activity?, userID: String?): String {
            var name = ""
            // Returns "" when userID is missing, when the activity is null, or when bit 0x400 of
            // the login clientFlag is set.
            if (userID.isNullOrEmpty() || activity == null ||
                BALoginInfos.getInstance().clientFlag and 0x400 != 0
            )
                return name
            val groupings = BADataHelper.getGroupingsByUserID(activity, userID)
            if (!groupings.isNullOrEmpty()) {
                var tempText = ""
                // Every grouping adds ";" and a label. A grouping with an empty ID shows the
                // default-grouping string instead of its own name.
                for (i in groupings.indices) {
                    if (TextUtils.isEmpty(groupings[i].getID())) {
                        tempText = tempText + ";" + activity.getString(R.string.im_contact_friend_grouping_default)
                    } else {
                        tempText = tempText + ";" + groupings[i].getName()
                    }
                }
                // Only the first ";" is removed, which is the leading one. Example: IDs "" and
                // "g2" named "A" and "Work" build ";<default>;Work", which becomes
                // "<default>;Work".
                name = tempText.replaceFirst(";".toRegex(), "")
            } else {
                // A user with no groupings gets the add-to-grouping prompt string instead of an
                // empty label.
                name = activity.getString(R.string.im_text_add_to_grouping)
            }
            return name
        }

        fun getIs() {

        }
    }



}
