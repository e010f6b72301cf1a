/*
 * Prepares shared static notification objects for the app. init must run first, because builder
 * and notificationManager stay null until it does. On Android 8.0 and later it registers a
 * low-importance channel with id "Notifa", named after the app, and binds the builder to that
 * channel. Older versions get a builder with no channel.
 */
package app.sdk.core.engine.push;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.qq.e.R;

public class NotificationHelper {
    public static NotificationCompat.Builder builder;
    public static NotificationManager notificationManager;
    public static void init(Application context) {
        notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Registering an existing id again does not create a
        // duplicate channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            String id ="Notifa";
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            notificationManager.createNotificationChannel(mChannel);

            // Notifications built from this builder post to the channel created just above.
            builder = new NotificationCompat.Builder(context,id);
        }else {
            // 创建 NotificationCompat.Builder 对象，这个对象可以链式调用各种方法，设置通知的属性。
            builder = new NotificationCompat.Builder(context);
        }
    }
}
