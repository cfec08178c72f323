/*
 * Netty channel handler for one client connection: it frames outgoing requests as length-prefixed
 * packets, matches each reply to the AIDL callback stored under its request id, and forwards every
 * reply received by the service's current handler to the service's observers. Requests made before
 * the connection exists go to NetworkService's pending queue. channelConnected sends the
 * constructor's request and then drains that queue while holding the service's lock. close may run
 * before the connection completes, and the closed flag makes channelConnected drop such a late
 * connection. A Timer started in the constructor runs keepAliveTask every 30 seconds until close
 * cancels it.
 */
package com.valvalix.service;

import android.os.RemoteException;
import android.util.Log;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

public class ClientHandler extends SimpleChannelHandler {
    /**
     * Set to the send time by sendRequest, and reset to 0 by dispatchResponse whenever the
     * callback map becomes empty.
     */
    long lastActiveTime = 0;
    /**
     * Null until channelConnected; while it is null, sendRequest queues instead of writing.
     */
    Channel channel;
    NetworkService service;
    /**
     * Static, so request ids come from one sequence shared by every ClientHandler; it is
     * pre-incremented, so the first id handed out is 2.
     */
    static int serial = 1;
    private final AtomicLong idCounter = new AtomicLong();
    /**
     * Reply callbacks keyed by request id; dispatchResponse removes each entry right after
     * delivering its reply.
     */
    public Map<Long, NetworkAIDLServiceCallback> callbacks = null;
    private String tag = "network";
    /**
     * Request given to the constructor, sent before any queued request once the channel connects;
     * may be null.
     */
    Request request = null;
    /**
     * Set by close when no channel exists yet, so channelConnected closes a connection that
     * completes afterwards.
     */
    boolean closed = false;
    private Timer timer = new Timer();;
    TimerTask keepAliveTask = new RequestTimeoutTask(this);

    public ClientHandler (Request r) {
        super();
        // replies arrive on netty's thread while requests are made on others
        callbacks = new ConcurrentHashMap<Long, NetworkAIDLServiceCallback>();
        request = r;
        // The first run is immediate (delay 0), then one every 30 000 ms until close cancels the
        // timer.
        timer.schedule(keepAliveTask, 0, 30*1000);
        service = NetworkService.getService();
    }

    // Frame layout: int length, byte action length, action bytes, long id, optional payload
    private long writePacket(String action, byte[] payload, long id) {
        // A non-positive id draws a fresh one from serial; sendRequest always passes a positive
        // id, so that id is kept.
        if (id <= 0) {
            id = (long) ++serial;
        }
        if (payload != null) {
            // size counts everything after the 4-byte length field: for action "ping" and a
            // 10-byte payload, 1 + 4 + 8 + 10 = 23, and the buffer holds 27 bytes.
            int size = 1+action.length()+8+payload.length;
            ChannelBuffer b = ChannelBuffers.buffer(size+4);
            b.writeInt(size);
            b.writeByte((byte)action.length());
            b.writeBytes(action.getBytes());
            b.writeLong(id);
            b.writeBytes(payload);
            channel.write(b);
        } else {
            // Without a payload the frame ends at the id: "ping" gives size 13 in a 17-byte
            // buffer.
            int size = 1+action.length() + 8;
            ChannelBuffer b = ChannelBuffers.buffer(size+4);
            b.writeInt(size);
            b.writeByte((byte)action.length());
            b.writeBytes(action.getBytes());
            b.writeLong(id);
            channel.write(b);
        }
        // Returned so that a caller passing 0 learns the id the packet was sent under.
        return id;
    }

    /**
     * Expects the message to start at the action-length byte of the layout writePacket builds,
     * that is, without the int length.
     */
    private void dispatchResponse(ChannelHandlerContext ctx, MessageEvent e) throws RemoteException {
        ChannelBuffer b = (ChannelBuffer) e.getMessage();
        if (b.readableBytes() < 1) {
            return;
        }
        int len = b.readUnsignedByte();
        // Too short for the action plus the 8-byte id: the message is dropped without notifying
        // anyone.
        if (b.readableBytes() < len + 8) {
            return;
        }
        byte[] temp = new byte[len];
        ChannelBuffer actionCr = b.readBytes(len);
        actionCr.readBytes(temp);
        String action = new String(temp);
        long id = b.readLong();
        // Everything after the id is the payload, which may be empty.
        byte[] data = new byte[b.readableBytes()];
        b.readBytes(data);
        // Only the handler the service currently holds feeds observers, so replies on a replaced
        // connection reach just their own callbacks.
        if (this == service.handler) {
            service.dispatchToObservers(action, data);
        }
        // A second reply with the same id finds no entry and reaches only the observers.
        if (callbacks.containsKey(id)) {
            callbacks.get(id).onMessageReceive(action, data);
            callbacks.remove(id);
        }
        if (callbacks.isEmpty()) {
            lastActiveTime = 0;
        }
    }

    public Channel getChannel() {
        return channel;
    }

    public void sendRequest(String action, byte[] payload, NetworkAIDLServiceCallback cb) {
        // Before the connection exists the request is queued on the service, and channelConnected
        // later sends it under a new id.
        if (channel == null) {
            Request r = new Request(action, payload, cb);
            service.enqueueRequest(r);
            return;
        }
        lastActiveTime = System.currentTimeMillis();
        long id = (long) ++serial;
        // The callback is stored before the write, so a reply that arrives quickly on netty's
        // thread already finds it.
        if (cb != null) {
            callbacks.put(id, cb);
        }
        id = writePacket(action, payload, id);
        return;
    }

    public void close() {
        timer.cancel();
        // With no channel yet the handler is only flagged, and channelConnected closes the
        // connection when it completes.
        if (channel != null) {
            channel.close();
        } else {
            closed = true;
            Log.d(tag, "no connect");
        }
        try {
            Log.d(tag, "finalize");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
        // Assigned first so that the sendRequest calls below write to the channel instead of
        // re-queuing, which would keep the loop from ever emptying the queue.
        channel = e.getChannel();
        // connected: the heartbeat's 30 s without a connection count from the next connect
        service.startTime = 0;
        if (closed){
            channel.close();
            Log.d(tag, "connect to late");
        } else synchronized (service) { // after connect's caller has made this the service's handler
            if (request != null) {
                sendRequest(request.action, request.data, request.callback);
            }
            // Stops as soon as the queue is empty or the service switches to another handler; any
            // leftover requests stay in the service's queue.
            while (service.handler == this) {
                if (service.getPendingRequests().isEmpty()) {
                    break;
                }
                // Takes from the head of the list, so requests go out in list order.
                Request r = (Request) service.getPendingRequests().remove(0);
                sendRequest(r.action, r.data, r.callback);
            }
        }
    }

    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
        channel.close();
        Log.d(tag, "disconnect");
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        Log.d(tag, "Unexpected exception from downstream." + e.toString());
        // channel is still null if the failure happened before connecting.
        if (channel != null) {
            channel.close();
        }
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
        try {
            // Catching here keeps a malformed message or a failing callback from reaching
            // exceptionCaught, which would close the connection.
            dispatchResponse(ctx, e);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

}
