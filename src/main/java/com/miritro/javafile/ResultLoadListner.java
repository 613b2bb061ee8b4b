package com.miritro.javafile;

/**
 * Receives the tones that LoadRingtonThread publishes, on the UI thread and in list order.
 */
public interface ResultLoadListner {
    void onResultLoad(RingtoneDetails... details);
}
