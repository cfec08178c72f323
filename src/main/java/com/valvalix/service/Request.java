/*
 * Holds one outgoing request: its action name, its payload bytes and the callback for its reply.
 */
package com.valvalix.service;

public class Request
{
  public byte[] data;
  public NetworkAIDLServiceCallback callback;
  public String action;

  public Request(String action, byte[] data, NetworkAIDLServiceCallback callback)
  {
    this.action = action;
    this.data = data;
    this.callback = callback;
  }
}
