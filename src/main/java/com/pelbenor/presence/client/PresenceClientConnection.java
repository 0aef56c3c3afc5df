/*
 * Client side of the presence protocol over a TLS Netty connection: start() connects, login() runs
 * a token-then-hash handshake, and sendMessage() writes each Command as one JSON line. Incoming
 * messages go through an internal listener that answers PINGs itself, stores known reply types in
 * a static cache keyed by request id, and forwards everything else to the caller's listener.
 * login() polls that cache on the calling thread. It must therefore run after start(), and it must
 * not run on the Netty event loop, because that thread is the one that fills the cache.
 */
package com.pelbenor.presence.client;

import android.content.Context;

import com.google.gson.Gson;
import com.pelbenor.controlmysms.R;
import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;
import com.pelbenor.presence.V4.Model.MobileStatus;
import com.pelbenor.presence.V4.Model.RequestCommand.LoginRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.TokenRequestCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.LoginResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.PongResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.TokenResponseCommand;
import com.pelbenor.presence.client.listener.ClientMessageListener;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.binary.Hex;

public final class PresenceClientConnection {
    private static Gson gson = new Gson();
    /**
     * A single scheduler thread, shared by all connections, runs the five-minute cache evictions.
     */
    private static ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Shared by every connection and keyed only by request id, so ids must be distinct across
     * connections; login draws 64 random characters for each id.
     */
    private static ConcurrentHashMap<String, Command> commandCache = new ConcurrentHashMap<>();
    private EventLoopGroup group;
    private Channel channel;
    private String host;
    private int port;
    private ClientMessageListener clientMessageListener;
    private Context context;
    private String username;
    private String password;
    private MobileStatus mobileStatus;
    /**
     * Wall-clock milliseconds of the last PING answered; it stays 0 until the first one arrives.
     */
    private long lastPingReceivedDate = 0;


