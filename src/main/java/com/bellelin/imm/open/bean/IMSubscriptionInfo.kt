/*
 * Fastjson maps uiStyle, pushMsgTitle, pushMsgCont, gmtCreate, img, id and msgTypeIcon onto the
 * renamed properties. The two URL getters pass the stored image values to
 * IMUrlConstantsUs.getUploadImgPreview.
 */
package com.bellelin.imm.open.bean

import com.alibaba.fastjson.annotation.JSONField

class IMSubscriptionInfo {
    /**
     * UI style, see EnumModel.SubscriptionUIType
     */
    @JSONField(name = "uiStyle")
    var type = 0

    @JSONField(name = "pushMsgTitle")
    var title: String? = ""
    var subTitle: String? = ""

    @JSONField(name = "pushMsgCont")
    var desc: String? = ""

    @JSONField(name = "gmtCreate")
    var sendTime: String? = ""

    @JSONField(name = "img")
    var msgImg: String? = ""

    @JSONField(name = "id")
    var subscriptionID: String? = ""
    fun getMsgImgUrl(): String {
        // A null msgImg is passed as an empty string, as getSendPhotoUrl does with photoImg, so
        // the preview helper never receives null.
        return IMUrlConstantsUs.getUploadImgPreview(msgImg ?: "")
    }

    fun getSendPhotoUrl(): String {
        return IMUrlConstantsUs.getUploadImgPreview(photoImg ?: "")
    }

    @JSONField(name = "msgTypeName")
    var msgTypeName: String? = ""

    @JSONField(name = "msgTypeIcon")
    var photoImg: String? = ""
}
