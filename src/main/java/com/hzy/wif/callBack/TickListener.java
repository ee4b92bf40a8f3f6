package com.hzy.wif.callBack;

/** Ticks and the end of a countdown. */
public interface TickListener {
    /**
     * Called on each tick with the time left, in milliseconds.
     */
    void tick(long millisUntilFinished);

    void done();
}