    private ClientMessageListener clientMessageListenerLocal = new ClientMessageListener() {
        @Override
        public void newMessage(ClientConnectionHandler clientConnectionHandler, Command command) {
            // These reply types are stored for lookup by request id and are never forwarded to the
            // outer listener.
            if (command.getCommandType() == CommandType.LOGIN_RESPONSE || command.getCommandType() == CommandType.TOKEN_RESPONSE ||
                    command.getCommandType() == CommandType.PONG || command.getCommandType() == CommandType.GET_PHONE_LANGUAGE_RESPONSE ||
                    command.getCommandType() == CommandType.FORCE_MO_OPTION_RESPONSE || command.getCommandType() == CommandType.DISABLE_REGISTRATION_RESPONSE ||
                    command.getCommandType() == CommandType.FORCE_REGISTRATION_RESPONSE || command.getCommandType() == CommandType.ENABLE_MO_OPTION_RESPONSE ||
                    command.getCommandType() == CommandType.GET_IMSI_RESPONSE) {

                commandCache.put(command.getId(), command);
                // Schedule a cleanup job in 5 min
                final String finalId = command.getId();
                // Eviction is scheduled even if a poller later claims the entry, and removing a
                // missing key does nothing; unclaimed replies stay in memory for at most about
                // five minutes.
                scheduledExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        commandCache.remove(finalId);
                    }
                }, 5, TimeUnit.MINUTES);
            }
            else if (command.getCommandType() == CommandType.PING) {
                // The pong goes to the ping's source user with the ping's id, and it reports
                // whatever mobileStatus is set at that moment.
                PongResponseCommand response = new PongResponseCommand(mobileStatus, "Answering pong", command.getSourceUser(), command.getId());
                response.setSourceUser(username);
                // The time is recorded before sending, so it marks when the ping arrived even if
                // the pong fails to go out.
                lastPingReceivedDate = System.currentTimeMillis();
                sendMessage(response);
            }else {
                clientMessageListener.newMessage(clientConnectionHandler, command);
            }
        }

        @Override
        public void connectionClosed(
                ClientConnectionHandler clientConnectionHandler) {
            if (clientMessageListener != null) {
                clientMessageListener.connectionClosed(clientConnectionHandler);
            }
        }
    };

    /**
     * Compared with the current time, this shows how long ago the server last pinged; 0 means it
     * never has.
     */
    public long getLastPingReceivedDate() {
        return lastPingReceivedDate;
    }

    public PresenceClientConnection(String host, int port,
            ClientMessageListener clientMessageListener,
            Context context, String username, String password, MobileStatus mobileStatus) throws Exception {
        this.host = host;
        this.port = port;
        this.clientMessageListener = clientMessageListener;
        this.context = context;
        this.username = username;
        this.password = password;
        this.mobileStatus = mobileStatus;
    }

    /**
     * Builds a TLS context whose trust material is the certificate read from the app asset named
     * by a string resource, then connects and blocks until the connect finishes. Returns false on
     * any failure, such as a missing asset, an unreadable certificate or a refused connection.
     */
    public boolean start() {
        group = null;

        try {
            String certificateName = context.getString(R.string.certificate_presence_name);
            InputStream certificate = context.getAssets().open(certificateName);
            SslContext sslCtx;
            try {
                sslCtx = SslContextBuilder
                        .forClient()
                        .trustManager(certificate)
                        .build();
            } finally {
                certificate.close();
            }

            group = new NioEventLoopGroup();
            Bootstrap b = new Bootstrap();
            b.group(group).channel(NioSocketChannel.class)
                    .handler(new PresenceClientInitializer(sslCtx,
                            this.host, this.port, clientMessageListenerLocal));

            // sync() blocks until the TCP connect completes and rethrows a connect failure into
            // the catch below.
            channel = b.connect(this.host, this.port).sync().channel();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed connect leaves no event loop threads behind.
            if (group != null) {
                group.shutdownGracefully();
            }
            return false;
        }
    }

    public MobileStatus getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(MobileStatus mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    /**
     * Two steps, each polled up to 50 times at 200 ms, so each step waits about 10 s and the whole
     * login about 20 s before giving up.
     */
    public boolean login() {
        String tokenRequestId = getRandomString(64);
        String loginRequestId = getRandomString(64);

        sendMessage(new TokenRequestCommand(null, tokenRequestId));
        // Checks once before sleeping in case the reply has already arrived; remove() claims the
        // reply so it is read only once.
        TokenResponseCommand tokenResponseCommand = (TokenResponseCommand) commandCache.remove(tokenRequestId);
        int i = 0;
        while (tokenResponseCommand == null && i < 50) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag, so the caller still sees the interrupt after login
                // returns false.
                Thread.currentThread().interrupt();
                return false;
            }
            tokenResponseCommand = (TokenResponseCommand) commandCache.remove(tokenRequestId);
            i++;
        }

        if (tokenResponseCommand == null)
            return false;

        String token = tokenResponseCommand.getToken();
        // The request carries the lowercase hex MD5 of username:token:password in place of the
        // password; for example, user a, token t and password p hash the string "a:t:p".
        sendMessage(new LoginRequestCommand(username, getMd5Hash(username + ":" + token + ":" + password), loginRequestId, mobileStatus));
        LoginResponseCommand loginResponseCommand = (LoginResponseCommand) commandCache.remove(loginRequestId);
        i = 0;
        while (loginResponseCommand == null && i < 50) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return false;
            }
            loginResponseCommand = (LoginResponseCommand) commandCache.remove(loginRequestId);
            i++;
        }

        if (loginResponseCommand == null)
            return false;

        // A reply that arrives but reports failure also gives false, the same result as a timeout.
        return loginResponseCommand.isSuccess();
    }

    /**
     * Sets this client's username as the command's source user, changing the object, then writes
     * one JSON line. It returns true once the write is queued; writeAndFlush is asynchronous, so a
     * later I/O failure is not reported here. Before start() succeeds, channel is null and the
     * call returns false.
     */
    public boolean sendMessage(Command command) {
        try {
            command.setSourceUser(username);
            channel.writeAndFlush(gson.toJson(command) + "\n");
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shuts down the event loop threads, which also closes the channel; returns false if start()
     * never created a group.
     */
    public boolean close() {
        try {
            group.shutdownGracefully();
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getRandomString(int size) {
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        return getRandomStringFromList(size, chars);
    }

    private static String getRandomStringFromList(int size, String list) {
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder(size);
        for (int i = 0; i < size; i++)
            sb.append(list.charAt(rnd.nextInt(list.length())));
        return sb.toString();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the text's UTF-8 bytes.
     */
    public static String getMd5Hash(String text) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md5.update(text.getBytes(StandardCharsets.UTF_8));
        byte[] md5Bytes = md5.digest();

        return new String(Hex.encodeHex(md5Bytes));
    }

    /**
     * Shifts the current time to GMT by subtracting the zone's raw offset, plus the DST savings
     * when DST is in effect. For example, at UTC+5:30 with no DST, 18:00 local becomes 12:30.
     */
    public static String getCurrentDateInGmt() {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        Long now = Calendar.getInstance().getTimeInMillis();
        int offset = tz.getRawOffset();
        if (tz.inDaylightTime(new Date())) {
            offset = offset + tz.getDSTSavings();
        }
        // Splits the offset into hours and minutes: 19800000 ms gives 5 and 30, and a negative
        // offset gives negative parts, which add back correctly.
        int offsetHrs = offset / 1000 / 60 / 60;
        int offsetMins = offset / 1000 / 60 % 60;
        Calendar gmt = Calendar.getInstance();
        gmt.setTimeInMillis(now);
        gmt.add(Calendar.HOUR_OF_DAY, -(offsetHrs));
        gmt.add(Calendar.MINUTE, -(offsetMins));
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        return sdf.format(gmt.getTime());
    }
}
