/*
 * Builds the Netty pipeline for each client channel, placing a length-field frame decoder first so
 * the ClientHandler sees only whole frames; the one handler instance is shared by every pipeline
 * made here.
 */
package com.valvalix.service;

import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

class ClientPipelineFactory
implements ChannelPipelineFactory
{
	ClientPipelineFactory(NetworkService service, ClientHandler clienthandler)
	{
	
		handler = clienthandler;
		this.service = service;
	}

	public ChannelPipeline getPipeline()
	{
		ChannelPipeline channelpipeline = Channels.pipeline(new ChannelHandler[] {
			handler
		});
		// Each frame starts with a 4-byte length that is stripped before delivery, so a header of
		// 5 followed by 5 bytes yields a 5-byte message; lengths over 100,000,000 fail.
		channelpipeline.addFirst("decoder", new LengthFieldBasedFrameDecoder(0x5f5e100, 0, 4, 0, 4));
		return channelpipeline;
	}

	final NetworkService service;
	private final ClientHandler handler;
}
