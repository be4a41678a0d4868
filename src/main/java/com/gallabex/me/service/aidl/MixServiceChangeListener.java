/*
 * The Java that aidl generates for MixServiceChangeListener.aidl, written by hand.
 * Callback from AudioMixService to its client: mix started, progress, result path.
 */
package com.gallabex.me.service.aidl;

/**
 * Each method throws RemoteException because, reached through a Proxy, it is a binder call back
 * into the process that implements the listener.
 */
public interface MixServiceChangeListener extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.gallabex.me.service.aidl.MixServiceChangeListener {
        /**
         * Every Parcel begins with this token and the receiving stub checks it, so both processes
         * must be built with the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.gallabex.me.service.aidl.MixServiceChangeListener";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registers the stub under its descriptor so that asInterface, called in this same
            // process, gets the object back instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.gallabex.me.service.aidl.MixServiceChangeListener interface,
         * generating a proxy if needed.
         */
        public static com.gallabex.me.service.aidl.MixServiceChangeListener asInterface(android.os.IBinder obj) {
            // A null binder maps to a null listener, and callers must check for that before
            // calling into it.
            if ((obj == null)) {
                return null;
            }
            // Returns the attached Stub when the listener lives in this process, so callbacks then
            // run directly on the caller's thread.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.gallabex.me.service.aidl.MixServiceChangeListener))) {
                return ((com.gallabex.me.service.aidl.MixServiceChangeListener) iin);
            }
            // A binder from another process gets a Proxy, which marshals each callback into a
            // Parcel.
            return new com.gallabex.me.service.aidl.MixServiceChangeListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Switches on the TRANSACTION_ code below. INTERFACE_TRANSACTION only returns the
            // descriptor, without a token check.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_basicTypes: {
                    // Throws SecurityException when the caller's token does not match this
                    // descriptor, before any argument is read.
                    data.enforceInterface(descriptor);
                    // The six reads must mirror the Proxy's writes in type and order: int, long,
                    // int-coded boolean, float, double, String.
                    int _arg0 = data.readInt();
                    long _arg1 = data.readLong();
                    // A boolean is carried as an int, and any nonzero value reads back as true.
                    boolean _arg2 = (0 != data.readInt());
                    float _arg3 = data.readFloat();
                    double _arg4 = data.readDouble();
                    java.lang.String _arg5 = data.readString();
                    this.basicTypes(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStart: {
                    data.enforceInterface(descriptor);
                    this.onStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChange: {
                    data.enforceInterface(descriptor);
                    // onChange receives one int, read right after the token, as the Proxy writes
                    // it.
                    int _arg0 = data.readInt();
                    this.onChange(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onComplete: {
                    data.enforceInterface(descriptor);
                    // The path travels as a String, and a null written by the sender arrives as
                    // null.
                    java.lang.String _arg0 = data.readString();
                    this.onComplete(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here are handed to Binder, which returns false for codes it
                    // does not know.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Sends each callback to a listener in another process and waits for it to finish, because
         * flags 0 makes the transaction two-way. Any exception the remote side reports is rethrown
         * by readException.
         */
        private static class Proxy implements com.gallabex.me.service.aidl.MixServiceChangeListener {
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
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, java.lang.String aString) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                // Both Parcels are pooled. The finally block recycles them even if transact
                // throws, and they must not be used afterwards.
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(anInt);
                    _data.writeLong(aLong);
                    // true is written as 1 and false as 0, matching the Stub's nonzero test.
                    _data.writeInt(((aBoolean) ? (1) : (0)));
                    _data.writeFloat(aFloat);
                    _data.writeDouble(aDouble);
                    _data.writeString(aString);
                    mRemote.transact(Stub.TRANSACTION_basicTypes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStart() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChange(int value) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The value goes after the token, in the same position the Stub reads it from.
                    _data.writeInt(value);
                    mRemote.transact(Stub.TRANSACTION_onChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onComplete(java.lang.String path) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_onComplete, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * FIRST_CALL_TRANSACTION is 1, so basicTypes is 1, onStart 2, onChange 3 and onComplete 1
         * + 3 = 4. Both sides must agree on these numbers.
         */
        static final int TRANSACTION_basicTypes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, java.lang.String aString) throws android.os.RemoteException;

    public void onStart() throws android.os.RemoteException;

    public void onChange(int value) throws android.os.RemoteException;

    public void onComplete(java.lang.String path) throws android.os.RemoteException;
}
