/*
 * Receives Firebase Cloud Messaging messages and reacts to token refresh, turning each message
 * into a notification, a scheduled job or a service start. A message whose data has appvisor_push
 * equal to "1" takes the appvisor route. That route may first start a callback job or service when
 * appvisor_bn is "1". Then, unless appvisor_sn is "1", it either hands a rich push to
 * BaseIntentService or BaseJobService or builds a normal notification here. These steps read their
 * settings from the private "appvisor_push" SharedPreferences: callback class names, app name, and
 * the icon and color switches. Every other message is treated as a data message: a notification id
 * counter kept in SecurePrefs is advanced, and a notification that opens MainActivity is posted.
 */
package com.zenlabex.android.homenetworklink

import app.core.PrefKey
import app.core.SecurePrefs
import app.core2.AndroidVersion
import app.core2.BaseIntentService
import app.core2.BaseJobService
import app.core2.PlainSerializable
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.PersistableBundle
import androidx.core.graphics.drawable.IconCompat
import logging.Logger
import pushutil.PushLog
import x.k_2
import x.m_2
import java.io.FileNotFoundException

/**
 * All work happens inside the two callbacks, and the service keeps no state between messages
 * beyond the two preference stores it reads and writes.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        /**
         * Fallback used twice: as the status bar color when statusbar_icon_color is unset, and as
         * the notification id when c is not an integer.
         */
        const val NO_VALUE = 0
    }

    val logger = Logger(1)
    /**
     * Extra key on the MainActivity intent of the data-message path, always set to 1 there.
     */
    val pushCallKey = "push_call"
    /**
     * Extra key carrying the id parsed from the nmh payload, or "" when there is none.
     */
    val ndcIdKey = "ndc_id"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Only the exact string "1" selects the appvisor route; a missing key or a value such as
        // "0" or "true" falls to the data-message branch at the end.
        val appvisorFlag = remoteMessage.data["appvisor_push"]
        if (appvisorFlag != null && appvisorFlag == "1") {
            // Push専用ログの出力
            PushLog.log("onMessageReceived")
            val message = remoteMessage.data["appvisor_push"]
            if (message == "1") {
                // appvisor_pushパラメータが"1"の場合
                remoteMessage.notification?.let {
                    PushLog.log("Message Notification Body: " + it)
                }
                // Missing keys are stored as null values, so the later putExtra and bundle calls
                // pass null for them rather than skipping them.
                val paramsMap = HashMap<String, String?>()
                val data = remoteMessage.data
                paramsMap["w"] = data["w"]
                paramsMap["x"] = data["x"]
                paramsMap["y"] = data["y"]
                paramsMap["z"] = data["z"]
                paramsMap["cs"] = data["cs"]
                val title = data["title"]
                val contentText = data["message"]
                val pushIDStr = data["c"]
                val urlFlag = data["u"]
                val contentFlg = data["content_flg"]
                val contentURL = data["content_url"]
                val vibrationSetting = data.containsKey("vibration")
                // True only for vibration exactly "1"; "0", "" or an absent key all give false.
                val vibrationOnOff = vibrationSetting && data["vibration"] == "1"
                // appvisor_bnを取り出して検査
                if ("1" == data["appvisor_bn"]) {
                    // appvisor_bnのパラメタがある場合  バックグランドでのserviceやjobserviceのクラスの取得
                    if (AndroidVersion.apiLevel >= 26) {
                        // Android8以降バックグランドでjobServiceを起動
                        val callBackJobService: Class<*>? =
                            applicationContext
                                .getSharedPreferences("appvisor_push", MODE_PRIVATE)
                                .getString("callback_job_service", "")
                                .let {
                                    // A missing or empty class name and a name that Class.forName
                                    // cannot load both leave callBackJobService null.
                                    if (!it.isNullOrEmpty()) {
                                        try {
                                            Class.forName(it)
                                        } catch (e: ClassNotFoundException) {
                                            null
                                        }
                                    } else null
                                }
                        // With no class, this step only logs; the appvisor_sn check below still
                        // runs, so the notification is unaffected.
                        if (callBackJobService == null) {
                            PushLog.log("callBackService is empty to launch job service.")
                        } else {
                            val bundle = PersistableBundle()

                            // Every data entry, including appvisor_push itself, is copied as a
                            // string so the job sees the full payload.
                            for (key in data.keys) {
                                bundle.putString(key, data[key])
                            }
                            val componentName =
                                ComponentName(this@MyFirebaseMessagingService, callBackJobService)
                            val jobScheduler =
                                getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
                            // Job id 0; the rich-push job below has id 1, so neither replaces the
                            // other. This job runs 3 to 10 seconds after scheduling, on any network.
                            val builder =
                                JobInfo.Builder(
                                    0, componentName
                                )
                                    .setMinimumLatency(3000L)
                                    .setOverrideDeadline(10000L)
                                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                                    .setExtras(bundle)
                            val jobInfo = builder.build()
                            // JobScheduler replaces a pending job that has the same id, so a
                            // second push arriving within the 3-second minimum delay replaces the
                            // first push's callback job and its extras.
                            jobScheduler.schedule(jobInfo)
                        }
                    } else {
                        // Android8未満の場合
                        val className: String? =
                            applicationContext
                                .getSharedPreferences("appvisor_push", MODE_PRIVATE)
                                .getString("callback_service", "")
                        var callBackService: Class<*>? = null
                        // Same lookup rules as the job path, but the name comes from the
                        // callback_service key.
                        if (!className.isNullOrEmpty()) {
                            try {
                                callBackService = Class.forName(className)
                            } catch (e: ClassNotFoundException) {
                                // クラスの取得に失敗した場合(例外発生)
                            }
                        }
                        if (callBackService == null) {
                            PushLog.log("callBackService is empty to launch background service.")
                        } else {
                            val startIntent = Intent()
                            for (key in data.keys) {
                                startIntent.putExtra(key, data[key])
                            }
                            // Put after the loop, so this boolean replaces the string "1" that the
                            // loop copied under the same key.
                            startIntent.putExtra("appvisor_push", true)
                            startIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startIntent.setClass(applicationContext, callBackService)
                            // Explicit start of the resolved class with the full payload as
                            // extras.
                            startService(startIntent)
                        }
                    }
                }
                // appvisor_snパラメタの解析
                if ("1" != data["appvisor_sn"]) {
                    // appvisor_snのパラメタがなければ通常のプッシュ処理を実施
                    val className: String? =
                        applicationContext
                            .getSharedPreferences("appvisor_push", MODE_PRIVATE)
                            .getString("callback_class", "")
                    // The rich path needs only the presence of content_flg; any value, even "" or
                    // "0", selects it on API 16 and above.
                    if (AndroidVersion.apiLevel >= 16 && contentFlg != null) {
                        // Below API 26 the rich push goes to BaseIntentService through an intent;
                        // from 26 on it is scheduled as a job on BaseJobService.
                        if (AndroidVersion.apiLevel < 26) {
                            // バージョン16以上かつバージョン26未満の場合
                            // ここでリッチプッシュを出す。
                            PushLog.log("show Rich Notification start")
                            val plainSerializable = PlainSerializable()

                            val intentBgService =
                                Intent(applicationContext, BaseIntentService::class.java)
                            intentBgService.putExtra("richPush", plainSerializable)
                            // The push's own keys carry the content: title, message, c, u, content_url.
                            for (key in data.keys) {
                                // This path forwards the raw push keys unchanged, together with
                                // the richPush marker.
                                intentBgService.putExtra(key, data[key])
                            }
                            startService(intentBgService)
                        } else {
                            // バージョン26以上の場合
                            // ここでリッチプッシュを出す。
                            PushLog.log("show Rich Notification with job service start")
                            // Unlike the pre-26 path, only these fields are passed, under renamed
                            // keys: c becomes pushIDStr, u becomes urlFlag, and w to z become
                            // params_w to params_z. className holds the callback_class preference,
                            // and vibration arrives as a boolean.
                            val bundle = PersistableBundle()
                            bundle.putString("title", title)
                            bundle.putString("message", contentText)
                            bundle.putString("className", className)
                            bundle.putString("pushIDStr", pushIDStr)
                            bundle.putBoolean("vibrationOnOff", vibrationOnOff)
                            bundle.putString("contentFlg", contentFlg)
                            bundle.putString("contentURL", contentURL)
                            bundle.putString("urlFlag", urlFlag)
                            bundle.putString("params_w", paramsMap["w"])
                            bundle.putString("params_x", paramsMap["x"])
                            bundle.putString("params_y", paramsMap["y"])
                            bundle.putString("params_z", paramsMap["z"])
                            bundle.putString("cs", paramsMap["cs"])
                            val componentName =
                                ComponentName(applicationContext, BaseJobService::class.java)
                            val jobScheduler = applicationContext
                                .getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
                            // Job id 1, apart from the callback job's 0. This one waits at least 1
                            // second and runs within 10 seconds.
                            val builder =
                                JobInfo.Builder(
                                    1, componentName
                                )
                                    .setMinimumLatency(1000L)
                                    .setOverrideDeadline(10000L)
                                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                                    .setExtras(bundle)
                            val jobInfo = builder.build()
                            // As with the callback job, a second rich push within the 1-second
                            // minimum delay replaces the pending job with id 1.
                            jobScheduler.schedule(jobInfo)
                        }
                    } else {
                        // リッチプッシュではない通常のアラートを出す
                        var activityClass: Class<*>? = null
                        // Only null is skipped here, so the "" default still reaches
                        // Class.forName; a name that cannot be loaded leaves activityClass null.
                        if (className != null) {
                            try {
                                activityClass = Class.forName(className)
                            } catch (e: ClassNotFoundException) {
                                // クラスの取得に失敗した場合
                            }
                        }
                        val notificationManager =
                            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                        PushLog.log("show Normal Notification start")
                        val smallIconNo: Int
                        smallIconNo =
                            try {
                                // A missing small-icon resource ends onMessageReceived at once, so
                                // no normal notification is shown.
                                PushLog.smallIconId(applicationContext)
                            } catch (e: FileNotFoundException) {
                                // smallIconIdが見つからない場合
                                PushLog.log(e.message)
                                return
                            }

                        // タイトル
                        // 渡されたアプリ名(App Name)を取得（渡されない場合は空が渡される)
                        val appName: String? =
                            applicationContext
                                .getSharedPreferences("appvisor_push", MODE_PRIVATE)
                                .getString("app_name", "")
                        var intent: Intent
                        // Without a loadable callback_class, the intent has no target component.
                        if (activityClass != null) {
                            intent = Intent(applicationContext, activityClass)
                        } else {
                            intent = Intent()
                        }
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.putExtra("appvisor_push", true)
                        intent.putExtra("message", contentText)
                        intent.putExtra("c", pushIDStr)

                        intent.putExtra("x", paramsMap["x"])
                        intent.putExtra("y", paramsMap["y"])
                        intent.putExtra("z", paramsMap["z"])
                        intent.putExtra("w", paramsMap["w"])
                        intent.putExtra("cs", paramsMap["cs"])
                        // uが指定されている場合のみ設定。
                        if (urlFlag != null) {
                            // u is forwarded only together with a non-empty c; for example, u="1"
                            // with c absent or "" logs and returns, and no notification is posted.
                            if (pushIDStr == null || pushIDStr == "") {
                                // pushIDStrが、指定されていない場合
                                PushLog.log("pushIDStr is empty,can't make url,failed.")
                                return
                            } else {
                                intent.putExtra("u", urlFlag)
                            }
                        }

                        // intentにタイトル(title)の設定、タイトルがなければAppName(app_name)
                        if (title != null && title.isNotEmpty()) {
                            // タイトルがあれば、タイトルを渡す
                            intent.putExtra("title", title)
                        } else {
                            // タイトルがなければ、
                            intent.putExtra("title", appName)
                        }

                        // The request code comes from the current time cut to an Int, so pushes in
                        // different milliseconds get distinct PendingIntents and keep their own
                        // extras.
                        val pendingIntent =
                            PendingIntent.getActivity(
                                applicationContext, System.currentTimeMillis().toInt(), intent,
                                PendingIntent.FLAG_IMMUTABLE
                            )
                        // コンテントタイトル
                        val contentTitle = if (title == null || title.isEmpty()) {
                            // タイトルが、指定されていない場合は、AppName(nullの場合あり)
                            appName
                        } else {
                            // Title
                            title
                        }
                        val resources = applicationContext.resources
                        // コンテントアイコン(largeアイコンの設定)
                        // LargeIconが指定されているか？
                        val isLargeIconOn = applicationContext
                            .getSharedPreferences("appvisor_push", MODE_PRIVATE)
                            .getBoolean("large_icon_enabled", false)
                        var contextLargeIcon: Bitmap? = null
                        // When large_icon_enabled is true but the resource is missing, the method
                        // returns and nothing is shown; if decodeResource yields null, the
                        // notification simply has no large icon.
                        if (isLargeIconOn) {
                            try {
                                val largeIconId = PushLog.largeIconId(applicationContext)
                                contextLargeIcon = BitmapFactory.decodeResource(resources, largeIconId)
                            } catch (e: FileNotFoundException) {
                                // largeIconIdが見つからない場合
                                PushLog.log(e.message)
                                return
                            }
                        }
                        // Placeholder only; both branches below assign the built notification.
                        var notification = Notification()
                        // 通知の生成
                        val builder: Notification.Builder
                        // Below API 26 the notification is assembled through m_2 with a null
                        // second argument; from 26 on, a platform Notification.Builder on the
                        // appvisor_default_notification_channel channel is used.
                        if (AndroidVersion.apiLevel < 26) {
                            @Suppress("DEPRECATION")
                            val nb = m_2(applicationContext, null)
                            // LargeIcon
                            if (contextLargeIcon != null) {
                                val icon = IconCompat(1) // BITMAP
                                icon.b = contextLargeIcon
                                nb.h = icon
                            }
                            // Color
                            if (applicationContext
                                    .getSharedPreferences("appvisor_push", MODE_PRIVATE)
                                    .getBoolean("icon_color_enabled", false)
                                && AndroidVersion.apiLevel > 20
                            ) {
                                // Applied only when icon_color_enabled is true and API is above
                                // 20; an unset statusbar_icon_color gives 0.
                                nb.o = applicationContext
                                    .getSharedPreferences("appvisor_push", MODE_PRIVATE)
                                    .getInt("statusbar_icon_color", NO_VALUE)
                            }
                            nb.e = m_2.b(contentTitle)
                            nb.f = m_2.b(contentText)
                            nb.s.icon = smallIconNo
                            nb.g = pendingIntent
                            val style = k_2()
                            style.b = m_2.b(contentText)
                            nb.d(style)
                            notification = nb.a()
                        } else {
                            // Oリリース以上の場合
                            // ここでチャンネルを利用する分岐
                            PushLog.log("Push notification to default channel id")
                            builder = Notification.Builder(applicationContext, "appvisor_default_notification_channel")
                            // LargeIcon
                            if (contextLargeIcon != null) {
                                builder.setLargeIcon(contextLargeIcon)
                            }
                            // Color
                            val color = if (applicationContext
                                    .getSharedPreferences("appvisor_push", MODE_PRIVATE)
                                    .getBoolean("icon_color_enabled", false)
                            ) {
                                // Null when coloring is off, so setColor is skipped; when it is on
                                // but no color is stored, setColor(0) is applied.
                                applicationContext
                                    .getSharedPreferences("appvisor_push", MODE_PRIVATE)
                                    .getInt("statusbar_icon_color", NO_VALUE)
                            } else {
                                null
                            }
                            builder
                                .setContentTitle(contentTitle)
                                .setContentText(contentText)
                                .setSmallIcon(smallIconNo)
                                .setContentIntent(pendingIntent)
                                .setStyle(Notification.BigTextStyle().bigText(contentText))
                            if (color != null) {
                                builder.setColor(color)
                            }

                            notification = builder.build()
                        }
                        // vibration設定と許諾状態のチェック
                        if (AndroidVersion.apiLevel < 26) {
                            // Sound and vibration defaults are set only below API 26, so on 26 and
                            // above these flags are not set here.
                            notification.defaults = notification.defaults or Notification.DEFAULT_SOUND

                            // 自分のアプリの許可状態を調査
                            val packageName = applicationContext.applicationInfo.packageName
                            PushLog.log("check vibrate permission for packageName: $packageName")
                            // Vibration is added only when the app holds VIBRATE and the push had
                            // vibration "1".
                            if (applicationContext.packageManager
                                    .checkPermission(
                                        "android.permission.VIBRATE",
                                        packageName
                                    ) == PackageManager.PERMISSION_GRANTED) {
                                PushLog.log("vibrate PERMISSION_GRANTED for packageName: $packageName")
                                // 許可されている場合
                                if (vibrationOnOff) {
                                    // 許可されていて、vibration設定がtrueの時
                                    notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE
                                }
                            } else {
                                PushLog.log("vibrate PERMISSION_DENIED for packageName: $packageName")
                            }
                        }
                        // 通知の実行の際にフラグの設定
                        notification.flags = Notification.FLAG_AUTO_CANCEL

                        // notify(push通知の実行)
                        val pushIDInt = try {
                            // c becomes the notification id: "42" gives 42, while an absent value
                            // or "abc" throws NumberFormatException and gives 0.
                            Integer.parseInt(pushIDStr)
                        } catch (e: NumberFormatException) {
                            PushLog.logError("NumberFormatException", e)
                            NO_VALUE
                        }
                        // Pushes with the same id replace each other, so all pushes whose c is not
                        // an integer share id 0 and only the latest stays visible.
                        notificationManager.notify(pushIDInt, notification)
                        // for debug
                        PushLog.log("show Normal Notification Finished")
                    }
                }
            } else {
                PushLog.log("ignore message which is not came from appvisor.")
            }
        } else {
            // This is Data Message
            val data = remoteMessage.data
            // Absent fields become "", so the notification still posts with empty text.
            val title = data["title"] ?: ""
            val body = data["body"] ?: ""
            val nmh = data["nmh"] ?: ""
            val notificationLogLine = "Data Message: $title , $body"
            logger.d(Throwable(), notificationLogLine)
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // next notification id, wrapping back to 0 after Int.MAX_VALUE
            val msgIdKey = PrefKey.PUSH_MSG_ID
            // The counter is read, advanced and written back before posting; for example, a stored
            // 41 becomes 42, and Int.MAX_VALUE wraps to 0.
            var notificationId = SecurePrefs.getIntPref(this, msgIdKey)
            if (notificationId == Int.MAX_VALUE) {
                notificationId = 0
            } else {
                notificationId++
            }
            SecurePrefs.putIntPref(this, msgIdKey, notificationId)
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            val ndcID = try {
                // An empty or malformed nmh, or a parse that yields null, throws inside this block
                // and ends in ""; the id is kept only for type "ndc".
                val notificationData = Gson().fromJson(nmh, NMHNotificationData::class.java)
                if (notificationData.type == "ndc") notificationData.id else ""
            } catch (e: Exception) {
                ""
            }
            intent.putExtra(ndcIdKey, ndcID)
            intent.putExtra(pushCallKey, 1)
            // The request code equals the notification id, and FLAG_CANCEL_CURRENT drops any
            // earlier PendingIntent with that code, so each notification carries the extras of its
            // own message.
            val pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val channelId = "wireless_client_connected"
            // The same channel id is given both to the m_2 constructor and to its q field.
            val notificationBuilder = m_2(this, channelId)
            notificationBuilder.s.icon = R.drawable.ic_stat_notify
            notificationBuilder.e = m_2.b(title)
            notificationBuilder.f = m_2.b(body)
            notificationBuilder.c(true)
            notificationBuilder.g = pendingIntent
            notificationBuilder.q = channelId
            // Each data message gets a new id, so notifications stack instead of replacing one
            // another until the counter wraps.
            notificationManager.notify(notificationId, notificationBuilder.a())
        }
    }

    /**
     * The token passed in as s is not used; a fresh token request is started instead.
     */
    override fun onNewToken(s: String) {
        logger.d(Throwable(), "onNewToken")
        // The token is asked for, which is s; CallbackDispatcher kind 1 stores it when the task
        // succeeds.
        com.google.firebase.messaging.FirebaseMessaging.getInstance().token
            .addOnCompleteListener(app.core.CallbackDispatcher(1, this))
    }
}
