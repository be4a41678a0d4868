/*
 * Stand-in for aacdecoder-android (com.spoledge.aacdecoder, not served): the input side of the
 * decoder. Run on a worker it reads the stream ahead into memory; the decoder reads through it in
 * order either way.
 */
package com.spoledge.aacdecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BufferReader implements Runnable {
    private final int mCapacity;
    private final InputStream mIn;
    private byte[] mAhead = new byte[0];
    private int mAheadPos;
    private boolean mEof;

    public BufferReader(int capacity, InputStream in) {
        mCapacity = Math.max(4096, capacity);
        mIn = in;
    }

    @Override
    public synchronized void run() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(mAhead, mAheadPos, mAhead.length - mAheadPos);
        byte[] chunk = new byte[mCapacity];
        try {
            int n;
            while (!mEof && (n = mIn.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        closeInput();
        mAhead = out.toByteArray();
        mAheadPos = 0;
    }

    /** Reads exactly len bytes unless the input ends first; returns the count read. */
    synchronized int readFully(byte[] b, int off, int len) throws IOException {
        int done = 0;
        while (done < len) {
            if (mAheadPos < mAhead.length) {
                int n = Math.min(len - done, mAhead.length - mAheadPos);
                System.arraycopy(mAhead, mAheadPos, b, off + done, n);
                mAheadPos += n;
                done += n;
                continue;
            }
            if (mEof) {
                break;
            }
            int n = mIn.read(b, off + done, len - done);
            if (n < 0) {
                closeInput();
            } else {
                done += n;
            }
        }
        return done;
    }

    private void closeInput() {
        mEof = true;
        try {
            mIn.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
