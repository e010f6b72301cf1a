/*
 * Wraps one string in a final field; getInstance only calls the constructor with it.
 */
package com.sc.wifi.yaomaster.bean;

public class MessageWrap {

    public final String message;

    public MessageWrap(String message) {
        this.message = message;
    }

    public static MessageWrap getInstance(String message) {

        return new MessageWrap(message);

    }
}
