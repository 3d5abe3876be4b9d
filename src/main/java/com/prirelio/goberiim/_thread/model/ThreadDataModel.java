package com.prirelio.goberiim._thread.model;

/**
 * Per-screen holder the selection screens create; they keep no data in it.
 */
public class ThreadDataModel {
}
