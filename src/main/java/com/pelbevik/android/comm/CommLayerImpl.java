/*
 * A singleton bridge between the network and resource layers. report queues received packets on
 * ResourceImpl, and the two resultNotify overloads write a response buffer to an NIO SocketChannel
 * or a blocking Socket. Null targets or buffers are skipped. Each write locks the target
 * connection so concurrent responses do not interleave, and an IOException is printed, not
 * rethrown.
 */
package com.pelbevik.android.comm;

import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.resource.IResource;
import com.pelbevik.android.resource.ResourceImpl;
import com.pelbevik.android.util.Logger;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class CommLayerImpl implements ICommLayer {
    private static Logger log = Logger.getLogger(CommLayerImpl.class);

    private static CommLayerImpl instance = null;

    public static synchronized CommLayerImpl getInstance() {
        if (instance == null) {
            instance = new CommLayerImpl();
        }
        return instance;
    }

    @Override
    public void report(AbstractCommData commData) {
        // 通信层将报文交给资源层处理
        IResource resource = ResourceImpl.getInstance();
        // Only enqueues the packet, so the Netty I/O thread calling report is not held by the
        // processing itself.
        resource.addTask(commData);
    }

    @Override
    public void resultNotify(SocketChannel sc, ByteBuffer resBuf) {
        if (log.isDebugEnabled()) {
            log.debug("comm layer receive result data from resource layer.");
        }
        if (null == sc) {
            if (log.isDebugEnabled()) {
                log.debug("client channel is null.");
            }
            return;
        }
        if (null == resBuf) {
            if (log.isDebugEnabled()) {
                log.debug("response resBuf is null.");
            }
            return;
        }
        try {
            synchronized (sc) {
                // SocketChannel.write sends bytes from the buffer's position up to its limit and
                // advances the position.
                sc.write(resBuf);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resultNotify(Socket socket, ByteBuffer resBuf) {
        if (log.isDebugEnabled()) {
            log.debug("comm layer receive result data from resource layer.");
        }
        if (null == socket) {
            if (log.isDebugEnabled()) {
                log.debug("client socket is null.");
            }
            return;
        }
        if (null == resBuf) {
            if (log.isDebugEnabled()) {
                log.debug("response resBuf is null.");
            }
            return;
        }

        try {
            synchronized (socket) {
                // This overload writes the whole backing array, ignoring position and limit,
                // unlike the SocketChannel overload.
                socket.getOutputStream().write(resBuf.array());
                socket.getOutputStream().flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
