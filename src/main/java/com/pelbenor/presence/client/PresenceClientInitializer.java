package com.pelbenor.presence.client;

import com.pelbenor.presence.client.listener.ClientMessageListener;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.Delimiters;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.ssl.SslContext;
import io.netty.util.CharsetUtil;

public class PresenceClientInitializer extends ChannelInitializer<SocketChannel> {
    private final SslContext sslCtx;
    private final String host;
    private final int port;
    private final ClientMessageListener clientMessageListener;

    public PresenceClientInitializer(SslContext sslCtx, String host, int port, ClientMessageListener clientMessageListener) {
        this.sslCtx = sslCtx;
        this.host = host;
        this.port = port;
        this.clientMessageListener = clientMessageListener;
    }

    @Override
    public void initChannel(SocketChannel ch) {
        ChannelPipeline pipeline = ch.pipeline();
        pipeline.addLast(sslCtx.newHandler(ch.alloc(), host, port));
        pipeline.addLast(new DelimiterBasedFrameDecoder(65536, Delimiters.lineDelimiter()));
        pipeline.addLast(new StringDecoder(CharsetUtil.UTF_8));
        pipeline.addLast(new StringEncoder(CharsetUtil.UTF_8));
        pipeline.addLast(new ClientConnectionHandler(clientMessageListener));
    }
}
