// Stand-in for the vendor's core SDK: an eCPM report rule of the remote config, written in the
// settings file as type,frequency,bid,sumPrice,kppricenew,qppricenew,cppricenew.
package com.lorretec.core.entry;

public class CorePriceEntry {
    private final String[] f;

    private CorePriceEntry(String[] fields) {
        f = fields;
    }

    public static CorePriceEntry of(String value) {
        return value == null || value.isEmpty() ? null : new CorePriceEntry(value.split(",", -1));
    }

    public String getType() { return f[0]; }
    public String getFrequency() { return f[1]; }
    public String getBid() { return f[2]; }
    public String getSumPrice() { return f[3]; }
    public String getKppricenew() { return f[4]; }
    public String getQppricenew() { return f[5]; }
    public String getCppricenew() { return f[6]; }
}
