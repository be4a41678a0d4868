/*
 * The Java that aidl generates for LiveServiceChangeListener.aidl, written by hand.
 * Callback from a live audio service to its client: started, paused, stopped, buffering (percent),
 * completed, or failed (message).
 */
package com.gallabex.me.service.aidl;

/**
 * Each method throws RemoteException because, when reached through a Proxy, it is a binder call
 * into the process that implements the listener. The numbering in Stub fixes how every call is
 * identified on the wire.
 */
public interface LiveServiceChangeListener extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.gallabex.me.service.aidl.LiveServiceChangeListener {
        /**
         * This string is written as the first token of every call's Parcel and checked by
         * enforceInterface when the call arrives, so both processes must be built with the same
         * value. It is also the key that attachInterface registers the stub under.
         */
        private static final java.lang.String DESCRIPTOR = "com.gallabex.me.service.aidl.LiveServiceChangeListener";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registers this object under its descriptor so that queryLocalInterface returns the
            // object itself. asInterface relies on that to skip the Proxy when caller and listener
            // share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.gallabex.me.service.aidl.LiveServiceChangeListener interface,
         * generating a proxy if needed.
         */
        public static com.gallabex.me.service.aidl.LiveServiceChangeListener asInterface(android.os.IBinder obj) {
            // A null binder, such as a listener that was never supplied, maps to a null listener
            // rather than to a Proxy, so callers must null-check the result.
            if ((obj == null)) {
                return null;
            }
            // Inside the same process this returns the attached Stub. Calls on it are then plain
            // Java calls on the caller's own thread, with no Parcels involved.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check makes sure an object attached under this descriptor is really
            // this interface before the cast.
            if (((iin != null) && (iin instanceof com.gallabex.me.service.aidl.LiveServiceChangeListener))) {
                return ((com.gallabex.me.service.aidl.LiveServiceChangeListener) iin);
            }
            // Reached only for a binder owned by another process. Each call on the returned Proxy
            // is marshalled into Parcels and sent with transact.
            return new com.gallabex.me.service.aidl.LiveServiceChangeListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The stub is its own binder. A Proxy instead returns the remote binder it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // The codes are the TRANSACTION_ constants below. INTERFACE_TRANSACTION is the
            // Binder-defined query for the descriptor and has no token to check.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onStart: {
                    // Reads the token the Proxy wrote first and throws SecurityException if it
                    // differs from this descriptor, so a call meant for another interface that
                    // happens to use the same code is refused.
                    data.enforceInterface(descriptor);
                    this.onStart();
                    // Reached only if onStart returns normally. The no-exception header is what
                    // lets the Proxy's readException return quietly.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPause: {
                    data.enforceInterface(descriptor);
                    this.onPause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStop: {
                    data.enforceInterface(descriptor);
                    this.onStop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBuffering: {
                    data.enforceInterface(descriptor);
                    // Arguments are read in exactly the order the Proxy writes them. Here that is
                    // one int, the percent passed to onBuffering.
                    int _arg0 = data.readInt();
                    this.onBuffering(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onComplete: {
                    data.enforceInterface(descriptor);
                    this.onComplete();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(descriptor);
                    // writeString and readString carry null through, so onError can receive a null
                    // message.
                    java.lang.String _arg0 = data.readString();
                    this.onError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes that are not listed go to Binder's own handling, which answers false
                    // for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side for a listener that lives in another process. Every call writes the token
         * and its arguments, then transacts with flags 0, so the caller waits until the remote
         * method has finished.
         */
        private static class Proxy implements com.gallabex.me.service.aidl.LiveServiceChangeListener {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onStart() throws android.os.RemoteException {
                // Both Parcels come from a shared pool. The finally block returns them even when
                // transact throws, and neither may be touched after recycle.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onStart, _data, _reply, 0);
                    // Throws here if the remote onTransact recorded an exception instead of
                    // writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPause() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onPause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStop() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onStop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onBuffering(int percent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The percent must follow the token, because the Stub reads the token first
                    // and then the int.
                    _data.writeInt(percent);
                    mRemote.transact(Stub.TRANSACTION_onBuffering, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onComplete() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onComplete, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(java.lang.String message) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The codes start at FIRST_CALL_TRANSACTION, which is 1, so onStart is 1 and onError is 1
         * + 5 = 6. Both processes must share this numbering: inserting or reordering a method
         * shifts the code of every method after it.
         */
        static final int TRANSACTION_onStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onPause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onStop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onBuffering = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    }

    public void onStart() throws android.os.RemoteException;

    public void onPause() throws android.os.RemoteException;

    public void onStop() throws android.os.RemoteException;

    public void onBuffering(int percent) throws android.os.RemoteException;

    public void onComplete() throws android.os.RemoteException;

    public void onError(java.lang.String message) throws android.os.RemoteException;
}
