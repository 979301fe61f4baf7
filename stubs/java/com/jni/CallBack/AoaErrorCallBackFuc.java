// Stand-in for the disk maker's SDK: routes AOA communication errors to one delegate. The stand-in
// never opens an AOA link (the licence refuses it), so no error is ever raised through it.
package com.jni.CallBack;

public class AoaErrorCallBackFuc {

    public interface IAoaError {
        void receiveEvent(int nCode);
    }

    private static final AoaErrorCallBackFuc INSTANCE = new AoaErrorCallBackFuc();

    private volatile IAoaError mIAoaErrorEventDelegate;

    private AoaErrorCallBackFuc() {
    }

    public static AoaErrorCallBackFuc getInstance() {
        return INSTANCE;
    }

    public void setmIAoaErrorEventDelegate(IAoaError delegate) {
        this.mIAoaErrorEventDelegate = delegate;
    }
}
