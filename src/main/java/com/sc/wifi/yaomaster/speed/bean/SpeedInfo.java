/*
 * Holds the result of one speed test: DNS and network delay, peak and average speed, rank level,
 * network name and type, the ip and innerIp strings, and a time string, each with a plain getter
 * and setter. copy builds a new instance from the current values, and reset clears the result for
 * a new test while stamping the current time. It implements Serializable, so all these fields are
 * written out with it.
 */
package com.sc.wifi.yaomaster.speed.bean;

import java.io.Serializable;
import java.util.Date;

import app.device.system.info.util.DateUtil;

public class SpeedInfo implements Serializable {
    public long id;

    public String ip;

    public int dnsDelay;

    public int netDelay;

    public String innerIp;

    /**
     * Stored as ready-made text rather than a Date; reset fills it in the MM月dd日HH:mm pattern
     * through DateUtil.
     */
    public String time; // 测速时间

    public int maxSpeed;

    public int averageSpeed;

    public int rankLevel;

    public String netName;
    public String netType;

    /**
     * Copies every field except id, which stays at its default 0 in the new instance. The String
     * fields share the same references as this object, which is harmless because strings are
     * immutable.
     */
    public SpeedInfo copy() {
        SpeedInfo bean = new SpeedInfo();
        bean.time = this.time;
        bean.dnsDelay = this.dnsDelay;
        bean.netDelay = this.netDelay;
        bean.maxSpeed = this.maxSpeed;
        bean.averageSpeed = this.averageSpeed;
        bean.rankLevel = this.rankLevel;
        bean.netName = this.netName;
        bean.netType = this.netType;
        bean.ip = this.ip;
        bean.innerIp = this.innerIp;
        return bean;
    }



    public int getAverageSpeed() {
        return averageSpeed;
    }

    public int getDnsDelay() {
        return dnsDelay;
    }

    public long getId() {
        return id;
    }

    public String getInnerIp() {
        return innerIp;
    }

    public String getIp() {
        return ip;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public int getNetDelay() {
        return netDelay;
    }

    public String getNetName() {
        return netName;
    }

    public String getNetType() {
        return netType;
    }

    public int getRankLevel() {
        return rankLevel;
    }

    public String getTime() {
        return time;
    }


    /**
     * Sets id and all numeric results to 0, and sets netName, netType and ip to empty strings.
     * innerIp is not touched here, so it keeps whatever value it had.
     */
    public void reset() {
        this.id = 0;
        this.time = DateUtil.format(new Date(), "MM月dd日HH:mm");
        this.dnsDelay = 0;
        this.netDelay = 0;
        this.maxSpeed = 0;
        this.averageSpeed = 0;
        this.rankLevel = 0;
        this.netName = "";
        this.netType = "";
        this.ip ="";
    }

    public void setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setDnsDelay(int dnsDelay) {
        this.dnsDelay = dnsDelay;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInnerIp(String ip) {
        this.innerIp = ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setNetDelay(int netDelay) {
        this.netDelay = netDelay;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setRankLevel(int rankLevel) {
        this.rankLevel = rankLevel;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
