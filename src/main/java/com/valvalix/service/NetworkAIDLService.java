/*
 * Binder IPC contract between clients and the network service: the interface lists the calls a
 * client can make, and its nested Stub is the service-side base class that turns incoming
 * transactions into calls on those abstract methods. A client gets an implementation through
 * Stub.asInterface, which returns the local object when the binder lives in the same process and
 * otherwise wraps it in NetworkAIDLServiceProxy. For each call, onTransact checks the interface
 * token, reads the arguments in the order they were written, invokes the method, and writes a
 * no-exception marker followed by any return value. Callbacks travel as binders and are rebuilt
 * with NetworkAIDLServiceCallback.Stub.asInterface.
 */
package com.valvalix.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NetworkAIDLService extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements NetworkAIDLService
  {
    /**
     * Interface token. The constructor, asInterface and onTransact repeat this text as literals,
     * so changing it means changing every occurrence.
     */
    private static final String DESCRIPTOR = "com.valvalix.service.NetworkAIDLService";

    /**
     * These codes must match the proxy's codes; the switch below dispatches on them.
     */
    static final int TRANSACTION_getNotifyAid = 7;
    /**
     * Codes 1 to 15 are each used exactly once; any other code falls to the default case.
     */
    static final int TRANSACTION_getNotifyGid = 8;
    static final int TRANSACTION_getNotifyUser = 9;
    static final int TRANSACTION_login = 15;
    static final int TRANSACTION_registerLoginObserver = 6;
    static final int TRANSACTION_registerObserver = 3;
    static final int TRANSACTION_removeObserver = 4;
    static final int TRANSACTION_resetClient = 14;
    static final int TRANSACTION_sendRequest = 1;
    static final int TRANSACTION_sendRequestExt = 2;
    static final int TRANSACTION_setAccount = 5;
    static final int TRANSACTION_setCurChatAid = 11;
    static final int TRANSACTION_setCurChatGid = 12;
    static final int TRANSACTION_setCurChatUser = 10;
    static final int TRANSACTION_stopService = 13;

    public Stub()
    {
      // Registers this object under the descriptor, so queryLocalInterface finds it and in-process
      // callers get the object itself instead of a proxy.
      attachInterface(this, "com.valvalix.service.NetworkAIDLService");
    }

    public static NetworkAIDLService asInterface(IBinder obj)
    {
      // A null binder yields null rather than a proxy.
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("com.valvalix.service.NetworkAIDLService");
      // The instanceof check stops a local object registered under this descriptor but of another
      // type from being cast.
      if ((iin != null) && ((iin instanceof NetworkAIDLService))) {
        return (NetworkAIDLService)iin;
      }
      return new NetworkAIDLServiceProxy(obj);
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
      // Codes not listed here are left to Binder's own handling.
      default:
        _result = super.onTransact(code, data, reply, flags);
        break;
      // Answers a descriptor query with the interface token; unlike the other cases, it checks no
      // token first.
      case 1598968902:
        reply.writeString("com.valvalix.service.NetworkAIDLService");
        _result = true;
        break;
      case TRANSACTION_sendRequest:
      {
        // enforceInterface throws if the caller's token differs, before any argument is read.
        data.enforceInterface("com.valvalix.service.NetworkAIDLService");
        String _arg0 = data.readString();
        // createByteArray gives null when the caller sent a null array, so the implementation may
        // receive a null payload.
        byte[] _arg1 = data.createByteArray();
        // A null binder becomes a null callback.
        NetworkAIDLServiceCallback _arg2 = NetworkAIDLServiceCallback.Stub.asInterface(data.readStrongBinder());
        sendRequest(_arg0, _arg1, _arg2);
        reply.writeNoException();
        _result = true;
        break;
      }
      case TRANSACTION_sendRequestExt:
      {
        data.enforceInterface("com.valvalix.service.NetworkAIDLService");
        String _arg0 = data.readString();
        byte[] _arg1 = data.createByteArray();
        NetworkAIDLServiceCallback _arg2 = NetworkAIDLServiceCallback.Stub.asInterface(data.readStrongBinder());
        // Booleans travel as ints, so any nonzero value reads as true.
        boolean _arg3 = data.readInt() != 0;
        sendRequestExt(_arg0, _arg1, _arg2, _arg3);
        reply.writeNoException();
        _result = true;
        break;
      }
      case TRANSACTION_registerObserver:
      {
        data.enforceInterface("com.valvalix.service.NetworkAIDLService");
        String _arg0 = data.readString();
        NetworkAIDLServiceCallback _arg1 = NetworkAIDLServiceCallback.Stub.asInterface(data.readStrongBinder());
        int _result2 = registerObserver(_arg0, _arg1);
        reply.writeNoException();
        // The result follows the no-exception marker, so a reader must consume the marker first.
        reply.writeInt(_result2);
        _result = true;
        break;
      }
      case TRANSACTION_removeObserver:
      {
        data.enforceInterface("com.valvalix.service.NetworkAIDLService");
        String _arg0 = data.readString();
        int _arg1 = data.readInt();
        removeObserver(_arg0, _arg1);
        reply.writeNoException();
        _result = true;
        break;
      }
      case TRANSACTION_setAccount:
      {
        data.enforceInterface("com.valvalix.service.NetworkAIDLService");
        String _arg0 = data.readString();
        String _arg1 = data.readString();
        setAccount(_arg0, _arg1);
        reply.writeNoException();
        _result = true;
        break;
      }
      case TRANSACTION_registerLoginObserver:
      {
        data.enforceInterface("com.valvalix.service.NetworkAIDLService");
        NetworkAIDLServiceCallback _arg0 = NetworkAIDLServiceCallback.Stub.asInterface(data.readStrongBinder());
        registerLoginObserver(_arg0);
        reply.writeNoException();
        _result = true;
        break;
      }
      case TRANSACTION_getNotifyAid:
      {
        data.enforceInterface("com.valvalix.service.NetworkAIDLService");
        int _result2 = getNotifyAid();
        reply.writeNoException();
        reply.writeInt(_result2);
        _result = true;
        break;
      }
      case TRANSACTION_getNotifyGid:
      {
        data.enforceInterface("com.valvalix.service.NetworkAIDLService");
        int _result2 = getNotifyGid();
        reply.writeNoException();
        reply.writeInt(_result2);
        _result = true;
        break;
      }
      case TRANSACTION_getNotifyUser:
      {
        data.enforceInterface("com.valvalix.service.NetworkAIDLService");
        // writeString accepts null, so getNotifyUser may return null.
        String _result3 = getNotifyUser();
        reply.writeNoException();
        reply.writeString(_result3);
        _result = true;
        break;
      }
      case TRANSACTION_setCurChatUser:
      {
        data.enforceInterface("com.valvalix.service.NetworkAIDLService");
        String _arg0 = data.readString();
        setCurChatUser(_arg0);
        reply.writeNoException();
        _result = true;
        break;
      }
      case TRANSACTION_setCurChatAid:
      {
        data.enforceInterface("com.valvalix.service.NetworkAIDLService");
        int _arg0 = data.readInt();
        setCurChatAid(_arg0);
        reply.writeNoException();
        _result = true;
        break;
      }
      case TRANSACTION_setCurChatGid:
      {
        data.enforceInterface("com.valvalix.service.NetworkAIDLService");
        int _arg0 = data.readInt();
        setCurChatGid(_arg0);
        reply.writeNoException();
        _result = true;
        break;
      }
      // These three cases take no arguments and return nothing, so the reply holds only the
      // no-exception marker.
      case TRANSACTION_stopService:
        data.enforceInterface("com.valvalix.service.NetworkAIDLService");
        stopService();
        reply.writeNoException();
        _result = true;
        break;
      case TRANSACTION_resetClient:
        data.enforceInterface("com.valvalix.service.NetworkAIDLService");
        resetClient();
        reply.writeNoException();
        _result = true;
        break;
      case TRANSACTION_login:
        data.enforceInterface("com.valvalix.service.NetworkAIDLService");
        login();
        reply.writeNoException();
        _result = true;
        break;
      }

      // True for every handled code; for the default case it is whatever Binder.onTransact
      // returned.
      return _result;
    }
  }

  public abstract int getNotifyAid()
    throws RemoteException;

  public abstract int getNotifyGid()
    throws RemoteException;

  public abstract String getNotifyUser()
    throws RemoteException;

  public abstract void login()
    throws RemoteException;

  public abstract void registerLoginObserver(NetworkAIDLServiceCallback cb)
    throws RemoteException;

  /**
   * onTransact writes the int this returns back to the caller after the no-exception marker.
   */
  public abstract int registerObserver(String action, NetworkAIDLServiceCallback cb)
    throws RemoteException;

  public abstract void removeObserver(String action, int id)
    throws RemoteException;

  public abstract void resetClient()
    throws RemoteException;

  /**
   * data and cb may be null, since onTransact passes on exactly what the caller sent.
   */
  public abstract void sendRequest(String action, byte[] data, NetworkAIDLServiceCallback cb)
    throws RemoteException;

  /**
   * flag is decoded from an int, where any nonzero value means true.
   */
  public abstract void sendRequestExt(String action, byte[] data, NetworkAIDLServiceCallback cb, boolean flag)
    throws RemoteException;

  public abstract void setAccount(String username, String password)
    throws RemoteException;

  public abstract void setCurChatAid(int aid)
    throws RemoteException;

  public abstract void setCurChatGid(int gid)
    throws RemoteException;

  public abstract void setCurChatUser(String user)
    throws RemoteException;

  /**
   * Like every method here, it can throw RemoteException when the call crosses processes and
   * fails.
   */
  public abstract void stopService()
    throws RemoteException;
}
