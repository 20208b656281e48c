/*
 * A singleton that manages one Netty 3 TCP connection to the server. init builds the NIO channel
 * factory and bootstrap once, and reConnect uses them to choose the server address, close any old
 * channel, connect, and on success restore heartbeat and receive-time state. send writes a
 * ByteBuffer through the ClientHandler taken from the channel pipeline. Liveness is tracked by the
 * last receive time and a timeout flag: updateRecvDataTime clears the flag, and recvTimeOut sets
 * it and starts a heartbeat. isActive still accepts a timed-out link for up to 120000 ms after the
 * last receive, while isReveActive does not.
 */
package com.pelbevik.android.client;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.client.handle.ClientHandler;
import com.pelbevik.android.inf.ISingal;
import com.pelbevik.android.inf.ISystem;
import com.pelbevik.android.inf.impl.SystemImpl;
import com.pelbevik.android.listener.OnHeartListener;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.Logger;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

public class Client {

    private static Logger log = Logger.getLogger(Client.class);

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one object.
     */
    private static Client instance = null;

    /**
     * Set only by a successful reConnect and nulled by closeChannel and close; send, isActive and
     * isReveActive all read it.
     */
    private Channel channel = null;

    /**
     * Looked up from the pipeline on the first send and cleared only by close, not by reConnect.
     */
    private ClientHandler handler = null;

    private ChannelFactory factory = null;

    private ClientBootstrap bootstrap = null;

    public boolean isInitSuccess = false;

    /**
     * Volatile so that isReconnecting(), which takes no lock, sees the latest value.
     */
    private volatile boolean isReconnecting = false;

    /**
     * Milliseconds of the last received data, compared against the 120000 ms window in isActive.
     */
    private AtomicLong lastRecvDateTime = new AtomicLong();

    private AtomicBoolean isRecvTimeOut = new AtomicBoolean(false);

    /**
     * Gate that allows one outstanding heartbeat; heartCheck closes it, and the heartbeat response
     * or a successful reconnect reopens it.
     */
    private AtomicBoolean canheartCheck = new AtomicBoolean(true);

    private Client() {
    }

    public static synchronized Client getInstance() {
        if (instance == null) {
            instance = new Client();
        }
        return instance;
    }

    /**
     * 初始化.
     * @return 是否成功.
     */
    public synchronized boolean init() {
        try {
            // The null check makes repeated calls do nothing and return the earlier result until
            // close clears the factory.
            if (factory == null) {
                // Netty uses the first pool for boss threads and the second for worker I/O
                // threads.
                factory = new NioClientSocketChannelFactory(
                        Executors.newCachedThreadPool(),
                        Executors.newCachedThreadPool());

                bootstrap = new ClientBootstrap(factory);
                bootstrap.setPipelineFactory(new ClientPipelineFactory());
                bootstrap.setOption("tcpNoDelay", true);
                bootstrap.setOption("keepAlive", true);
                // A connect that has not finished within 15000 ms makes the future fail, so
                // reConnect returns false.
                bootstrap.setOption("connectTimeoutMillis", 15000);
                isInitSuccess = true;
            }
        } catch (Exception e) {
            log.info("netty client exception. isConnected=false.");
            e.printStackTrace();
            log.error("netty channel disconnect.exception-->" + e.getMessage());
            isInitSuccess = false;
        }

        return isInitSuccess;
    }

