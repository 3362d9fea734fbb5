/*
 * Wraps fastjson to turn objects into JSON strings and back, turning parse failures into null or
 * an empty list.
 */
package com.bellelin.imm.open

import android.text.TextUtils

import com.alibaba.fastjson.JSON

class JsonUtils {
    companion object {
        fun toJson(`object`: Any): String {
            return JSON.toJSONString(`object`)
        }

        /**
         * Returns null for null or empty input and for any Exception thrown while parsing into cl.
         */
        fun <T> toObject(jsonStr: String?, cl: Class<T>): T? {
            var t: T? = null
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    t = JSON.parseObject(jsonStr, cl)
                } catch (e: Exception) {
                }

            }
            return t
        }

        fun <T> toList(jsonStr: String?, clazz: Class<T>): MutableList<T> {
            val list = ArrayList<T>()
            if (TextUtils.isEmpty(jsonStr)) {
                return list
            }
            // A failed or null parse leaves the list empty. Errors are caught as well, so nothing
            // propagates.
            try {
                list.addAll(JSON.parseArray(jsonStr, clazz))
            }catch (e: Exception) {
            }catch (throwable: Throwable) {
            }
            return list
        }
    }

}
