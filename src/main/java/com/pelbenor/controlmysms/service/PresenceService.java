/*
 * Keeps the phone logged in to a presence server and reports whether it can currently handle SMS,
 * as a sticky Android service. onCreate builds the helpers and notification channels, then
 * schedules PresenceTimerTask every 60 seconds. Each run reconnects and logs in when pings are
 * stale or the phone number changed, then calls sendPresenceStatusChange. That method derives the
 * status with getCurrentUpdateStatus and, only when the status differs from the last one sent,
 * sends it and refreshes the ongoing notification. Server commands arrive through
 * clientMessageListener, which answers each one with a reply carrying the request's id. The
 * connection, the status fields and the counted key cache are static, so every instance and every
 * static caller share them.
 */
package com.pelbenor.controlmysms.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.activity.MainActivityTabbed;
import com.pelbenor.controlmysms.model.AppVersion;
import com.pelbenor.controlmysms.model.PhoneVersion;
import com.pelbenor.controlmysms.model.PresenceStatus;
import com.pelbenor.controlmysms.util.SmsCheckerPreferenceManager;
import com.pelbenor.controlmysms.util.PelbenorUtil;
import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;
import com.pelbenor.presence.V4.Model.MobileStatus;
import com.pelbenor.presence.V4.Model.RequestCommand.RegisterKeyCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.SendPhoneNotificationCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.UpdateStatusRequestCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.EnableMoResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.ForceMoResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.ForceRegistrationResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.GetAppVersionResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.GetPhoneLanguageResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.GetPhoneVersionResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.ImsiResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.RegisterKeyResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.SendPhoneNotificationResponseCommand;
import com.pelbenor.presence.client.ClientConnectionHandler;
import com.pelbenor.presence.client.PresenceClientConnection;
import com.pelbenor.presence.client.listener.ClientMessageListener;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PresenceService extends Service {

    public final static int NOTIFICATION_ID = 324;
    public final static int MESSAGE_NOTIFICATION_ID = 325;
    private final static String CHANNEL_ID_WITH_SOUND = "326";
    private final static String CHANNEL_ID_WITH_NO_SOUND = "327";
    /**
     * This single thread runs both the 60-second presence timer and the two-hour key releases, so
     * they never overlap; a slow login in the timer delays pending key releases.
     */
    private static ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Used only by sendMessage, for first attempts and for its 10-second retries.
     */
    private static ScheduledExecutorService executor = Executors.newScheduledThreadPool(5);
    private static PresenceClientConnection presenceClientConnection;
    private static PelbenorUtil pelbenorUtil;
    /**
     * This and mobileStatus hold the last result of getCurrentUpdateStatus for
     * getCurrentPresenceStatus; until the first timer run they read as an empty reason and
     * NOT_WORKING.
     */
    private static String mobileStatusDescription = "";
    private static MobileStatus mobileStatus = MobileStatus.NOT_WORKING;
    /**
     * The status last handed to the connection; it is null before the first send and is reset to
     * null after a failed send, so the next comparison differs and the status is sent again.
     */
    private static MobileStatus lastSendStatus;
    /**
     * Set true only after a successful login; cleared before each reconnect attempt and when the
     * connection closes.
     */
    private static AtomicBoolean isUserLogged = new AtomicBoolean(false);
    /**
     * Maps each registered key to its number of outstanding registrations; an entry is removed
     * when its count reaches zero, either through a matching message or through a two-hour
     * release.
     */
    private static ConcurrentHashMap<String, AtomicInteger> keyCache = new ConcurrentHashMap<>();
    private ScheduledFuture<?> presenceTimerTask;
    /**
     * Appended to the phone number to form the login password in PresenceTimerTask.
     */
    private String PRESENCE_PASSWORD_SUFFIX = "PASSWORD_SUFFIX_PLACEHOLDER";
    /**
     * Phone number of the last successful login; if the current number differs, a new login is
     * forced even when pings are fresh.
     */
    private String currentLoggedUser = "";
    private Context context;
    private SmsCheckerPreferenceManager smsCheckerPreferenceManager;
    /**
     * Handed to every new PresenceClientConnection; dispatches incoming commands by type, and
     * commands of any other type get no reply.
     */
    private ClientMessageListener clientMessageListener = new ClientMessageListener() {

        @Override
        public void newMessage(ClientConnectionHandler clientConnectionHandler, Command message) {
            // pelbenorUtil is set in onCreate, and commands that arrive before that are dropped
            // without a reply.
            if (pelbenorUtil == null) return;
            try {
                // Each branch addresses its reply to the request's source user with the request's
                // id and names the request's destination as the sender; if anything throws, a
                // reply with success false is sent instead.
                if (message.getCommandType() == CommandType.GET_IMSI) {
                    try {
                        String imsi = pelbenorUtil.getImsi();
                        Command getImsiCommand = new ImsiResponseCommand(message.getSourceUser(), message.getId(), true, imsi);
                        getImsiCommand.setSourceUser(message.getDestinationUser());
                        presenceClientConnection.sendMessage(getImsiCommand);
                    } catch (Exception e) {
                        Command getImsiCommand = new ImsiResponseCommand(message.getSourceUser(), message.getId(), false, null);
                        e.printStackTrace();
                        presenceClientConnection.sendMessage(getImsiCommand);
                    }
                } else if (message.getCommandType() == CommandType.FORCE_REGISTRATION) {
                    try {
                        // Flips is_verified_number and reports the new value, so false becomes
                        // true and the reply carries true; getCurrentUpdateStatus reads this flag
                        // on its next run.
                        smsCheckerPreferenceManager.setPreferenceBooleanValue("is_verified_number", !smsCheckerPreferenceManager.getPreferenceBooleanValue("is_verified_number"));
                        Command getForceRegistrationCommand = new ForceRegistrationResponseCommand(message.getSourceUser(), message.getId(), true, smsCheckerPreferenceManager.getPreferenceBooleanValue("is_verified_number"));
                        getForceRegistrationCommand.setSourceUser(message.getDestinationUser());
                        presenceClientConnection.sendMessage(getForceRegistrationCommand);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Command getForceRegistrationCommand = new ForceRegistrationResponseCommand(message.getSourceUser(), message.getId(), false, false);
                        presenceClientConnection.sendMessage(getForceRegistrationCommand);
                    }
                } else if (message.getCommandType() == CommandType.GET_PHONE_LANGUAGE) {
                    try {
                        String locale = Locale.getDefault().getLanguage();
                        Command getPhoneLanguageCommand = new GetPhoneLanguageResponseCommand(message.getSourceUser(), message.getId(), true, locale);
                        getPhoneLanguageCommand.setSourceUser(message.getDestinationUser());
                        presenceClientConnection.sendMessage(getPhoneLanguageCommand);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Command getPhoneLanguageCommand = new GetPhoneLanguageResponseCommand(message.getSourceUser(), message.getId(), false, null);
                        presenceClientConnection.sendMessage(getPhoneLanguageCommand);
                    }
                } else if (message.getCommandType() == CommandType.SEND_PHONE_NOTIFICATION) {
                    try {
                        // The cast expects this command type to arrive as a
                        // SendPhoneNotificationCommand; a ClassCastException leads to the failure
                        // reply.
                        SendPhoneNotificationCommand command = (SendPhoneNotificationCommand) message;
                        // Posts the body under the header with sound; a null or empty body posts
                        // nothing.
                        sendNotification(command.getBody(), command.getHeader());

                        Command sendPhoneNotificationCommand = new SendPhoneNotificationResponseCommand(message.getSourceUser(), message.getId(), true);
                        sendPhoneNotificationCommand.setSourceUser(message.getDestinationUser());
                        presenceClientConnection.sendMessage(sendPhoneNotificationCommand);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Command sendPhoneNotificationCommand = new SendPhoneNotificationResponseCommand(message.getSourceUser(), message.getId(), false);
                        presenceClientConnection.sendMessage(sendPhoneNotificationCommand);
                    }
                } else if (message.getCommandType() == CommandType.ENABLE_MO_OPTION) {
                    try {
                        // Flips enable_mo_option and replies with its new value.
                        smsCheckerPreferenceManager.setPreferenceBooleanValue("enable_mo_option", !smsCheckerPreferenceManager.getPreferenceBooleanValue("enable_mo_option"));
                        Command getEnableMoCommand = new EnableMoResponseCommand(message.getSourceUser(), message.getId(), true, smsCheckerPreferenceManager.getPreferenceBooleanValue("enable_mo_option"));
                        getEnableMoCommand.setSourceUser(message.getDestinationUser());
                        presenceClientConnection.sendMessage(getEnableMoCommand);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Command getEnableMoCommand = new EnableMoResponseCommand(message.getSourceUser(), message.getId(), false, false);
                        presenceClientConnection.sendMessage(getEnableMoCommand);
                    }
                } else if (message.getCommandType() == CommandType.FORCE_MO_OPTION) {
                    try {
                        // Flips mo_enabled and replies with its new value.
                        smsCheckerPreferenceManager.setPreferenceBooleanValue("mo_enabled", !smsCheckerPreferenceManager.getPreferenceBooleanValue("mo_enabled"));
                        Command getForceMoCommand = new ForceMoResponseCommand(message.getSourceUser(), message.getId(), true, smsCheckerPreferenceManager.getPreferenceBooleanValue("mo_enabled"));
                        getForceMoCommand.setSourceUser(message.getDestinationUser());
                        presenceClientConnection.sendMessage(getForceMoCommand);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Command getForceMoCommand = new ForceMoResponseCommand(message.getSourceUser(), message.getId(), false, false);
                        presenceClientConnection.sendMessage(getForceMoCommand);
                    }
                } else if (message.getCommandType() == CommandType.GET_PHONE_VERSION) {
                    try {
                        PhoneVersion phoneVersion = pelbenorUtil.getPhoneVersion();
                        Command getPhoneVersionResponseCommand = new GetPhoneVersionResponseCommand(message.getSourceUser(), message.getId(), true, phoneVersion.getVersionCode(), phoneVersion.getVersion());
                        getPhoneVersionResponseCommand.setSourceUser(message.getDestinationUser());
                        presenceClientConnection.sendMessage(getPhoneVersionResponseCommand);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The failure reply carries version code 0 and a null version.
                        Command getPhoneVersionResponseCommand = new GetPhoneVersionResponseCommand(message.getSourceUser(), message.getId(), false, 0, null);
                        presenceClientConnection.sendMessage(getPhoneVersionResponseCommand);
                    }
                } else if (message.getCommandType() == CommandType.GET_APP_VERSION) {
                    try {
                        AppVersion appVersion = pelbenorUtil.getAppVersion();
                        Command getAppVersionResponseCommand = new GetAppVersionResponseCommand(message.getSourceUser(), message.getId(), true, appVersion.getVersionCode(), appVersion.getVersion());
                        getAppVersionResponseCommand.setSourceUser(message.getDestinationUser());
                        presenceClientConnection.sendMessage(getAppVersionResponseCommand);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Command getAppVersionResponseCommand = new GetAppVersionResponseCommand(message.getSourceUser(), message.getId(), false, 0, null);
                        presenceClientConnection.sendMessage(getAppVersionResponseCommand);
                    }
                } else if (message.getCommandType() == CommandType.REGISTER_KEY) {
                    try {
                        RegisterKeyCommand command = (RegisterKeyCommand) message;

                        // Each registration raises the key's count and schedules its own two-hour
                        // release.
                        addKeyToCache(command.getKey());

                        Command registerKeyResponseCommand = new RegisterKeyResponseCommand(message.getSourceUser(), message.getId(), true,true);
                        registerKeyResponseCommand.setSourceUser(message.getDestinationUser());
                        presenceClientConnection.sendMessage(registerKeyResponseCommand);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Command registerKeyResponseCommand = new RegisterKeyResponseCommand(message.getSourceUser(), message.getId(), false, false);
                        presenceClientConnection.sendMessage(registerKeyResponseCommand);
                    }
                }
            } catch (Exception e) {
                // Catches anything that escapes a branch, including an exception thrown while
                // sending a failure reply, so the listener itself never throws.
                e.printStackTrace();
            }
        }

        @Override
        public void connectionClosed(ClientConnectionHandler clientConnectionHandler) {
            // Clearing the flag makes getCurrentUpdateStatus report the not-logged reason and
            // makes the next timer run reconnect.
            isUserLogged.set(false);
            // Sending through the closed connection may throw; in that case lastSendStatus is
            // cleared and the next timer run sends the status again.
            sendPresenceStatusChange();
            Log.e("PresenceService.java", "Connection closed");
        }

    };

    /***
     *
     * @param body message body to search for a registered key.
     * @return Key of the message verified or null if it does not exist any.
     */
    public static String verifyArrivingMessage(String body) {
        // Locking on keyCache keeps the search and the decrement atomic with respect to
        // addKeyToCache and the release tasks.
        synchronized (keyCache) {
            String messageKey = null;
            // The first key found as a substring wins, and the iteration order of a
            // ConcurrentHashMap is unspecified, so when keys overlap, which one matches is not
            // fixed; body must not be null while any key is cached.
            for (String key : keyCache.keySet()) {
                //We only remove the key if it is added to a message.
                if (body.contains(key)) {
                    messageKey = key;
                    break;
                }
            }
            if (messageKey != null) {
                // A key registered twice has count 2: the first matching message lowers it to 1
                // and returns the key, the second lowers it to 0 and removes it, and a third gets
                // null.
                if (keyCache.get(messageKey).decrementAndGet() == 0) {
                    keyCache.remove(messageKey);
                }
            } else {
                return null;
            }
            return messageKey;
        }
    }

    /***
     * We are adding the key to a concurrent hashmap. This map, has the key value and a counter that uses the key for messages.
     * Each registration is released again after two hours.
     * @param key key to be added to the key cache.
     */
    private void addKeyToCache(String key) {
        synchronized (keyCache) {
            Log.e("PresenceService.java", "Adding key->" + key);
            // A null key is logged but neither stored nor scheduled for release.
            if (key == null) return;
            // A duplicate registration raises the existing counter instead of replacing it.
            if (keyCache.get(key) != null) {
                keyCache.get(key).incrementAndGet();
            } else {
                keyCache.put(key, new AtomicInteger(1));
            }
            // A key consumed and registered again gets a new counter, which this release leaves alone.
            final AtomicInteger registration = keyCache.get(key);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    synchronized (keyCache) {
                        // For a key registered twice under one counter, the first release lowers
                        // the count from 2 to 1 and the second removes the key; a release that
                        // finds the count already consumed by messages does nothing.
                        if (keyCache.get(key) == registration && registration.decrementAndGet() == 0) {
                            keyCache.remove(key);
                            Log.e("PresenceService.java", "Removing key->" + key);
                        }
                    }
                }
            };
            // The release runs on the same single thread as the presence timer.
            scheduledExecutorService.schedule(runnable, 2, TimeUnit.HOURS);
        }

    }

    public static PresenceStatus getCurrentPresenceStatus() {
        // Built fresh from the static fields on each call; the status is true only for ONLINE.
        PresenceStatus presenceStatus = new PresenceStatus();
        presenceStatus.setReason(mobileStatusDescription);
        presenceStatus.setStatus(mobileStatus == MobileStatus.ONLINE);
        return presenceStatus;
    }

    /**
     * Checks run in a fixed order and the first failing one decides: stored sim_imei differs from
     * the current SIM subscriber id, number not verified, no mobile network, no data network, not
     * logged in; otherwise ONLINE. For example, a verified phone with both networks after
     * connectionClosed gets NOT_WORKING with the not-logged reason.
     */
    private UpdateStatusRequestCommand getCurrentUpdateStatus() {
        UpdateStatusRequestCommand updateStatusRequestCommand;
        if (!smsCheckerPreferenceManager.getPreferenceStringValue("sim_imei").contentEquals(pelbenorUtil.getSimSubscriberId())) {
            updateStatusRequestCommand = new UpdateStatusRequestCommand(null, null, MobileStatus.NOT_WORKING, context.getString(R.string.presence_imei_changed), PresenceClientConnection.getCurrentDateInGmt());
            updateStatusRequestCommand.setSourceUser(pelbenorUtil.getCellPhoneNumber());
        } else if (!smsCheckerPreferenceManager.getPreferenceBooleanValue("is_verified_number")) {
            updateStatusRequestCommand = new UpdateStatusRequestCommand(null, null, MobileStatus.NOT_WORKING, context.getString(R.string.presence_number_not_verified), PresenceClientConnection.getCurrentDateInGmt());
            updateStatusRequestCommand.setSourceUser(pelbenorUtil.getCellPhoneNumber());
        } else if (!pelbenorUtil.isMobileAvailable()) {
            updateStatusRequestCommand = new UpdateStatusRequestCommand(null, null, MobileStatus.NOT_WORKING, context.getString(R.string.presence_mobile_network_not_available), PresenceClientConnection.getCurrentDateInGmt());
            updateStatusRequestCommand.setSourceUser(pelbenorUtil.getCellPhoneNumber());
        } else if (!pelbenorUtil.isNetworkAvailable()) {
            updateStatusRequestCommand = new UpdateStatusRequestCommand(null, null, MobileStatus.NOT_WORKING, context.getString(R.string.presence_network_error), PresenceClientConnection.getCurrentDateInGmt());
            updateStatusRequestCommand.setSourceUser(pelbenorUtil.getCellPhoneNumber());
        } else if (!isUserLogged.get()) {
            updateStatusRequestCommand = new UpdateStatusRequestCommand(null, null, MobileStatus.NOT_WORKING, context.getString(R.string.presence_not_logged_error), PresenceClientConnection.getCurrentDateInGmt());
            updateStatusRequestCommand.setSourceUser(pelbenorUtil.getCellPhoneNumber());
        } else {
            updateStatusRequestCommand = new UpdateStatusRequestCommand(null, null, MobileStatus.ONLINE, context.getString(R.string.presence_ok), PresenceClientConnection.getCurrentDateInGmt());
            updateStatusRequestCommand.setSourceUser(pelbenorUtil.getCellPhoneNumber());
        }
        // Every call stores its result in the static fields and pushes it to the connection, even
        // when sendPresenceStatusChange later sends nothing.
        mobileStatusDescription = updateStatusRequestCommand.getDescription();
        mobileStatus = updateStatusRequestCommand.getMobileStatus();
        if (presenceClientConnection != null) {
            presenceClientConnection.setMobileStatus(updateStatusRequestCommand.getMobileStatus());
        }
        return updateStatusRequestCommand;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so the service cannot be bound and is only started.
        return null;
    }

    @Override
    public void onCreate() {
        // The application context is kept because it is handed to the connection, which is static
        // and outlives this service instance.
        context = getApplicationContext();
        pelbenorUtil = new PelbenorUtil(context);
        smsCheckerPreferenceManager = new SmsCheckerPreferenceManager(context);
        createNotificationChannelWithNoSound();
        createNotificationChannelWithSound();
        // Initial delay 0 runs the first check at once; on a single thread a run that takes longer
        // than 60 seconds delays the next one instead of overlapping it.
        presenceTimerTask = scheduledExecutorService.scheduleAtFixedRate(new PresenceTimerTask(), 0, 60, TimeUnit.SECONDS);
    }

    /**
     * Ends this instance's timer and its connection; the next onCreate starts both again.
     */
    @Override
    public void onDestroy() {
        // false lets a run that is already in progress finish instead of interrupting it.
        presenceTimerTask.cancel(false);
        if (presenceClientConnection != null) {
            presenceClientConnection.close();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts the timer.
        return START_STICKY;
    }

    /**
     * Status and message notifications share this builder and the same pending intent, which opens
     * MainActivityTabbed.
     */
    private Notification getMyActivityNotification(String title, String text, int smallIcon, int largeIcon, boolean withSound) {
        // The PendingIntent to launch our activity if the user selects this notification
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                0, new Intent(this, MainActivityTabbed.class), 0);
        // The channel is chosen by withSound; on API 26 and later the channel's settings, not the
        // notification's, decide whether it plays a sound.
        Notification notification = new NotificationCompat.Builder(this, withSound ? CHANNEL_ID_WITH_SOUND : CHANNEL_ID_WITH_NO_SOUND)
                .setSmallIcon(smallIcon)
                .setContentText(text)
                .setContentTitle(title)
                .setContentIntent(contentIntent)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), largeIcon))
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).build();
        // These flags keep the notification from being swiped away or removed by clear-all, for
        // status and message notifications alike.
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        if (withSound) {
            // Setting the sound on the notification serves devices below API 26, where channels do
            // not exist.
            notification.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
        }
        return notification;
    }

    /**
     * Its id must match CHANNEL_ID_WITH_SOUND as used in getMyActivityNotification; calling this
     * again on each onCreate keeps the channel's existing behavior.
     */
    private void createNotificationChannelWithSound() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name_with_sound);
            String description = getString(R.string.channel_description_with_sound);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_WITH_SOUND, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void createNotificationChannelWithNoSound() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name_with_no_sound);
            String description = getString(R.string.channel_description_with_no_sound);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_WITH_NO_SOUND, name, importance);
            channel.setDescription(description);
            // Clearing the sound makes this channel silent, and status updates rely on that.
            channel.setSound(null, null);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Reusing NOTIFICATION_ID makes each update replace the previous status notification; when
     * disable_notification is set nothing is posted and any notification already shown stays as it
     * is.
     */
    private void updateNotification(PresenceStatus presenceStatus) {

        if (!smsCheckerPreferenceManager.getPreferenceBooleanValue("disable_notification")) {

            String title = "ControlMySms";
            String text = presenceStatus.getReason();
            Notification notification;
            // The online icon is used when the status is true, the offline icon otherwise.
            if (presenceStatus.isStatus()) {
                notification = getMyActivityNotification(title, text, R.drawable.sms_checker_icon_online, R.drawable.sms_checker_icon_online, false);
            } else {
                notification = getMyActivityNotification(title, text, R.drawable.sms_checker_icon_offline, R.drawable.sms_checker_icon_offline, false);
            }
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.notify(NOTIFICATION_ID, notification);
        }
    }

    private boolean sendNotification(String message, String title) {
        // Returns false without posting for a null or empty message.
        if (message == null || message.contentEquals("")) return false;

        Notification notification = getMyActivityNotification(title, message, R.drawable.sms_checker_icon, R.drawable.sms_checker_icon, true);

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed MESSAGE_NOTIFICATION_ID makes a new server message replace the previous one
        // instead of stacking.
        nm.notify(MESSAGE_NOTIFICATION_ID, notification);

        return true;
    }

    /**
     * synchronized on the instance so the timer thread and connectionClosed do not interleave
     * status derivation with updates to lastSendStatus.
     */
    private synchronized void sendPresenceStatusChange() {
        UpdateStatusRequestCommand updateStatusRequestCommand = getCurrentUpdateStatus();
        updateStatusRequestCommand.setSourceUser(pelbenorUtil.getCellPhoneNumber());
        updateStatusRequestCommand.setDate(PresenceClientConnection.getCurrentDateInGmt());
        Log.e("PresenceService.java", "Presence change: " + updateStatusRequestCommand.getMobileStatus().name() + " " + updateStatusRequestCommand.getDescription());
        // Sends only when the status changes: the sequence ONLINE, ONLINE, NOT_WORKING sends on
        // the first and third runs; a new reason under an unchanged status is neither sent nor
        // shown.
        if (mobileStatus != lastSendStatus) {
            lastSendStatus = mobileStatus;
            try {
                if (presenceClientConnection != null) {
                    updateStatusRequestCommand.setDestinationUser("Server");
                    // Every update gets a fresh 64-character random id.
                    updateStatusRequestCommand.setId(PresenceClientConnection.getRandomString(64));
                    presenceClientConnection.sendMessage(updateStatusRequestCommand);
                    Log.e("PresenceService.java", "Presence change sent!");
                }
            } catch (Exception e) {
                // Not sent: the next check sends the status again.
                lastSendStatus = null;
            }
            // The notification is refreshed on every status change, whether or not the send
            // succeeded.
            updateNotification(getCurrentPresenceStatus());
        }
    }

    /**
     * Runs every 60 seconds on scheduledExecutorService.
     */
    private final class PresenceTimerTask implements Runnable {
        @Override
        public void run() {
            try {
                Log.e("PresenceService.java", "Starting presence service stage 1");

                // With no connection, subtracting 0 leaves the current epoch time, far above the
                // limit below, so a login is always needed.
                long timeInMsLastPingReceived = System.currentTimeMillis() - (presenceClientConnection != null ? presenceClientConnection.getLastPingReceivedDate() : 0);

                Log.e("PresenceService.java", "Last ping received in " + timeInMsLastPingReceived + "ms");

                // A login is needed unless a ping arrived within the last 200000 ms (200 s) and
                // the user is logged in; a ping 250 s old forces a reconnect.
                boolean needToLogin = !(timeInMsLastPingReceived <= 200000L && isUserLogged.get());

                // Reconnects only with a data network and a phone number other than "-1", and only
                // when a login is needed or the number differs from the one last logged in.
                if (pelbenorUtil.isNetworkAvailable() && !pelbenorUtil.getCellPhoneNumber().contentEquals("-1") && (needToLogin || !currentLoggedUser.contentEquals(pelbenorUtil.getCellPhoneNumber()))) {
                    // Cleared first so that statuses derived during the reconnect report not
                    // logged in.
                    isUserLogged.set(false);
                    Resources resources = context.getResources();
                    Log.e("PresenceService.java", "Starting presence service stage 2");
                    try {
                        String host = resources.getString(R.string.presence_web_service_host);
                        int port = resources.getInteger(R.integer.presence_web_service_port);
                        if (presenceClientConnection != null) {
                            presenceClientConnection.close();
                        }
                        // The password is the phone number followed by PRESENCE_PASSWORD_SUFFIX;
                        // the current mobileStatus is passed as the connection's starting status.
                        presenceClientConnection = new PresenceClientConnection(host, port, clientMessageListener, context, pelbenorUtil.getCellPhoneNumber(), pelbenorUtil.getCellPhoneNumber() + PRESENCE_PASSWORD_SUFFIX, mobileStatus);
                        presenceClientConnection.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the connection cannot be created or started, the run ends without
                        // sending a status, and the next run retries 60 seconds later.
                        return;
                    }

                    // On a failed login isUserLogged stays false and currentLoggedUser is
                    // unchanged, so the next run tries again.
                    if (presenceClientConnection.login()) {
                        isUserLogged.set(true);
                        currentLoggedUser = pelbenorUtil.getCellPhoneNumber();
                    }
                }
                // Runs on every tick, even without a reconnect; sendPresenceStatusChange sends
                // only when the status changed.
                sendPresenceStatusChange();
            } catch (Exception e) {
                // Swallowing every exception matters here, because scheduleAtFixedRate cancels all
                // later runs once a run throws.
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it can be called from other components; it sends on the executor pool and retries
     * failures.
     */
    public static void sendMessage(final Command command) {
        Runnable runnable = new Runnable() {
            // Each call builds its own runnable, so every command has its own attempt counter.
            private AtomicInteger count = new AtomicInteger();

            @Override
            public void run() {
                try {
                    // A null connection throws here and is retried like any other failure.
                    presenceClientConnection.sendMessage(command);
                    Log.e("PresenceService.java", "Presence change sent!");
                } catch (Exception e) {
                    e.printStackTrace();
                    // The counter reaches 1 through 5 with a retry each time and stops at 6,
                    // giving six attempts in all, 10 seconds apart, over about 50 seconds.
                    if (count.incrementAndGet() < 6) {
                        executor.schedule(this, 10, TimeUnit.SECONDS);
                    }
                }
            }
        };
        executor.execute(runnable);
    }
}
