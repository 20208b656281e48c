/*
 * A Netty 3 handler at the client end of the pipeline. For each inbound frame it parses the head
 * into a CommData and passes frames whose pack length exceeds 32 to CommLayerImpl, which queues
 * them for the resource layer. Outbound data goes out through process, which Client.send calls,
 * and connection events and exceptions are logged.
 */
package com.pelbevik.android.client.handle;

import com.pelbevik.android.comm.CommLayerImpl;
import com.pelbevik.android.comm.ICommLayer;
import com.pelbevik.android.resource.CommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

public class ClientHandler extends SimpleChannelHandler {

    private static Logger log = Logger.getLogger(ClientHandler.class);

    /**
     * responsibility:with the receive command package to the communication layer, the communication layer to the business layer notice, Wake blocking interface.
     */
    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
        // The cast requires the earlier pipeline stage to deliver ByteBuffer objects, as
        // CommandDecoder.decode returns.
        ByteBuffer buf = (ByteBuffer)e.getMessage();
        //执行报文接收通知接口
        ICommLayer commLayer = CommLayerImpl.getInstance();
        CommData commData = new CommData();
        commData.getHead().bufferToObject(buf, null);
        if (commData.getHead().getPackLen() > 32) {
            // rewind sets the position back to 0, so the resource layer receives the whole frame,
            // head included.
            buf.rewind();
            commData.setBuf(buf);
            commLayer.report(commData);
        } else {
            // Frames with a pack length of 32 or less are dropped with only this console message.
            System.out.println("package lose because of package length lessing than 28 bit");
        }
    }

    /**
     * responsibility:exception handling
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        e.getCause().printStackTrace();
        log.info("netty client" + e.getCause().getMessage());
    }

    public ChannelFuture process(Channel channel, ByteBuffer requestParameter) {
        // The write future is returned, but Client.send ignores it, so delivery is not confirmed.
        return channel.write(requestParameter);
    }

    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        // Calling super keeps the event flowing to any later handlers.
        super.channelClosed(ctx, e);
        log.info("netty client channel close");

    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelConnected(ctx, e);
        log.info("netty client channel connected");
    }

}
