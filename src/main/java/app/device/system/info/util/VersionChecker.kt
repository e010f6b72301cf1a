package app.device.system.info.util

import kotlin.text.Regex

class VersionChecker {
    companion object {
        //简单版本比较（左对齐，左边比右边多的不管）
        fun isNewerVersion(version: String?, newVersion: String?): Boolean {
            // A missing version on either side never counts as newer.
            if (version == null || newVersion == null) {
                return false
            }
            val arr = version.split(Regex("\\.")).toTypedArray()
            val newArr = newVersion.split(Regex("\\.")).toTypedArray()
            val len = newArr.size
            // Compares numeric segments over newVersion's length only; a segment version lacks
            // counts as 0. For example, 1.2.9 against 1.3 is true at the second segment, 1.2
            // against 1.2.1 is true, and equal versions give false.
            for (i in 0 until len) {
                val num = if (i < arr.size) arr[i].toInt() else 0
                val newNum = newArr[i].toInt()
                if (newNum > num) {
                    return true
                } else if (newNum < num) {
                    return false
                }
            }
            return false
        }
    }

}
