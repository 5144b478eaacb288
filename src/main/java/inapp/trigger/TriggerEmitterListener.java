/*
 * Bridges trigger callbacks into an RxJava Flowable by pushing each trigger string, unchanged,
 * into the emitter given at construction.
 */
package inapp.trigger;

import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers;

import io.reactivex.FlowableEmitter;

// Forwards programmatic contextual trigger events to a Flowable emitter.
public final class TriggerEmitterListener implements ProgramaticContextualTriggers.Listener {

  public final FlowableEmitter<String> emitter;

  public TriggerEmitterListener(FlowableEmitter<String> emitter) {
    this.emitter = emitter;
  }

  @Override
  public void onEventTrigger(String trigger) {
    // Each callback becomes one onNext item on the stream.
    emitter.onNext(trigger);
  }
}
