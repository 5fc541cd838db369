/*
 * Thread subclass holding a volatile stop flag that any thread can set and read; nothing in this
 * class checks the flag itself.
 */
package zpp.wjy.yungouassist.tools;

public class MyThread extends Thread{
    volatile boolean mIsStop = false;
    public MyThread() {
        super();
    }
    public MyThread(Runnable runnable) {
        super(runnable);
    }

    public boolean isStop() {
        return mIsStop;
    }

    public void setIsStop(boolean isstop) {
        mIsStop = isstop;
    }
}
