/*
 * Drives a spring system by hand instead of by a frame clock: after start, each step advances a
 * private clock by the given delta and runs the system's loop at that time.
 */
package togglebutton.facebook.rebound;

import com.facebook.rebound.SpringLooper;

public class SteppingLooper extends SpringLooper {

  private long mLastTime;
  private boolean mStarted;

  @Override
  public void start() {
    mStarted = true;
    mLastTime = 0;
  }

  public boolean step(long timeDelta) {
    // With no system attached or after stop, step returns false without looping, so false can mean
    // "not running" as well as "not idle".
    if (mSpringSystem == null || !mStarted) {
      return false;
    }
    mLastTime += timeDelta;
    mSpringSystem.loop(mLastTime);
    return mSpringSystem.getIsIdle();
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
