/*
 * Client-side Binder proxy for the callback interface: onMessageReceive writes the interface
 * token, the action string and the byte payload into a Parcel. It then makes a blocking transact
 * to the remote callback object and rethrows any exception the other side reported.
 */
package com.valvalix.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class NetworkAIDLServiceCallbackProxy
  implements NetworkAIDLServiceCallback
{
  private IBinder remote;

  NetworkAIDLServiceCallbackProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public void onMessageReceive(String action, byte[] result)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLServiceCallback");
      data.writeString(action);
      data.writeByteArray(result);
      // Flag 0 makes this a two-way call, so the caller blocks until the receiving process has run
      // the callback.
      this.remote.transact(NetworkAIDLServiceCallback.Stub.TRANSACTION_onMessageReceive, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
