/*
 * Wraps a SearchInfo with an optional bitmap, a web URL, a status and a group type.
 */
package com.bellelin.imm.open.bean

import android.graphics.Bitmap

import com.bellelin.imm.ui.search.SearchInfo

class IMSearchInfo {
    var searchData: SearchInfo? = null

    var bitmap: Bitmap? = null

    var webUrl: String = ""

    var status: String = ""

    var groupType: Int = 0
}
