package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.misarex.orieoles_sounds.R;

/**
 * Handles the buttons of one list row, told apart by view id. Play previews the raw resource id
 * held in rawId. Setting copies that resource to storage and then offers the save-as options.
 */
public class ListviewBtnClickListner implements View.OnClickListener {
    Activity activity;
    int position;
    int rawId;
    private RingtonePlayer player;

    public ListviewBtnClickListner(int rawId, int pos, Activity act) {
        position = pos;
        activity = act;
        this.rawId = rawId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play1:
                player = new RingtonePlayer(rawId,activity);
                player.startPlaying();
                break;

            case R.id.btn_setting1:
                FileDownloader fileDownloader = new FileDownloader(activity, rawId);
                fileDownloader.startDownload();
                break;

            default:
                break;
        }
    }

}
