/*
 * Builds a new Netty pipeline for each client channel. Inbound bytes pass through the decoder and
 * then the handler, and outbound commands pass through the encoder.
 */
package com.pelbevik.android.client;

import com.pelbevik.android.client.handle.ClientHandler;
import com.pelbevik.android.client.handle.CommandEncoder;
import com.pelbevik.android.client.handle.CommandDecoder;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;

/**
 * 
 * 主连接客户端pipeline
 */
public class ClientPipelineFactory implements
		ChannelPipelineFactory {

	@Override
	public ChannelPipeline getPipeline() {
		ChannelPipeline pipeline = Channels.pipeline();
		pipeline.addLast("decoder", new CommandDecoder());
		pipeline.addLast("encoder", new CommandEncoder());
		// Each pipeline gets its own handler, so no handler state is shared between channels.
		pipeline.addLast("handler", new ClientHandler());
		return pipeline;
	}
}
