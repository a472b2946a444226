/*
 * Defines a one-method binder interface that calls back into the activity with a command, two ints
 * and a string, and returns an int. The Stub side unpacks incoming transactions and calls
 * callback; the Proxy side packs the same four values in the same order and sends them. The write
 * order in Proxy and the read order in onTransact must therefore stay identical.
 */
package jp.gr.java_conf.appdev.app.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISvcCb extends IInterface {

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements ISvcCb {

		private static final String DESCRIPTOR = "jp.gr.java_conf.appdev.app.service.ISvcCb";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an jp.gr.java_conf.appdev.app.service.ISvcCb interface,
		 * generating a proxy if needed.
		 */
		public static ISvcCb asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the same process the local object is returned directly; otherwise a Proxy wraps
			// the remote binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ISvcCb))) {
				return ((ISvcCb) iin);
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
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_callback: {
					// Rejects data whose interface token does not match DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					int _arg2;
					_arg2 = data.readInt();
					String _arg3;
					_arg3 = data.readString();
					int _result = this.callback(_arg0, _arg1, _arg2, _arg3);
					// The no-exception marker is written before the result, matching readException
					// followed by readInt in Proxy.
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISvcCb {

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
			public int callback(int type, int arg0, int arg1, String str) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					_data.writeInt(arg0);
					_data.writeInt(arg1);
					_data.writeString(str);
					mRemote.transact(Stub.TRANSACTION_callback, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					// Parcels are returned to the pool even when transact throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * The first user transaction code, and the only one this interface handles.
		 */
		static final int TRANSACTION_callback = (IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public int callback(int comm, int arg0, int arg1, String str) throws RemoteException;
}
