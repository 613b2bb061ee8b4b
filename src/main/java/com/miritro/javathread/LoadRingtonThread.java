/*
 * Builds the fixed list of twenty bundled tones and feeds it to the host activity one entry at a
 * time. The constructor casts the activity to ResultLoadListner and shows a "Loading..." dialog at
 * once, so it has to be created on the UI thread with an activity that implements that interface.
 * doInBackground builds the list off the UI thread and publishes each entry. onProgressUpdate runs
 * on the UI thread and passes each entry to onResultLoad in list order. onPostExecute closes the
 * dialog once the background work has returned.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.misarex.orieoles_sounds.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {
    /**
     * Display titles paired with R.raw.ringtone_1 through ringtone_20 in getRingtoneDetails. The
     * number in each title matches its resource.
     */
    private static final String RINGTONE_TITLE_1 = "Orioles 1";
    private static final String RINGTONE_TITLE_2 = "Orioles 2";
    private static final String RINGTONE_TITLE_3 = "Orioles 3";
    private static final String RINGTONE_TITLE_4 = "Orioles 4";
    private static final String RINGTONE_TITLE_5 = "Orioles 5";
    private static final String RINGTONE_TITLE_6 = "Orioles 6";
    private static final String RINGTONE_TITLE_7 = "Orioles 7";
    private static final String RINGTONE_TITLE_8 = "Orioles 8";
    private static final String RINGTONE_TITLE_9 = "Orioles 9";
    private static final String RINGTONE_TITLE_10 = "Orioles 10";
    private static final String RINGTONE_TITLE_11 = "Orioles 11";
    private static final String RINGTONE_TITLE_12 = "Orioles 12";
    private static final String RINGTONE_TITLE_13 = "Orioles 13";
    private static final String RINGTONE_TITLE_14 = "Orioles 14";
    private static final String RINGTONE_TITLE_15 = "Orioles 15";
    private static final String RINGTONE_TITLE_16 = "Orioles 16";
    private static final String RINGTONE_TITLE_17 = "Orioles 17";
    private static final String RINGTONE_TITLE_18 = "Orioles 18";
    private static final String RINGTONE_TITLE_19 = "Orioles 19";
    private static final String RINGTONE_TITLE_20 = "Orioles 20";

    private ResultLoadListner resultLoadListner;
    private ProgressDialog dialog;

    public LoadRingtonThread(Activity activity) {
        // The host activity is the listener. If it does not implement ResultLoadListner, this cast
        // throws ClassCastException before any dialog is shown.
        resultLoadListner = (ResultLoadListner) activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        dialog.show();
    }

    @Override
    protected Void doInBackground(String... params) {
        List<RingtoneDetails> _details = getRingtoneDetails();
        // Entries are published in list order, one per pass. length is read once before the loop
        // starts.
        for (int i = 0, length = _details.size(); i < length; i++)
            publishProgress(_details.get(i));
        return null;
    }

    @Override
    protected void onProgressUpdate(RingtoneDetails... values) {
        // Called on the UI thread once per published entry. Each publishProgress call passes one
        // entry, so values always holds exactly one element.
        resultLoadListner.onResultLoad(values);
        super.onProgressUpdate(values);
    }

    /**
     * Runs on the UI thread after doInBackground returns, so every entry has already been queued
     * to the listener before the dialog closes.
     */
    @Override
    protected void onPostExecute(Void result) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onPostExecute(result);
    }

    /**
     * Builds a new list on each call, in order 1 to 20, so position 0 holds ringtone_1 with title
     * "Orioles 1". Each entry pairs a raw resource id with its display title.
     */
    public List<RingtoneDetails> getRingtoneDetails() {
        List<RingtoneDetails> details = new ArrayList<>();

        RingtoneDetails ringtone_1 = new RingtoneDetails();
        ringtone_1.setRingtoneid(R.raw.ringtone_1);
        ringtone_1.setTitle(RINGTONE_TITLE_1);
        details.add(ringtone_1);

        RingtoneDetails ringtone_2 = new RingtoneDetails();
        ringtone_2.setRingtoneid(R.raw.ringtone_2);
        ringtone_2.setTitle(RINGTONE_TITLE_2);
        details.add(ringtone_2);

        RingtoneDetails ringtone_3 = new RingtoneDetails();
        ringtone_3.setRingtoneid(R.raw.ringtone_3);
        ringtone_3.setTitle(RINGTONE_TITLE_3);
        details.add(ringtone_3);

        RingtoneDetails ringtone_4 = new RingtoneDetails();
        ringtone_4.setRingtoneid(R.raw.ringtone_4);
        ringtone_4.setTitle(RINGTONE_TITLE_4);
        details.add(ringtone_4);

        RingtoneDetails ringtone_5 = new RingtoneDetails();
        ringtone_5.setRingtoneid(R.raw.ringtone_5);
        ringtone_5.setTitle(RINGTONE_TITLE_5);
        details.add(ringtone_5);

        RingtoneDetails ringtone_6 = new RingtoneDetails();
        ringtone_6.setRingtoneid(R.raw.ringtone_6);
        ringtone_6.setTitle(RINGTONE_TITLE_6);
        details.add(ringtone_6);

        RingtoneDetails ringtone_7 = new RingtoneDetails();
        ringtone_7.setRingtoneid(R.raw.ringtone_7);
        ringtone_7.setTitle(RINGTONE_TITLE_7);
        details.add(ringtone_7);

        RingtoneDetails ringtone_8 = new RingtoneDetails();
        ringtone_8.setRingtoneid(R.raw.ringtone_8);
        ringtone_8.setTitle(RINGTONE_TITLE_8);
        details.add(ringtone_8);

        RingtoneDetails ringtone_9 = new RingtoneDetails();
        ringtone_9.setRingtoneid(R.raw.ringtone_9);
        ringtone_9.setTitle(RINGTONE_TITLE_9);
        details.add(ringtone_9);

        RingtoneDetails ringtone_10 = new RingtoneDetails();
        ringtone_10.setRingtoneid(R.raw.ringtone_10);
        ringtone_10.setTitle(RINGTONE_TITLE_10);
        details.add(ringtone_10);

        RingtoneDetails ringtone_11 = new RingtoneDetails();
        ringtone_11.setRingtoneid(R.raw.ringtone_11);
        ringtone_11.setTitle(RINGTONE_TITLE_11);
        details.add(ringtone_11);

        RingtoneDetails ringtone_12 = new RingtoneDetails();
        ringtone_12.setRingtoneid(R.raw.ringtone_12);
        ringtone_12.setTitle(RINGTONE_TITLE_12);
        details.add(ringtone_12);

        RingtoneDetails ringtone_13 = new RingtoneDetails();
        ringtone_13.setRingtoneid(R.raw.ringtone_13);
        ringtone_13.setTitle(RINGTONE_TITLE_13);
        details.add(ringtone_13);

        RingtoneDetails ringtone_14 = new RingtoneDetails();
        ringtone_14.setRingtoneid(R.raw.ringtone_14);
        ringtone_14.setTitle(RINGTONE_TITLE_14);
        details.add(ringtone_14);

        RingtoneDetails ringtone_15 = new RingtoneDetails();
        ringtone_15.setRingtoneid(R.raw.ringtone_15);
        ringtone_15.setTitle(RINGTONE_TITLE_15);
        details.add(ringtone_15);

        RingtoneDetails ringtone_16 = new RingtoneDetails();
        ringtone_16.setRingtoneid(R.raw.ringtone_16);
        ringtone_16.setTitle(RINGTONE_TITLE_16);
        details.add(ringtone_16);

        RingtoneDetails ringtone_17 = new RingtoneDetails();
        ringtone_17.setRingtoneid(R.raw.ringtone_17);
        ringtone_17.setTitle(RINGTONE_TITLE_17);
        details.add(ringtone_17);

        RingtoneDetails ringtone_18 = new RingtoneDetails();
        ringtone_18.setRingtoneid(R.raw.ringtone_18);
        ringtone_18.setTitle(RINGTONE_TITLE_18);
        details.add(ringtone_18);

        RingtoneDetails ringtone_19 = new RingtoneDetails();
        ringtone_19.setRingtoneid(R.raw.ringtone_19);
        ringtone_19.setTitle(RINGTONE_TITLE_19);
        details.add(ringtone_19);

        RingtoneDetails ringtone_20 = new RingtoneDetails();
        ringtone_20.setRingtoneid(R.raw.ringtone_20);
        ringtone_20.setTitle(RINGTONE_TITLE_20);
        details.add(ringtone_20);
        // Holds twenty entries. Adding a tone means a new title constant, a raw resource and one
        // more block like those above.
        return details;
    }

}
