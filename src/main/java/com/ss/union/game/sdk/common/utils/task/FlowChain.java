/*
 * Runs a queue of InitStep objects in the order they were added. start works only once; it
 * notifies the listener and runs the first step. A step's finish calls onNodeFinished, which
 * reports that step's end and runs the next one. onChainEnd fires when the queue is empty. Steps
 * are removed as they run, so the chain cannot be replayed, and a step that never calls finish
 * stalls it.
 */
package com.ss.union.game.sdk.common.utils.task;

import com.ss.union.game.sdk.common.utils.log.LogUtil;

import java.util.LinkedList;
import java.util.List;

public class FlowChain {

    /**
     * Steps are taken from the head as they run; with a LinkedList, remove(0) needs no shifting.
     */
    private List<InitStep> nodes = new LinkedList<InitStep>();
    /**
     * Once true it is never reset, so later start calls return at once.
     */
    private boolean started = false;
    private FlowListener listener;

    /**
     * A step added after onChainEnd has fired never runs, because start will not run again. A step
     * added while the chain is still waiting on a step does run.
     */
    public FlowChain add(InitStep initStep) {
        if (initStep != null) {
            // Links the step to this chain so that its finish can call back into onNodeFinished.
            initStep.setChain(this);
            nodes.add(initStep);
        }
        return this;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (listener != null) {
            listener.onChainStart();
        }
        runNext();
    }

    private void runNext() {
        InitStep initStep;
        if (nodes.size() > 0) {
            initStep = nodes.remove(0);
            // Logged through LogUtil, so this line appears only when logging is enabled.
            LogUtil.printWithTag("LG_LOGGER Core_Common_FlowList", "Flow Next " + initStep.toString());

            if (listener != null) {
                listener.onNodeStart(initStep);
            }
            // If the step calls finish() inside execute(), the next step starts within this call, so
            // synchronous steps nest on the stack.
            initStep.execute();
        } else {
            if (listener != null) {
                listener.onChainEnd();
            }
        }
    }

    /**
     * Package-private, so InitStep.finish reaches it. InitStep's finished flag lets each step
     * advance the chain at most once.
     */
    void onNodeFinished(InitStep initStep) {
        if (listener != null) {
            listener.onNodeEnd(initStep);
        }
        runNext();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public FlowChain addListener(FlowChain.FlowListener listener) {
        this.listener = listener;
        return this;
    }

    public interface FlowListener {
        void onChainStart();

        void onNodeStart(InitStep initStep);

        void onChainEnd();

        void onNodeEnd(InitStep initStep);
    }

    /**
     * Empty bodies, so a subclass overrides only the callbacks it needs.
     */
    public abstract static class FlowListenerAdapter implements FlowListener {
        @Override
        public void onChainStart() {

        }

        @Override
        public void onNodeStart(InitStep initStep) {

        }

        @Override
        public void onChainEnd() {

        }

        @Override
        public void onNodeEnd(InitStep initStep) {

        }
    }

}
