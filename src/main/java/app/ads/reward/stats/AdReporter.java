/*
 * Decides when to fire server reports by tracking ad loads and prices in persistent CoreMmkvUtils
 * storage against remote threshold configs that CoreManager provides. Two configs drive two
 * parallel state machines: getKeyBehaviors drives report and reportRecords (keys without the
 * "Arou" suffix, firing report1000), and getKeyTtArou drives reportArou and reportRecordsArou
 * (keys ending in "Arou", firing report1004 and later report1005). reportRecords starts each time
 * window and counts load requests, while report adds up prices or counts misses by ad type. Once
 * an isLoadEcpm flag is stored, further calls for that track stop before the threshold logic.
 */
package app.ads.reward.stats;

import android.text.TextUtils;
import android.util.Log;

import com.lorretec.core.CoreManager;
import com.lorretec.core.entry.CoreEntry;
import com.lorretec.core.entry.CorePriceEntry;
import com.lorretec.utilcode.CoreMmkvUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

public class AdReporter {



    public static AdReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The holder class is initialized on the first getInstance call, so INSTANCE is created
     * lazily, and class initialization makes that creation thread-safe without locks.
     */
    public static class InstanceHolder {
        public static final AdReporter INSTANCE = new AdReporter();

        public static AdReporter getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    // 对外提供访问方法
    public CorePriceEntry getKeyBehaviors() {
        // Nothing is cached here, so each call sees CoreManager's current config. A null result
        // makes report and reportRecords return before touching the non-Arou keys.
        return CoreManager.getCoreKeyBehaviors();
    }

    // 对外提供访问方法
    public CorePriceEntry getKeyTtArou() {
        // A null result makes report and reportRecords skip the Arou track entirely.
        return CoreManager.getCoreKeyTtArou();
    }

    // 对外提供访问方法
    public int getOpenScreenSwitch() {
        return CoreManager.getCoreOpenScreenSwitch();
    }

    // 对外提供访问方法
    public int getAppLuckSource() {
        return CoreManager.getCoreAppLuckSource();
    }

    // 对外提供访问方法
    public int getUseMediation() {
        return CoreManager.getUseMediation();
    }

    // 用于查找实体的代理方法
    public CoreEntry findEntry(String positionId) {
        // positionId is decoded before the lookup, so callers pass the encoded form.
        return CoreManager.findCoreEntryByPositionId(decode(positionId));
    }

    // 代理 decode 方法
    public String decode(String str) {
        return CoreManager.decode(str);
    }

    // 报告计数
    public void reportCount() {
        CoreManager.reqCoreCount();
    }

    public boolean isAllShow() {
        return CoreManager.getCoreAllIsShow();
    }

    public String getLuckId(String positionId) {
        // Uses the same decode-then-lookup as findEntry. An unknown id yields an empty string,
        // never null.
        CoreEntry coreEntryByPositionId = CoreManager.findCoreEntryByPositionId(decode(positionId));
        if (coreEntryByPositionId != null) {
            return coreEntryByPositionId.getLuckId();
        }
        return "";
    }

    /**
     * report1004 and report1005 are sent only from reportArou, and report1000 only from report.
     * Each is sent at most once per stored flag.
     */
    public final void report1004() {
        CoreManager.reqCoreReport("1004");
    }

    public final void report1000() {
        CoreManager.reqCoreReport("1000");
    }

    public final void report1005() {
        CoreManager.reqCoreReport("1005");
    }

    public void reportCore(Map<String, Object> params) {
        CoreManager.reqCoreReport(params);
    }

