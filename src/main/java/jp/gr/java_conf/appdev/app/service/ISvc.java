/*
 * Carries two calls across a binder. A caller gets an ISvc from asInterface, which returns the
 * local Stub itself when the binder is in the same process and otherwise wraps the binder in a
 * Proxy. The Proxy writes the interface token and arguments into a Parcel and sends them under a
 * transaction code. The Stub's onTransact checks the token, reads the arguments back in the same
 * order, calls the implementation, and writes an exception marker and any result. Both sides share
 * DESCRIPTOR and the two transaction codes, so these must agree for a call to reach its method.
 */
package jp.gr.java_conf.appdev.app.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for calls from the activity to the service: the callback to register, and
 * commands of three ints and a string in, one int out.
 */
public interface ISvc extends IInterface {

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements ISvc {

		private static final String DESCRIPTOR = "jp.gr.java_conf.appdev.app.service.ISvc";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			// Registers this object under DESCRIPTOR, which lets queryLocalInterface in
			// asInterface find it in-process and skip marshalling.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an jp.gr.java_conf.appdev.app.service.ISvc interface,
		 * generating a proxy if needed.
		 */
		public static ISvc asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A non-null local interface that is an ISvc means a same-process call and is returned
			// directly; any other binder gets a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ISvc))) {
				return ((ISvc) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					// Answers the framework's interface query with the descriptor.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_setcallback: {
					// Throws SecurityException when the caller's token is not DESCRIPTOR, so a
					// parcel meant for another interface is rejected before any argument is read.
					data.enforceInterface(DESCRIPTOR);
					ISvcCb _arg0;
					_arg0 = ISvcCb.Stub.asInterface(data.readStrongBinder());
					this.setcallback(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_execute: {
					data.enforceInterface(DESCRIPTOR);
					// The read order must match the write order in Proxy.execute: comm, arg0,
					// arg1, then str.
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					int _arg2;
					_arg2 = data.readInt();
					String _arg3;
					_arg3 = data.readString();
					int _result = this.execute(_arg0, _arg1, _arg2, _arg3);
					// The exception marker goes before the result because the proxy calls
					// readException before readInt.
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
			}
			// Other codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISvc {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void setcallback(ISvcCb callback) throws RemoteException {
				// Parcels come from a pool and are returned in the finally block, even when
				// transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback travels as a null binder and clears the registration.
					_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_setcallback, _data, _reply, 0);
					// Rethrows on this side any exception that the service side wrote into the
					// reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int execute(int comm, int arg0, int arg1, String str) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(comm);
					_data.writeInt(arg0);
					_data.writeInt(arg1);
					_data.writeString(str);
					// Flag 0 makes this a blocking two-way call, so _reply holds the result when
					// transact returns.
					mRemote.transact(Stub.TRANSACTION_execute, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION. Changing one on only one side sends a
		 * call to the wrong case in onTransact.
		 */
		static final int TRANSACTION_setcallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_execute = (IBinder.FIRST_CALL_TRANSACTION + 1);
	}

	public void setcallback(ISvcCb callback) throws RemoteException;

	public int execute(int comm, int arg0, int arg1, String str) throws RemoteException;
}