    /**
     * 重连.
     */
    public synchronized boolean reConnect() {
        boolean flag = false;

        // Proceeds only after init and before close, and only while the current signal value is 0;
        // otherwise it returns false and leaves the channel untouched.
        if (factory != null && ListenerManager.getInstance().getSingal().getCurSingal() == 0) {
            this.isReconnecting = true;
            flag = false;
            try {
                // 服务器的ip和端口
                String svrIp = CommConst.SVR_IP;
                // 获取设定的ip
                if (BusinessConst.getSvrIp() != null
                        && !"".equals(BusinessConst.getSvrIp())) {
                    svrIp = BusinessConst.getSvrIp();
                }
                int svrPort = CommConst.SVR_PORT;
                if (BusinessConst.getSvrPort() != 0) {
                    svrPort = BusinessConst.getSvrPort();
                }
                // 确保旧的通道都已经关闭
                closeChannel();
                // 0.5秒以后尝试连接
                Thread.sleep(500);
                ChannelFuture cfuture = bootstrap.connect(new InetSocketAddress(svrIp, svrPort));
                // awaitUninterruptibly blocks until the future completes, so the polling loop
                // below normally exits at once.
                cfuture.awaitUninterruptibly();
                while (!cfuture.isDone()) {
                    Thread.sleep(10);
                }
                // Resetting the receive time stops isActive and isReveActive from judging the new
                // channel by the old channel's timeout.
                if (cfuture.isSuccess()) {
                    flag = true;
                    channel = cfuture.getChannel();
                    this.canheartCheck.set(true);
                    // 更新数据接收时间
                    updateRecvDataTime();
                    // 重连成功后，如果当前为准备好状态，发送准备好
                    ISingal singal = ListenerManager.getInstance().getSingal();
                    ISystem isystem = new SystemImpl();
                    if (singal.isReadiness()) {
                        isystem.reportReadyState(null);
                    }
                }
                this.isReconnecting = false;
            } catch (Exception e) {
                // The flag is cleared on both paths, so an exception, including an interrupted
                // sleep, never leaves it stuck at true.
                this.isReconnecting = false;
                e.printStackTrace();
            }
            log.info("netty client reConnect :" + flag);
        }

        return flag;
    }

    /**
     * 关闭通道.
     */
    public void closeChannel() {
        if (channel != null) {
            try {
                // Waits for the close to finish, and nulls the field only if no exception occurs.
                channel.close().awaitUninterruptibly();
                channel = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            log.info("netty client close. ");

        }
    }

    /**
     * 发送数据.
     * @param buf 发送数据.
     */
    public boolean send(ByteBuffer buf) {
        // Returns false when there is no channel or when any exception is thrown; true means the
        // write was queued.
        try {
            if (channel != null) {
                if (handler == null) {
                    handler = channel.getPipeline().get(ClientHandler.class);
                }
                handler.process(channel, buf);
                // Reads bytes 3 and 4 of the backing array, the same positions CommandDecoder
                // reads as command and subcommand, so the buffer must be array-backed with at
                // least 5 bytes.
                log.info("finished sending command->" + (char) buf.array()[3] + (int) buf.array()[4]);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 客户端关闭清空.
     */
    public void close() {
        // Closes any open channel and releases the factory's thread pools,
        // so init() must run again before reConnect can connect.
        try {
            if (channel != null) {
                // Unlike closeChannel, this close is not awaited before the factory's resources
                // are released.
                channel.close();
            }
            handler = null;
            channel = null;
            if (factory != null) {
                factory.releaseExternalResources();
            }
            factory = null;
        } catch (Exception e) {
            e.printStackTrace();
            log.info("netty client close exception. " + e);
        }
    }

    /**
     * 客户端是否正常.
     */
    public synchronized boolean isActive() {
        // Example: if the timeout flag is set and the last receive was 60 s ago, this returns
        // true; at 130 s ago it returns false.
        if (channel != null && channel.isConnected()
            && (!this.isRecvTimeOut.get()
            || (System.currentTimeMillis() - lastRecvDateTime.get()) < 120000)) {
            return true;
        }
        return false;
    }

    /**
     * 收到数据时更新.
     */
    public synchronized void updateRecvDataTime() {
        lastRecvDateTime.set(System.currentTimeMillis());
        this.isRecvTimeOut.set(false);
    }

    /**
     * 标记数据接收超时并发送心跳.
     */
    public synchronized void recvTimeOut() {
        this.isRecvTimeOut.set(true);
        heartCheck();
    }

    public synchronized boolean isReveActive() {
        // Stricter than isActive: it returns false as soon as a timeout is flagged, regardless of
        // how recent the last receive was.
        if (channel != null && channel.isConnected() && !this.isRecvTimeOut.get()) { // 数据超时设定
            return true;
        }
        return false;
    }

    /**
     * 心跳机制：当数据接收超时时，发送心跳命令给服务器.
     */
    public void heartCheck() {
        // The gate is closed before sending and reopened only by the heartbeat response callback.
        if (canheartCheck.get() && BusinessConst.getUserId() != 0) {
            canheartCheck.set(false);
            ISystem isystem = new SystemImpl();
            if (BusinessConst.getUserId() > 0) {
                isystem.sendHeart(new OnHeartListener() {
                    @Override
                    public void onResponse(short serialNo, int resultCode, String resultMsg) {
                        canheartCheck.set(true);
                    }
                });
            }
        }
    }

    /**
     * 是否在重连中.
     */
    public boolean isReconnecting() {
        return isReconnecting;
    }
}
