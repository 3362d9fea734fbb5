/*
 * Stateless helpers in a companion object. They convert dp to pixels using the density from
 * IMLibsUtils' context. They build display strings from ID lists, with user names looked up
 * through BADataHelper. They also guess MIME types, format received times, pair comma-separated
 * file URLs with names and shorten phone strings.
 */
package com.bellelin.imm.open

import android.content.Context
import com.bellelin.basdk.databases.BADataHelper
import com.bellelin.imm.application.IMLibsUtils
import java.io.UnsupportedEncodingException
import java.net.URLConnection
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class Utils {
    companion object{
        fun dp2px(dp: Float): Float {
            // With no context the density is 0, so any dp yields 0.5. Example: density 2.0 and 10
            // dp give 20.5, which dp2pxInt truncates to 20; the added 0.5 makes that truncation
            // round to the nearest pixel.
            val scale = IMLibsUtils.getContext()?.resources?.displayMetrics?.density ?:0f
            return dp * scale + 0.5f
        }

        fun dp2pxInt(dp: Float): Int {
            return dp2px(dp).toInt()
        }

        /**
        *描述：传一个群成员的id列表，返回群名称
        **/
        fun transformIDtoGroupName(context: Context,arrIDs:List<String>?):String{
            val builder = StringBuilder()
            // Joins at most the first three users' names with "、" and appends "..." after the
            // third when more IDs exist. An ID with no user adds an empty name. Example: four IDs
            // give "A、B、C...".
            arrIDs?.take(3)?.forEach {
                val userByID = BADataHelper.getUserByID(context, it)
                builder.append(userByID?.name ?: "")
                // Compares by value, so an earlier ID equal to the third one is also treated as
                // last and gets no separator.
                if (it == arrIDs.take(3).last()) {//是否为最后一个
                    if (arrIDs.size>3){
                        builder.append("...")
                    }

                } else {
                    builder.append("、")
                }
            }
            return builder.toString()
        }

        /**
        *描述：猜MIMEType
        **/
        fun guessMimeType(path:String):String{
            var contentTypeFor:String?=null
            val fileNameMap = URLConnection.getFileNameMap()
            try {
                // The lookup runs on the URL-encoded path; an unknown type falls back to
                // application/octet-stream below.
                contentTypeFor = fileNameMap.getContentTypeFor(URLEncoder.encode(path, "UTF-8"))
            } catch (e1: UnsupportedEncodingException) {
                e1.printStackTrace()
            }
            if (contentTypeFor == null) {
                contentTypeFor = "application/octet-stream"
            }
            return contentTypeFor
        }
        /**
         * 描述：list转字符串
         * param：分隔符
         **/
        fun transformListToString(arrIDs:List<String>?,prefix:String=","):String{
            val builder = StringBuilder()
            arrIDs?.let {
                // Separator goes only between elements, so a null or empty list gives "" and one
                // element gives itself.
                for (index in arrIDs.indices) {
                    builder.append(arrIDs[index])
                    if (index != arrIDs.size-1){
                        builder.append(prefix)
                    }
                }
            }

            return builder.toString()
        }
        /*转换时间显示模式
            1:时间在当年以内：
            如果在今天则显示小时:分钟（如：15:25）
            如果在同年、不同天则显示月-日 小时:分钟（如：4-18 15:25）
            2:其它年则原样返回
         */
        fun formatTime(time:String?):String {
            // Null or empty input returns "" before any parsing.
            if (time.isNullOrEmpty()) return ""
            var result: String = ""
            val now = Calendar.getInstance()
            now.time = Date(System.currentTimeMillis())

            val receive = Calendar.getInstance()
            // Input must match "yyyy-MM-dd HH:mm" in the default time zone, or parse throws.
            receive.time = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time)

            if (now[Calendar.YEAR] == receive[Calendar.YEAR]) {//同一年
                // Only zero is checked, so a later day in the same year also gets the month-day
                // form. Example: month index 3, day 8, 9:05 on another day gives "4-8 09:05", with
                // month and day unpadded.
                val between = now[Calendar.DAY_OF_YEAR] - receive[Calendar.DAY_OF_YEAR]
                if (between == 0) {//同一天
                    result = "${receive[Calendar.HOUR_OF_DAY].toString().padStart(2, '0')}:${receive[Calendar.MINUTE].toString().padStart(2, '0')}"
                }else{
                    result = "${receive[Calendar.MONTH] + 1}-${receive[Calendar.DATE]}" + " ${receive[Calendar.HOUR_OF_DAY].toString().padStart(2, '0')}" +
                            ":${receive[Calendar.MINUTE].toString().padStart(2, '0')}"
                }
            }else{
                // Times from another year come back exactly as given.
                result = time
            }
            return result
        }

        /**
         * Splits both inputs on commas and maps each URL to the name at the same index, stopping
         * at the shorter list. A repeated URL keeps its later name. Example: "u1,u2" and "n1" give
         * {u1=n1}.
         */
        fun transformFileToMap(fileName:String?,msgFile:String?):HashMap<String,String>{
            val paths = HashMap<String, String>()
            if (!fileName.isNullOrEmpty() && !msgFile.isNullOrEmpty()){
                val originURLS: List<String> = msgFile.split(",")
                val newNames: List<String> = fileName.split(",")
                val arrs:IntRange
                if (originURLS.size > newNames.size) {
                    arrs=newNames.indices
                }else{
                    arrs=originURLS.indices
                }
                for (a in arrs) {
                    paths[originURLS[a]] = newNames[a]
                }
            }
            return paths
        }

        /**
        *描述：把11位电话号码改为9位
        **/
        fun parseStringFrom11To9(phone:String?):String{
            var numList:String
            if (phone.isNullOrEmpty()) return ""
            // Strings of two characters or fewer are returned unchanged.
            if (phone?.length!!<=2) {
                return phone
            }
            // Strings longer than 11 keep their first 9 characters; others lose their first 2.
            // Example: 11 digits leave the last 9, and 5 characters leave the last 3.
            if (phone.length > 11) {
                numList = phone.substring(0, 9)
            }else{
                numList = phone.substring(2, phone.length)
            }
            return numList
        }
    }
}
