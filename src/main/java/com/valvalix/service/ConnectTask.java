package com.valvalix.service;

import android.util.Log;

import java.net.InetSocketAddress;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.ChannelFuture;

/**
 * Connects to port 9999 and blocks this thread until the channel closes, so it must run off the
 * main thread.
 */
class ConnectTask
implements Runnable
{
	ConnectTask(NetworkService service, ClientBootstrap clientbootstrap, String host, ClientHandler clienthandler)
	{
		this.service = service;
		bootstrap = clientbootstrap;
		this.host = host;
		handler = clienthandler;
	}

	public void run()
	{
		ChannelFuture channelfuture = bootstrap.connect(new InetSocketAddress(host, Integer.getInteger("valvalix.port", 9999))).getChannel().getCloseFuture();
		channelfuture.awaitUninterruptibly();
		// Releases the bootstrap's threads once the channel closes.
		bootstrap.releaseExternalResources();
		// A newer connection may have replaced the handler; only the current one triggers
		// disconnect (checked under the service's lock, which login and disconnect hold).
		synchronized(service)
		{
			if(service.handler == handler)
				service.disconnect();
		}
		Log.d("service", "release");
	}

	final NetworkService service;
	private final ClientBootstrap bootstrap;
	private final String host;
	private final ClientHandler handler;
}
