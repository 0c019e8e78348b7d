/*
 * Runs one TCP client connection on its own thread: run() connects with Netty 3 to the host and
 * port given at construction, then blocks until that connection closes, after which the Netty
 * thread pools are released. Incoming bytes are split into frames by a 4-byte length prefix,
 * wrapped in DataBuffer and handed to PacketManager, while outgoing Packets go through
 * PacketEncoder via sendPacket. The inner ConnectionHandler receives connection events on the
 * Netty worker thread and reports them to ConnectManager, ReconnectTimer and, for connection type
 * 3, HeartBeatManager. The connectFuture and channel fields are written by the connecting thread
 * and read by callers of sendPacket, isConnected and close.
 */
package com.telvivio.messagelibs.network;

import android.util.Log;

import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.messagelibs.local.manager.ConnectManager;
import com.telvivio.messagelibs.local.manager.HeartBeatManager;
import com.telvivio.messagelibs.local.manager.PacketManager;
import com.telvivio.messagelibs.local.manager.ReconnectTimer;
import com.telvivio.messagelibs.model.PacketCallbackEntity;
import com.telvivio.messagelibs.packet.DataBuffer;
import com.telvivio.messagelibs.proto.Packet;
import com.telvivio.messagelibs.proto.PacketEncoder;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.WriteCompletionEvent;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

/**
 * A Thread can be started only once and the closedEvent latch cannot be reset, so each instance
 * serves a single connection attempt.
 */
public class SocketThread extends Thread {

    private ClientBootstrap bootstrap = null;
    private ChannelFactory channelFactory = null;
    private ChannelFuture connectFuture = null;
    private Channel channel = null;
    private String host = null;
    private int port = 0;
    /**
     * Only the value 3 is checked, in channelConnected, where it starts heartbeats.
     */
    private int connectType;
    /**
     * Invoked on the Netty worker thread once the connection is established.
     */
    private PacketManager.OnServerConnectCallback connectCallback;
    /**
     * Counted down by the channel's closed event, which the worker delivers after its disconnected
     * event.
     */
    private final CountDownLatch closedEvent = new CountDownLatch(1);

    /**
     * Builds the bootstrap right away but opens no connection; that happens only when the thread
     * is started.
     */
    public SocketThread(final String host, final int port, int connectType, PacketManager.OnServerConnectCallback connectCallback) {
        this.host = host;
        this.port = port;
        this.connectType = connectType;
        this.connectCallback = connectCallback;
        initBootstrap(new ConnectionHandler());
    }

    @Override
    public void run() {
        connect();
    }


    private void initBootstrap(final SimpleChannelHandler handler) {
        try {
            // One boss thread and one worker thread serve the channel, so the handler callbacks
            // below run one after another on the same worker thread.
            channelFactory = new NioClientSocketChannelFactory(Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor(), 1);
            bootstrap = new ClientBootstrap(channelFactory);
            // A connection not set up within 5 seconds fails the connect future, and connect()
            // then returns false.
            bootstrap.setOption("connectTimeoutMillis", 5000);

            bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
                @Override
                public ChannelPipeline getPipeline() throws Exception {
                    ChannelPipeline pipeline = Channels.pipeline();
                    // Frames start with a 4-byte length at offset 0 that counts itself: with the
                    // -4 adjustment, a length value of 24 yields a 24-byte frame, 20 bytes of
                    // which follow the prefix. Nothing is stripped, so the handler receives the
                    // prefix too, and a frame over 4096000 bytes raises an exception that reaches
                    // exceptionCaught.
                    pipeline.addLast("decoder", new LengthFieldBasedFrameDecoder(4096000, 0, 4, -4, 0));
                    pipeline.addLast("encoder", new PacketEncoder());
                    // The same handler instance is added to every pipeline this factory builds.
                    pipeline.addLast("handler", handler);
                    return pipeline;
                }
            });

