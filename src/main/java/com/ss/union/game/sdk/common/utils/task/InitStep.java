package com.ss.union.game.sdk.common.utils.task;

/**
 * One step of a FlowChain. execute() starts the work, and finish() hands control to the next step.
 */
public abstract class InitStep {
    private FlowChain chain;
    private boolean finished = false;

    public abstract void execute();

    /**
     * The flag makes repeated finish() calls harmless. The step must have been appended to a chain
     * first, since chain is dereferenced.
     */
    protected void finish() {
        if (finished) {
            return;
        }
        finished = true;
        chain.onNodeFinished(this);
    }

    void setChain(FlowChain flowChain) {
        this.chain = flowChain;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
