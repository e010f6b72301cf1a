/*
 * Holds one scanned network's fields as a plain bean. getName, getStrength and getEncryptionType
 * return ssid, signalPercent and securityType under other names. Ordering puts a connected network
 * before unconnected ones and otherwise sorts by signal percent, highest first.
 */
package com.sc.wifi.yaomaster.wificore;

import android.net.wifi.ScanResult;

/**
 * One network of a Wi-Fi scan. Sorted with the connected network first, then by signal.
 */
public class WifiInfo implements Comparable<WifiInfo> {
    private String ssid;
    private String bssid;
    private String note;
    private String capabilities;
    private int signalLevel;
    /**
     * signalPercent, not signalLevel, is what ordering and getStrength use.
     */
    private int signalPercent;
    private int frequency;
    private ScanResult scanResult;
    private String encryptionDescription;
    private boolean inRange;
    private String securityType;
    private boolean connected;
    private String password;

    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public String getBssid() { return bssid; }
    public void setBssid(String bssid) { this.bssid = bssid; }
    public void setNote(String note) { this.note = note; }
    public String getCapabilities() { return capabilities; }
    public void setCapabilities(String capabilities) { this.capabilities = capabilities; }
    public void setSignalLevel(int signalLevel) { this.signalLevel = signalLevel; }
    public void setSignalPercent(int signalPercent) { this.signalPercent = signalPercent; }
    public void setFrequency(int frequency) { this.frequency = frequency; }
    public void setScanResult(ScanResult scanResult) { this.scanResult = scanResult; }
    public void setEncryptionDescription(String description) { this.encryptionDescription = description; }
    public void setInRange(boolean inRange) { this.inRange = inRange; }
    public void setSecurityType(String securityType) { this.securityType = securityType; }
    public boolean isConnected() { return connected; }
    public void setConnected(boolean connected) { this.connected = connected; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    public String getName() { return ssid; }
    public int getStrength() { return signalPercent; }
    public String getEncryptionType() { return securityType; }

    /** The network the phone is on: the detail screen offers to disconnect it. */
    public boolean isSecured() { return connected; }

    @Override
    public int compareTo(WifiInfo other) {
        // Being connected wins regardless of signal: a connected network at 20 sorts before an
        // unconnected one at 90.
        if (connected != other.connected) return connected ? -1 : 1;
        // Sorting is descending by percent: with this network at 60 and the other at 80 the result
        // is 20, so the other one comes first.
        return other.signalPercent - signalPercent;
    }
}
