/*
 * Tests FlowChain running InitSteps in order with a listener, and TimingManager taking ignored
 * intervals out of a named timing. Each Step logs to the shared events list. A synchronous step
 * finishes inside execute; an asynchronous one leaves finish for the test to call. The first test
 * checks that the null step is skipped, that the chain halts at an unfinished step, and that
 * calling start again adds no second chain start.
 */
package com.ss.union.game.sdk.common.utils.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.common.utils.timing.TimingManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FlowChainTest {

    private final List<String> events = new ArrayList<>();

    private class Step extends InitStep {
        private final String name;
        Runnable finishLater;

        Step(String name, boolean async) {
            this.name = name;
            if (async) {
                // Async steps hand finish to the test through finishLater instead of calling it in
                // execute.
                finishLater = this::finish;
            }
        }

        @Override
        public void execute() {
            events.add("run " + name);
            if (finishLater == null) {
                // finish runs twice to check a repeated finish neither ends the node nor moves the
                // chain on twice: "end a" appears once.
                finish();
                finish();
            }
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Test
    public void runsStepsInOrderAndTellsListener() {
        Step a = new Step("a", false);
        Step b = new Step("b", true);
        Step c = new Step("c", false);
        FlowChain chain = new FlowChain().add(a).add(null).add(b).add(c).addListener(new FlowChain.FlowListener() {
            public void onChainStart() { events.add("chain start"); }
            public void onNodeStart(InitStep s) { events.add("start " + s); }
            public void onChainEnd() { events.add("chain end"); }
            public void onNodeEnd(InitStep s) { events.add("end " + s); }
        });
        chain.start();
        // b has not finished yet: c waits.
        assertEquals(List.of("chain start", "start a", "run a", "end a", "start b", "run b"), events);
        b.finishLater.run();
        chain.start();
        assertEquals(List.of("chain start", "start a", "run a", "end a", "start b", "run b",
                "end b", "start c", "run c", "end c", "chain end"), events);
        assertTrue(chain.isStarted());
    }

    @Test
    public void timingLeavesOutIgnoredIntervals() throws Exception {
        TimingManager timing = TimingManager.getInstance();
        List<String> problems = new ArrayList<>();
        timing.setCallback(problems::add);
        timing.start("step");
        Thread.sleep(20);
        timing.startIgnore("step");
        Thread.sleep(120);
        timing.endIgnore("step");
        timing.end("step");
        long total = timing.getTotalTime("step");
        long ignored = timing.getIgnoreTime("step");
        // The 120 ms sleep counts as ignored time; the total spans both sleeps, so at least 140
        // ms.
        assertTrue(ignored >= 120 && total >= ignored + 20);
        // Real time is total minus ignored, e.g. 145 ms total and 122 ms ignored give 23 ms.
        assertEquals(total - ignored, timing.getRealTime("step"));
        // No problem is reported while every ignore interval is closed.
        assertTrue(problems.isEmpty());

        // An ignore interval that is never closed counts as nothing, and is reported.
        timing.start("open");
        timing.startIgnore("open");
        timing.end("open");
        assertEquals(0, timing.getIgnoreTime("open"));
        assertEquals(1, problems.size());
    }
}