    /**
     * Sums prices, or counts ad-type misses, until the TtArou threshold is met. It then stores
     * isLoadEcpmArou together with its timestamp and sends report1004.
     */
    public void reportArou(int type, String price) {
        Log.i("上报", "Arou type =" + type + "--price =" + price);
        if (CoreMmkvUtils.getBoolean("isLoadEcpmArou", false)) {
            //已经上报
            //查看是否次留
            long time = CoreMmkvUtils.getLong("ttarou_time");

            String dayTime = formatDate(time);
            // Subtracting 86,400,000 ms and comparing yyyy-MM-dd strings tests whether the flag
            // was set on the previous calendar day in the default time zone. For example, a flag
            // set at 23:50 is matched by a call at 00:10 the next day.
            String dayTimeOld = formatDate(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
            if (TextUtils.equals(dayTime, dayTimeOld) && !CoreMmkvUtils.getBoolean("isReport1005Arou", false)) {
                //是次留
                Log.i("上报", "Arou 次留");
                CoreMmkvUtils.set("isReport1005Arou", true);
                report1005();
            }
            // Once the Arou flag is set, every call ends here, before any price logic. report1005
            // runs only on the first call made during the matching day.
            return;
        }
        // firstLoadRequestArou is written only by reportRecordsArou, so the window opens there.
        // getBid is read as minutes: "60" gives 3,600,000 ms, and past that every call returns
        // here. A non-numeric bid throws NumberFormatException.
        if (CoreMmkvUtils.getLong("firstLoadRequestArou") > 0) {
            //时间大于设置的,就不再上报
            if (System.currentTimeMillis() - CoreMmkvUtils.getLong("firstLoadRequestArou") > (Long.parseLong(AdReporter.getInstance().getKeyTtArou().getBid()) * 60 * 1000)) {
                return;
            }
        }
        //流水门槛不为为空时,按照流水做判断
        if (getKeyTtArou().getSumPrice() != null && !getKeyTtArou().getSumPrice().isEmpty() && Long.parseLong(getKeyTtArou().getSumPrice()) > 0) {
            // A positive getSumPrice selects the running-total mode. In that mode the type-based
            // logic below never runs, because this block always returns.
            String sumPrice = CoreMmkvUtils.getString("sumPriceArou");
            Log.i("上报", "sumPriceArou =" + sumPrice);
            if (!TextUtils.isEmpty(sumPrice)) {
                // From here on, price holds the running total rather than this call's price. That
                // total is what gets stored and compared.
                price = PriceUtils.add(sumPrice, price, 1);
            }
            Log.i("上报", "addPriceArou =" + price);
            CoreMmkvUtils.set("sumPriceArou", price);

            // report1004 fires when PriceUtils.isLessOrEqual returns false for the configured sum
            // versus the stored total. The total keeps growing on every call until isLoadEcpmArou
            // is set.
            if (!PriceUtils.isLessOrEqual(PriceUtils.multiply(getKeyTtArou().getSumPrice(), "1", 1), price)) {
                Log.e("上报", "sumPriceArou:" + getKeyTtArou().getSumPrice());
                CoreMmkvUtils.set("isLoadEcpmArou", true);
                CoreMmkvUtils.set("ttarou_time",System.currentTimeMillis());
                report1004();

            }
            return;
        }
        //按照类型,判断价格
        int price2 = -1;
        // Each price string has the form "a-b". The part before the dash is the price threshold,
        // for example "30-5" gives price2 = 30. A string without exactly one dash, or a type other
        // than 1 to 3, leaves price2 at -1, and no per-type counter is touched.
        switch (type) {
            case 1:
                //kppricenew
                if (!TextUtils.isEmpty(AdReporter.getInstance().getKeyTtArou().getKppricenew()) && AdReporter.getInstance().getKeyTtArou().getKppricenew().split("-").length == 2) {
                    price2 = Integer.parseInt(AdReporter.getInstance().getKeyTtArou().getKppricenew().split("-")[0]);
                }
                break;
            case 2:
                //qppricenew
                if (!TextUtils.isEmpty(AdReporter.getInstance().getKeyTtArou().getQppricenew()) && AdReporter.getInstance().getKeyTtArou().getQppricenew().split("-").length == 2) {
                    price2 = Integer.parseInt(AdReporter.getInstance().getKeyTtArou().getQppricenew().split("-")[0]);
                }
                break;
            case 3:
                //cppricenew
                if (!TextUtils.isEmpty(AdReporter.getInstance().getKeyTtArou().getCppricenew()) && AdReporter.getInstance().getKeyTtArou().getCppricenew().split("-").length == 2) {
                    price2 = Integer.parseInt(AdReporter.getInstance().getKeyTtArou().getCppricenew().split("-")[0]);
                }
                break;
        }

        // A getType other than "0" or "1" ends the call with nothing recorded. A null type throws
        // NullPointerException.
        if (AdReporter.getInstance().getKeyTtArou().getType().equals("0")) {
            //0 累计百分比
            if (price2 != -1) {
                //不等于-1大板块
                if (!PriceUtils.isLessOrEqual(PriceUtils.multiply(String.valueOf(price2), "1", 1), price)) {
                    //不满足门槛
                    switch (type) {
                        case 1:
                            //kppricenew
                            CoreMmkvUtils.set("kppricenewArou",CoreMmkvUtils.getInt("kppricenewArou",0) + 1);
                            break;
                        case 2:
                            //qppricenew
                            CoreMmkvUtils.set("qppricenewArou",CoreMmkvUtils.getInt("qppricenewArou",0) + 1);
                            break;
                        case 3:
                            //cppricenew
                            CoreMmkvUtils.set("cppricenewArou",CoreMmkvUtils.getInt("cppricenewArou",0) + 1);
                            break;
                    }
                }
            }
            // Misses from all three types count toward a single pool. For example, 2 + 1 + 0 with
            // frequency "3" sets the flag and reports.
            int allCount = CoreMmkvUtils.getInt("kppricenewArou",0) + CoreMmkvUtils.getInt("cppricenewArou",0) + CoreMmkvUtils.getInt("qppricenewArou",0);
            //累计百分比
            if (allCount >= Integer.parseInt(AdReporter.getInstance().getKeyTtArou().getFrequency())) {
                //累计达到百分比
                CoreMmkvUtils.set("isLoadEcpmArou",true);
                CoreMmkvUtils.set("ttarou_time",System.currentTimeMillis());
                Log.i("上报", "Arou 门槛0");
                AdReporter.getInstance().report1004();
            }
        } else if (AdReporter.getInstance().getKeyTtArou().getType().equals("1")) {
            //1 独立百分比
            if (price2 != -1) {
                // The "1" counters are separate from the "0" mode counters. Switching modes
                // therefore starts from each set's own stored values.
                if (!PriceUtils.isLessOrEqual(PriceUtils.multiply(String.valueOf(price2), "1", 1), price)) {
                    switch (type) {
                        case 1:
                            //kppricenew
                            CoreMmkvUtils.set("kppricenew1Arou",CoreMmkvUtils.getInt("kppricenew1Arou",0) + 1);
                            break;
                        case 2:
                            //qppricenew
                            CoreMmkvUtils.set("qppricenew1Arou",CoreMmkvUtils.getInt("qppricenew1Arou",0) + 1);
                            break;
                        case 3:
                            //cppricenew
                            CoreMmkvUtils.set("cppricenew1Arou",CoreMmkvUtils.getInt("cppricenew1Arou",0) + 1);
                            break;
                    }
                }
            }
            //独立百分比
            if (CoreMmkvUtils.getInt("firstLoadRequestSumArou",0)  >= Integer.parseInt(AdReporter.getInstance().getKeyTtArou().getFrequency())) {
                //次数达到百分比
                boolean type1,type2,type3;

                // Each flag is true when its config string is empty or malformed, or when its
                // counter has reached the part after the dash. With "30-5", five recorded
                // kppricenew misses satisfy type1.
                type1 = TextUtils.isEmpty(AdReporter.getInstance().getKeyTtArou().getKppricenew()) || AdReporter.getInstance().getKeyTtArou().getKppricenew().split("-").length != 2 || CoreMmkvUtils.getInt("kppricenew1Arou",0)  >= Integer.parseInt(AdReporter.getInstance().getKeyTtArou().getKppricenew().split("-")[1])  ;
                type2 = TextUtils.isEmpty(AdReporter.getInstance().getKeyTtArou().getCppricenew()) || AdReporter.getInstance().getKeyTtArou().getCppricenew().split("-").length != 2 || CoreMmkvUtils.getInt("cppricenew1Arou",0)   >= Integer.parseInt(AdReporter.getInstance().getKeyTtArou().getCppricenew().split("-")[1]);
                type3 = TextUtils.isEmpty(AdReporter.getInstance().getKeyTtArou().getQppricenew()) || AdReporter.getInstance().getKeyTtArou().getQppricenew().split("-").length != 2 || CoreMmkvUtils.getInt("qppricenew1Arou",0)   >= Integer.parseInt(AdReporter.getInstance().getKeyTtArou().getQppricenew().split("-")[1]);

                // The gate above compares the load count from reportRecordsArou, not the miss
                // counts, with getFrequency. Reporting therefore needs both enough loads and every
                // configured type satisfied.
                if (type1 && type2 && type3) {
                    CoreMmkvUtils.set("isLoadEcpmArou",true);
                    CoreMmkvUtils.set("ttarou_time",System.currentTimeMillis());
                    Log.i("上报", "Arou 门槛1");
                    AdReporter.getInstance().report1004();
                }
            }
        }
    }

    /**
     * The Arou track is handled first, and regardless of the behaviors config. A null behaviors
     * config then stops only the rest of this method.
     */
    public void reportRecords() {
        Log.i("report records","reportRecords");
        if(AdReporter.getInstance().getKeyTtArou()!=null){
            reportRecordsArou();
        }
        if (AdReporter.getInstance().getKeyBehaviors() == null) {
            return;
        }
        // Once getBid minutes have passed since the first recorded request, counting stops for
        // good, because firstLoadRequest is never cleared here.
        if (CoreMmkvUtils.getLong("firstLoadRequest") > 0) {
            //时间大于设置的,就不再上报
            if (System.currentTimeMillis() - CoreMmkvUtils.getLong("firstLoadRequest") > (Long.parseLong(AdReporter.getInstance().getKeyBehaviors().getBid()) * 60 * 1000)) {
                return;
            }
        }
        boolean isLoadEcpm = CoreMmkvUtils.getBoolean("isLoadEcpm",false);
        // The first call stores the window start and a count of 1, and later calls increment the
        // count. After isLoadEcpm is set, the count freezes.
        if(!isLoadEcpm){
            //未达标上报:firstLoadRequestSum增量
            if(CoreMmkvUtils.getLong("firstLoadRequest")>0){
               //第二次，3次，。。。
                int sum = CoreMmkvUtils.getInt("firstLoadRequestSum",0);
                CoreMmkvUtils.set("firstLoadRequestSum",++sum);
            }else {
                //首次上报,
                CoreMmkvUtils.set("firstLoadRequest",System.currentTimeMillis());
                CoreMmkvUtils.set("firstLoadRequestSum",1);
            }
        }
    }
    /**
     * Mirrors the second half of reportRecords with the Arou keys. reportArou depends on this
     * method having run, for both the window start and firstLoadRequestSumArou.
     */
    public void reportRecordsArou() {
        Log.i("report records","reportRecordsArou");
        //第一次初始化时间为空
        if (CoreMmkvUtils.getLong("firstLoadRequestArou") > 0) {
            //时间大于设置的,就不再上报
            if (System.currentTimeMillis() - CoreMmkvUtils.getLong("firstLoadRequestArou") > (Long.parseLong(AdReporter.getInstance().getKeyTtArou().getBid()) * 60 * 1000)) {
                return;
            }
        }
        boolean isLoadEcpm = CoreMmkvUtils.getBoolean("isLoadEcpmArou",false);
        // Counting stops once reportArou has set isLoadEcpmArou. Until then, a missing timestamp
        // marks the first call.
        if(!isLoadEcpm){
            //未达标上报:firstLoadRequestSum增量
            if(CoreMmkvUtils.getLong("firstLoadRequestArou")>0){
                //第二次，3次，。。。
                int sum = CoreMmkvUtils.getInt("firstLoadRequestSumArou",0);
                CoreMmkvUtils.set("firstLoadRequestSumArou",++sum);
            }else {
                //首次上报,
                CoreMmkvUtils.set("firstLoadRequestArou",System.currentTimeMillis());
                CoreMmkvUtils.set("firstLoadRequestSumArou",1);
            }

        }
    }

    /**
     * Runs the Arou check first, then the behaviors track. The two tracks share only the type and
     * price inputs.
     */
    public void report(int type, String price) {
        Log.i("上报", "type =" + type + "--price =" + price);
        if(AdReporter.getInstance().getKeyTtArou()!=null){
            reportArou(type, price);
        }
        if (AdReporter.getInstance().getKeyBehaviors() == null) {
            return;
        }
        // Unlike reportArou, this track has no next-day step, so once its flag is set the call
        // returns immediately.
        if (CoreMmkvUtils.getBoolean("isLoadEcpm",false)) {
            //已经上报
            return;
        }
        // The window opens only after reportRecords stores firstLoadRequest. Before that, the time
        // limit is not applied.
        if (CoreMmkvUtils.getLong("firstLoadRequest") > 0) {
            //时间大于设置的,就不再上报
            if (System.currentTimeMillis() - CoreMmkvUtils.getLong("firstLoadRequest") > (Long.parseLong(AdReporter.getInstance().getKeyBehaviors().getBid()) * 60 * 1000)) {
                return;
            }
        }
        //流水门槛不为为空时,按照流水做判断
        if (getKeyBehaviors().getSumPrice() != null && !getKeyBehaviors().getSumPrice().isEmpty() && Long.parseLong(getKeyBehaviors().getSumPrice()) > 0) {
            // Running-total mode works as in reportArou, but uses the sumPrice key and the
            // behaviors config. The stored string keeps growing until isLoadEcpm is set.
            String sumPrice = CoreMmkvUtils.getString("sumPrice");
            Log.i("上报", "sumPrice =" + sumPrice);
            if (!TextUtils.isEmpty(sumPrice)) {
                price = PriceUtils.add(sumPrice, price, 1);
            }
            Log.i("上报", "addPrice =" + price);
            CoreMmkvUtils.set("sumPrice",price);

            // When isLoadEcpm is stored, report1000 is sent once. This block always returns, so
            // later calls stop at the flag check.
            if(!PriceUtils.isLessOrEqual(PriceUtils.multiply(getKeyBehaviors().getSumPrice(), "1", 1), price)) {
                Log.e("上报", "sumPrice: " + getKeyBehaviors().getSumPrice());
                CoreMmkvUtils.set("isLoadEcpm",true);
                report1000();

            }
            return;
        }
        //按照类型,判断价格
        int price2 = -1;
        // Parses the price threshold from the behaviors config the same way as the Arou version.
        // An unrecognised type keeps price2 at -1.
        switch (type) {
            case 1:
                //kppricenew
                if (!TextUtils.isEmpty(AdReporter.getInstance().getKeyBehaviors().getKppricenew()) && AdReporter.getInstance().getKeyBehaviors().getKppricenew().split("-").length == 2) {
                    price2 = Integer.parseInt(AdReporter.getInstance().getKeyBehaviors().getKppricenew().split("-")[0]);
                }
                break;
            case 2:
                //qppricenew
                if (!TextUtils.isEmpty(AdReporter.getInstance().getKeyBehaviors().getQppricenew()) && AdReporter.getInstance().getKeyBehaviors().getQppricenew().split("-").length == 2) {
                    price2 = Integer.parseInt(AdReporter.getInstance().getKeyBehaviors().getQppricenew().split("-")[0]);
                }
                break;
            case 3:
                //cppricenew
                if (!TextUtils.isEmpty(AdReporter.getInstance().getKeyBehaviors().getCppricenew()) && AdReporter.getInstance().getKeyBehaviors().getCppricenew().split("-").length == 2) {
                    price2 = Integer.parseInt(AdReporter.getInstance().getKeyBehaviors().getCppricenew().split("-")[0]);
                }
                break;
        }

        // Mode "0" pools misses from all ad types. Mode "1" requires each configured type to reach
        // its own count.
        if (AdReporter.getInstance().getKeyBehaviors().getType().equals("0")) {
            //0 累计百分比
            if (price2 != -1) {
                //不等于-1大板块
                if (!PriceUtils.isLessOrEqual(PriceUtils.multiply(String.valueOf(price2), "1", 1), price)) {
                    //不满足门槛
                    switch (type) {
                        case 1:
                            //kppricenew
                            CoreMmkvUtils.set("kppricenew",CoreMmkvUtils.getInt("kppricenew",0) + 1);
                            break;
                        case 2:
                            //qppricenew
                            CoreMmkvUtils.set("qppricenew",CoreMmkvUtils.getInt("qppricenew",0) + 1);
                            break;
                        case 3:
                            //cppricenew
                            CoreMmkvUtils.set("cppricenew",CoreMmkvUtils.getInt("cppricenew",0) + 1);
                            break;
                    }
                }
            }
            // The three stored counters are summed on every call, even when nothing was
            // incremented, so the frequency check can still fire on a call with an unknown type.
            int allCount = CoreMmkvUtils.getInt("kppricenew",0) + CoreMmkvUtils.getInt("cppricenew",0) + CoreMmkvUtils.getInt("qppricenew",0);
            //累计百分比
            if (allCount >= Integer.parseInt(AdReporter.getInstance().getKeyBehaviors().getFrequency())) {
                //累计达到百分比
                CoreMmkvUtils.set("isLoadEcpm",true);
                AdReporter.getInstance().report1000();
            }
        } else if (AdReporter.getInstance().getKeyBehaviors().getType().equals("1")) {
            //1 独立百分比
            if (price2 != -1) {
                // Each type's counter is incremented only when isLessOrEqual returns false for
                // that type's threshold against this call's price.
                if (!PriceUtils.isLessOrEqual(PriceUtils.multiply(String.valueOf(price2), "1", 1), price)) {
                    switch (type) {
                        case 1:
                            //kppricenew
                            CoreMmkvUtils.set("kppricenew1",CoreMmkvUtils.getInt("kppricenew1",0) + 1);
                            break;
                        case 2:
                            //qppricenew
                            CoreMmkvUtils.set("qppricenew1",CoreMmkvUtils.getInt("qppricenew1",0) + 1);
                            break;
                        case 3:
                            //cppricenew
                            CoreMmkvUtils.set("cppricenew1",CoreMmkvUtils.getInt("cppricenew1",0) + 1);
                            break;
                    }
                }
            }
            //独立百分比
            if (CoreMmkvUtils.getInt("firstLoadRequestSum",0)  >= Integer.parseInt(AdReporter.getInstance().getKeyBehaviors().getFrequency())) {
                //次数达到百分比
                boolean type1,type2,type3;

                // Empty or malformed config strings count as satisfied. If all three are
                // unconfigured, only the firstLoadRequestSum gate matters.
                type1 = TextUtils.isEmpty(AdReporter.getInstance().getKeyBehaviors().getKppricenew()) || AdReporter.getInstance().getKeyBehaviors().getKppricenew().split("-").length != 2 || CoreMmkvUtils.getInt("kppricenew1",0)  >= Integer.parseInt(AdReporter.getInstance().getKeyBehaviors().getKppricenew().split("-")[1]);
                type2 = TextUtils.isEmpty(AdReporter.getInstance().getKeyBehaviors().getCppricenew()) || AdReporter.getInstance().getKeyBehaviors().getCppricenew().split("-").length != 2 || CoreMmkvUtils.getInt("cppricenew1",0)   >= Integer.parseInt(AdReporter.getInstance().getKeyBehaviors().getCppricenew().split("-")[1]);
                type3 = TextUtils.isEmpty(AdReporter.getInstance().getKeyBehaviors().getQppricenew()) || AdReporter.getInstance().getKeyBehaviors().getQppricenew().split("-").length != 2 || CoreMmkvUtils.getInt("qppricenew1",0)   >= Integer.parseInt(AdReporter.getInstance().getKeyBehaviors().getQppricenew().split("-")[1]);
                if (type1 && type2 && type3) {
                    CoreMmkvUtils.set("isLoadEcpm",true);
                    AdReporter.getInstance().report1000();
                }
            }
        }
    }

    /**
     * The GregorianCalendar round trip yields the same instant, so the result is simply the
     * yyyy-MM-dd form of the millisecond value in the default time zone.
     */
    public final String formatDate(long dateStr) {
        // A new SimpleDateFormat is created per call, so no formatter instance is shared between
        // threads.
        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(dateStr);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        Date date1 = calendar.getTime();
        return fmt.format(date1);
    }
}
