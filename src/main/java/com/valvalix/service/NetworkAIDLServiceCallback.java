/*
 * Binder contract for a single callback, onMessageReceive, through which the service hands an
 * action and its data back to a client. Stub.asInterface returns the local object in-process, or
 * otherwise wraps the binder in NetworkAIDLServiceCallbackProxy. onTransact unpacks the two
 * arguments and invokes onMessageReceive.
 */
package com.valvalix.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NetworkAIDLServiceCallback extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements NetworkAIDLServiceCallback
  {
    private static final String DESCRIPTOR = "com.valvalix.service.NetworkAIDLServiceCallback";
    static final int TRANSACTION_onMessageReceive = 1;

    public Stub()
    {
      attachInterface(this, "com.valvalix.service.NetworkAIDLServiceCallback");
    }

    public static NetworkAIDLServiceCallback asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("com.valvalix.service.NetworkAIDLServiceCallback");
      if ((iin != null) && ((iin instanceof NetworkAIDLServiceCallback))) {
        return (NetworkAIDLServiceCallback)iin;
      }
      return new NetworkAIDLServiceCallbackProxy(obj);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      boolean _result;
      switch (code)
      {
      default:
        _result = super.onTransact(code, data, reply, flags);
        break;
      case 1598968902:
        reply.writeString("com.valvalix.service.NetworkAIDLServiceCallback");
        _result = true;
        break;
      // Reads the action string and then the data array, in the order the caller wrote them; a
      // null array arrives as null.
      case TRANSACTION_onMessageReceive:
        data.enforceInterface("com.valvalix.service.NetworkAIDLServiceCallback");
        String _arg0 = data.readString();
        byte[] _arg1 = data.createByteArray();
        onMessageReceive(_arg0, _arg1);
        reply.writeNoException();
        _result = true;
      }

      return _result;
    }
  }

  /**
   * ClientHandler calls this for the reply to a request that registered the callback, and a
   * RemoteException here propagates to its messageReceived catch.
   */
  public abstract void onMessageReceive(String action, byte[] data)
    throws RemoteException;
}
