package com.valvalix.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class NetworkAIDLServiceProxy
  implements NetworkAIDLService
{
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
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      this.remote.transact(8, data, reply, 0);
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
      this.remote.transact(7, data, reply, 0);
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
      this.remote.transact(11, data, reply, 0);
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
    if (callback != null)
      binder = callback.asBinder();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      data.writeStrongBinder(binder);
      this.remote.transact(6, data, reply, 0);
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
      this.remote.transact(10, data, reply, 0);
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
      data.writeInt(observerHashCode);
      this.remote.transact(4, data, reply, 0);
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
      data.writeString(password);
      this.remote.transact(5, data, reply, 0);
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
      data.writeByteArray(params);
      data.writeStrongBinder(binder);
      this.remote.transact(1, data, reply, 0);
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
      data.writeInt(queueIfFailed ? 1 : 0);
      this.remote.transact(2, data, reply, 0);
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
      this.remote.transact(3, data, reply, 0);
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
  public void setCurChatGid(int flag)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.valvalix.service.NetworkAIDLService");
      data.writeInt(flag);
      this.remote.transact(12, data, reply, 0);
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
      this.remote.transact(9, data, reply, 0);
      reply.readException();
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
      this.remote.transact(13, data, reply, 0);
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
      this.remote.transact(14, data, reply, 0);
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
      this.remote.transact(15, data, reply, 0);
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
