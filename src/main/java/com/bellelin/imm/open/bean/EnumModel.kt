/*
 * Groups shared constants in nested interfaces, each keeping its values in a companion object, so
 * callers write forms such as EnumModel.Page.START. Beans in this package use some of them:
 * IMSubsListRequest.Page takes its defaults from Page, and IMSubscriptionInfo.type holds a
 * SubscriptionUIType value.
 */
package com.bellelin.imm.open.bean

class EnumModel {
    interface CallSend {
        companion object {
            const val From = 0
            const val Send = 1
        }
    }
    interface CallTabIndex {
        companion object {
            /**
             * Tab indexes start at 1, while CallSend values start at 0.
             */
            const val read = 1
            const val unread = 2
            const val send = 3
        }
    }
    interface BroadAction {
        companion object {
            //刷新分组
            const val BroadFlagRefreshGrouping = "BroadFlagRefreshGrouping"
            //刷新token
            const val BroadFlagRefreshToken = "BroadFlagRefreshToken"
            /**
             * Each value here repeats its constant's name, so code matching the raw string must
             * use exactly that text.
             */
            const val BroadFlagRefreshUnread = "BroadFlagRefreshUnread"
        }
    }

    /**
     * Values of IMSubscriptionInfo.type (uiStyle)
     */
    interface SubscriptionUIType {
        companion object {
            const val SUBS_UI_TYPE0 = 0
            const val SUBS_UI_TYPE1 = 1
            const val SUBS_UI_TYPE2 = 2
            const val SUBS_UI_TYPE3 = 3
            const val SUBS_UI_TYPE4 = 4
            const val SUBS_UI_TYPE5 = 5
        }
    }

    interface Page {
        companion object {
            /**
             * Paging starts at 1, so the defaults ask for page 1 holding 10 items.
             */
            const val START = 1
            const val SIZE = 10
        }
    }

    interface MsgType {
        companion object {
            const val Call = "1472750719656239105"
        }
    }
    interface ResultCode {
        companion object {
            /**
             * Add, Update and Delete differ only in these numbers, 211 to 213, so they must stay
             * distinct.
             */
            const val Add = 211
            const val Update = 212
            const val Delete = 213
        }
    }
    interface KeyConst {
        companion object {
            const val SubsType = "subs_type"
            const val SubsPhoto = "subs_photo"
            const val SubsName = "subs_name"
            const val FileIdArr = "file_id_arr"
            const val FileNameArr = "file_name_arr"
        }
    }
    interface MsgAction {
        companion object {
            const val AddSubscribe = "add-subscribe"
            const val AddUndisturbed = "add-undisturbed"
            const val CancelSubscribe = "cancel-subscribe"
            const val CancelUndisturbed = "cancel-undisturbed"
        }
    }
}
