package com.pelbevik.android.comm;

import com.pelbevik.android.resource.AbstractCommData;

import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Application Layer Interface(notification).
 */
public interface ICommLayer {
    /**
     * Result notify.
     */
    void resultNotify(SocketChannel sc, ByteBuffer resBuf);

    /**
     * Result notify.
     */
    void resultNotify(Socket socket, ByteBuffer resBuf);

    /**
     * report.
     */
    void report(AbstractCommData commData);
}