            bootstrap.setOption("tcpNoDelay", true);
            bootstrap.setOption("keepAlive", true);
        } catch (Exception e) {
            XLog.e("SocketThread", "SocketThread init error : " + e.toString());
        }
    }

    /**
     * Returns false if the connect attempt fails (after releasing the bootstrap) or if an
     * exception is thrown; otherwise it returns true only after the connection has closed,
     * blocking the running thread for the whole life of the connection.
     */
    private boolean connect() {

        boolean ret = true;

        try {
            // Connects only when no connected channel exists and a host and a positive port were
            // given.
            if ((null == channel || (channel != null && !channel.isConnected())) && this.host != null && this.port > 0) {
                connectFuture = bootstrap.connect(new InetSocketAddress(this.host, this.port));
                // Waits for success, failure or the 5-second timeout; the channel is stored even
                // when the attempt fails.
                channel = connectFuture.awaitUninterruptibly().getChannel();

                if (!connectFuture.isSuccess()) {
                    connectFuture.getCause().printStackTrace();
                    bootstrap.releaseExternalResources();
                    return false;
                }
            } else {
                XLog.e("SocketThread", "channel is empty ,or channel cannot connenct ;host or port is empty!");
            }

            // blocks this thread until the connection is closed, and then until the worker has
            // delivered its events, which follow the close future; releasing shuts the worker down
            connectFuture.getChannel().getCloseFuture().awaitUninterruptibly();
            closedEvent.await();
            bootstrap.releaseExternalResources();
        } catch (Exception e) {
            Log.e("SocketThread", "do connect failed. e: " + e.toString());
            ret = false;
        }
        return ret;
    }

    public Channel getChannel() {
        return channel;
    }

    /**
     * False until connect() has created the future, and false again once that future's channel is
     * closed.
     */
    public boolean isConnected() {
        boolean isconnect = false;
        if (connectFuture != null && connectFuture.getChannel() != null) {
            isconnect = connectFuture.getChannel().isConnected();
        }
        return isconnect;
    }

    /**
     * Does nothing before the first connect attempt. Closes both the future's channel and the
     * stored channel, then clears channel so connect() would treat it as absent; connectFuture is
     * kept, so isConnected and sendPacket go on reading its closed channel. Called by outside
     * callers and by the handler's disconnect, exception and disconnect-request callbacks.
     */
    public void close() {
        if (connectFuture == null) {
            return;
        }

        if (connectFuture.getChannel() != null) {
            connectFuture.getChannel().close();
        }

        // Cancelling only affects a connect attempt that is still pending; a completed future is
        // left as it is.
        connectFuture.cancel();

        if (channel != null) {
            channel.close();
            channel = null;
        }
    }


    /**
     * Returns true as soon as the write is queued, not when it is sent; the callback entity's send
     * count is raised later, on the worker thread, and only if the write succeeds. With a non-null
     * packet and no connected channel the connection is closed and false returned, while a null
     * packet just returns false.
     */
    public boolean sendPacket(Packet packet, PacketCallbackEntity callbackEntity) {
        if (null != packet && null != connectFuture && null != connectFuture.getChannel() && connectFuture.getChannel().isConnected()) {
            // packet.encode() is called here only to log the encoded size.
            XLog.i("SocketThread", "send ok !" + "IP = " + host + "Port " + port + ";" + "packet#send ok" + ";" + "length = " + packet.encode().readableBytes());
            connectFuture.getChannel().write(packet).addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {

                    XLog.i("SocketThread", "send ok !" + "IP = " + host + "Port " + port + ";" + "packet#send ok call back!");

                    if (callbackEntity != null && future.isSuccess()) {
                        callbackEntity.addSendTimes();
                    }
                }
            });
            return true;
        } else {
            XLog.e("SocketThread", "packet#send failed");
            if (null != packet) {
                close();
            }
        }
        return false;
    }


    /**
     * Its callbacks run on the single Netty worker thread and act on the outer instance's fields
     * and close().
     */
    private class ConnectionHandler extends SimpleChannelHandler {

        @Override
        public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
            super.channelConnected(ctx, e);

            if (connectType == 3) {
                HeartBeatManager.getInstance().scheduleHeartbeat();
            }

            connectCallback.serverConnectCallback();

            ReconnectTimer.getInstance().stopReconnect();

            ConnectManager.getInstant().setConnectStatus(1003);

        }


        @Override
        public void channelDisconnected(ChannelHandlerContext ctx,
                                        ChannelStateEvent e) throws Exception {
            super.channelDisconnected(ctx, e);

            XLog.e("SocketThread", "SocketThread#channelDisconnected");
            ConnectManager.getInstant().setConnectStatus(1001);
            ReconnectTimer.getInstance().restartReconnect();
            close();
        }


        @Override
        public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
            super.channelClosed(ctx, e);
            // Lets connect() pass its latch wait and release the bootstrap.
            closedEvent.countDown();
        }

        @Override
        public void messageReceived(ChannelHandlerContext ctx, MessageEvent e)
                throws Exception {
            super.messageReceived(ctx, e);

            // The frame still begins with its 4-byte length prefix, since the decoder strips
            // nothing.
            PacketManager.getInstant().receivePacket(new DataBuffer((ChannelBuffer) e.getMessage()));
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e)
                throws Exception {
            // Does not call super, so the exception goes no further upstream; unlike
            // channelDisconnected, it calls continueReconnect rather than restartReconnect.
            XLog.i("SocketThread", "ServerHandler#exceptionCaught:" + e.toString());
            ConnectManager.getInstant().setConnectStatus(1001);
            ReconnectTimer.getInstance().continueReconnect();
            close();
        }

        @Override
        public void disconnectRequested(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
            super.disconnectRequested(ctx, e);
            XLog.i("SocketThread", "ServerHandler#disconnectRequested");
            close();
        }

        @Override
        public void writeComplete(ChannelHandlerContext ctx, WriteCompletionEvent e) throws Exception {
            // Only logs; no super call is made.
            XLog.i("SocketThread", "send ok !  writeComplete ：" + e.toString());
        }
    }


}
