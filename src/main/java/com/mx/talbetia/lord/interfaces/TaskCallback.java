package com.mx.talbetia.lord.interfaces;

/**
 * Result of a network task, called on the main thread.
 */
public interface TaskCallback {

    /**
     * The server could not be reached.
     */
    void onFailed();

    /**
     * The server answered; the task's code holds the answer's code.
     */
    void onSucceed();
}
