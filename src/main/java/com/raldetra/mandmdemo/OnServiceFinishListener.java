package com.raldetra.mandmdemo;

/** Told when MessageOps has finished (or failed) downloading the messages. */
public interface OnServiceFinishListener {
    void onServiceFinish();
}
