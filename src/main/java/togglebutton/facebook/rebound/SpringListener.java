/*
 * Callbacks a spring invokes when it updates, comes to rest, activates, or changes its end state.
 */
package togglebutton.facebook.rebound;

import com.facebook.rebound.Spring;

public interface SpringListener {

  void onSpringUpdate(Spring spring);

  void onSpringAtRest(Spring spring);

  void onSpringActivate(Spring spring);

  void onSpringEndStateChange(Spring spring);
}
