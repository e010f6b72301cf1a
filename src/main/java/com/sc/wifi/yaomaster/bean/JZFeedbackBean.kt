/*
 * Feedback a user sends: the message text and how to reach them.
 */
package com.sc.wifi.yaomaster.bean

data class JZFeedbackBean(val content: String, val contact: String)
