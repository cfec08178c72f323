/*
 * Client-side Binder proxy for the network service. Each method writes the interface token and its
 * arguments into a fresh data Parcel and calls transact with the matching Stub transaction code.
 * It then rethrows any remote exception through readException and reads a return value if there is
 * one. Both Parcels are always recycled in finally blocks, so they go back to the pool even when
 * transact throws. The write order in each method must match the order in which the Stub reads
 * them. Callback arguments travel as their Binder, so the service can later call back into this
 * process.
 */
package com.valvalix.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class NetworkAIDLServiceProxy
  implements NetworkAIDLService
{
  /**
   * Binder handle of the service; every call goes through it, and asBinder hands it back
   * unchanged.
   */
  private IBinder remote;

  NetworkAIDLServiceProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public int getNotifyGid()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // The token lets the receiving side check that the caller targets this interface before it
      // reads any arguments, which is why every method writes it first.
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      this.remote.transact(NetworkAIDLService.Stub.TRANSACTION_getNotifyGid, data, reply, 0);
      // readException must come before readInt: the reply begins with an exception header, and
      // reading the int first would misread that header as the result.
      reply.readException();
      int result = reply.readInt();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public int getNotifyAid()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      // Same sequence as getNotifyGid, differing only in the transaction code.
      this.remote.transact(NetworkAIDLService.Stub.TRANSACTION_getNotifyAid, data, reply, 0);
      reply.readException();
      int result = reply.readInt();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void setCurChatAid(int flag)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      data.writeInt(flag);
      // The int is the only argument after the token, so the Stub reads exactly one int for this
      // code.
      this.remote.transact(NetworkAIDLService.Stub.TRANSACTION_setCurChatAid, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void registerLoginObserver(NetworkAIDLServiceCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    IBinder binder = null;
    // A null callback is sent as a null Binder reference instead of being dereferenced here.
    if (callback != null)
      binder = callback.asBinder();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      // writeStrongBinder passes a reference to the callback's Binder, so the service can later
      // invoke onMessageReceive back in this process.
      data.writeStrongBinder(binder);
      this.remote.transact(NetworkAIDLService.Stub.TRANSACTION_registerLoginObserver, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void setCurChatUser(String tag)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      data.writeString(tag);
      this.remote.transact(NetworkAIDLService.Stub.TRANSACTION_setCurChatUser, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void removeObserver(String action, int observerHashCode)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      data.writeString(action);
      // On the service side, NetworkService.removeObserver matches this value against each
      // registered observer's hashCode, which is the same value its addObserver returns.
      data.writeInt(observerHashCode);
      this.remote.transact(NetworkAIDLService.Stub.TRANSACTION_removeObserver, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void setAccount(String account, String password)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      data.writeString(account);
      // Account is written before password, and the Stub must read the two strings in that same
      // order.
      data.writeString(password);
      this.remote.transact(NetworkAIDLService.Stub.TRANSACTION_setAccount, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void sendRequest(String action, byte[] params, NetworkAIDLServiceCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    IBinder binder = null;
    if (callback != null)
      binder = callback.asBinder();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      data.writeString(action);
      // writeByteArray also records the length, and a null array is written as a marker that reads
      // back as null.
      data.writeByteArray(params);
      // The callback Binder follows the payload, so a reply can be routed back to this process.
      data.writeStrongBinder(binder);
      this.remote.transact(NetworkAIDLService.Stub.TRANSACTION_sendRequest, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void sendRequestExt(String action, byte[] params, NetworkAIDLServiceCallback callback, boolean queueIfFailed)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    IBinder binder = null;
    if (callback != null)
      binder = callback.asBinder();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      data.writeString(action);
      data.writeByteArray(params);
      data.writeStrongBinder(binder);
      // The flag travels as int 1 for true and 0 for false, and the Stub must decode it the same
      // way.
      data.writeInt(queueIfFailed ? 1 : 0);
      this.remote.transact(NetworkAIDLService.Stub.TRANSACTION_sendRequestExt, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public int registerObserver(String action, NetworkAIDLServiceCallback observer)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    IBinder binder = null;
    if (observer != null)
      binder = observer.asBinder();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      data.writeString(action);
      data.writeStrongBinder(binder);
      this.remote.transact(NetworkAIDLService.Stub.TRANSACTION_registerObserver, data, reply, 0);
      reply.readException();
      // The returned int identifies this registration; pass it with the same action to
      // removeObserver to undo it.
      int result = reply.readInt();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void setCurChatGid(int flag)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      data.writeInt(flag);
      this.remote.transact(NetworkAIDLService.Stub.TRANSACTION_setCurChatGid, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public String getNotifyUser()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      this.remote.transact(NetworkAIDLService.Stub.TRANSACTION_getNotifyUser, data, reply, 0);
      reply.readException();
      // The string comes after the exception header and may read back as null if the service
      // returned null.
      String result = reply.readString();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void stopService()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      // No arguments beyond the token, but the call is still two-way, so the caller waits until
      // the service has handled it.
      this.remote.transact(NetworkAIDLService.Stub.TRANSACTION_stopService, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void resetClient()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      // Like stopService, this carries only the token, and its reply holds nothing but a possible
      // exception.
      this.remote.transact(NetworkAIDLService.Stub.TRANSACTION_resetClient, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void login()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      // No login result travels in this reply; it carries only a possible exception.
      this.remote.transact(NetworkAIDLService.Stub.TRANSACTION_login, data, reply, 0);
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
