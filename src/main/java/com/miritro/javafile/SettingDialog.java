/*
 * Offers the user a list of actions for a stored audio file: set it as the ringtone, alarm or
 * notification tone, pick a contact, or share it. The constructor stores the path in the static
 * filePath, so the most recently constructed instance decides which file every instance acts on.
 * showDialog fills the list from the setting_dialog string array and registers this object as the
 * click handler. A selected row runs its action and then closes the dialog. To set a default, the
 * code first inserts a media store row for the file and then passes the returned content uri to
 * RingtoneManager.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.misarex.orieoles_sounds.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {
    private Dialog dialog;
    private Activity act;
    /**
     * Static and public, so it holds the path last given to any instance and can still be read
     * after this dialog is gone.
     */
    public static String filePath;
    private String[] optionArray;
    /**
     * Request code for the contact pick. The result comes back through act's onActivityResult
     * under this code.
     */
    public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;

    public SettingDialog(Activity activity, String path) {
        act = activity;
        filePath = path;
        dialog = new Dialog(activity);
        dialog.setTitle("Save As a");
    }

    public void showDialog(){

        dialog.setContentView(R.layout.layout_listview);
        ListView listView = (ListView) dialog.findViewById(R.id.main_grid_view);
        optionArray = act.getResources().getStringArray(R.array.setting_dialog);
        listView.setAdapter(new ArrayAdapter<>(act,
                android.R.layout.simple_list_item_1, optionArray));

        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(Color.parseColor("#ffffff"));
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // index is the row's position in the setting_dialog array. Given the argument order (ring,
        // notification, alarm), row 1 sets the alarm and row 2 the notification tone. Rows past 4
        // do nothing but still close the dialog.
        switch (index) {
            case 0:
                useToneAs(true, false, false);
                break;
            case 1:
                useToneAs(false, false, true);
                break;
            case 2:
                useToneAs(false, true, false);
                break;
            case 3:
                contactRingtone();
                break;
            case 4:
                shareRingtone();
                break;
        }
        // The dialog closes after every choice, including the contact pick, whose outcome arrives
        // later through the activity.
        dialog.dismiss();
    }

    public void shareRingtone() {
        File file = new File(filePath);
        // The share carries a file uri built directly from the stored path.
        Uri audioUri = Uri.fromFile(file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, audioUri);
        act.startActivity(Intent.createChooser(share, "Share Via"));
    }

    public void contactRingtone() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        // This only starts the picker. The chosen contact is delivered to act's onActivityResult,
        // not handled here.
        act.startActivityForResult(intent, CONTACT_CHOOSER_ACTIVITY_CODE);
    }

    // Registers the file in the media store and makes it the chosen default tone
    public void useToneAs(boolean ring, boolean notification, boolean alarm) {

        File ringFile = new File(filePath);
        // If the file is missing, the path is logged and "Error--404" is shown, and the media
        // store is not touched.
        if (ringFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "ring");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, ringFile.length());
            values.put(MediaStore.Audio.Media.ARTIST, "tone" + SystemClock.elapsedRealtime());
            // All three flags are set true whichever type was chosen. The boolean arguments only
            // decide which default is changed below.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);


            // The content uri is chosen from the file path, so a file on external storage goes
            // into the external audio table.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringFile.getAbsolutePath());
            Uri newUri = act.getContentResolver().insert(uri, values);
            // insert returns null when no row was added. The method then shows "Not set" and
            // stops.
            if (newUri == null) {
                Toast.makeText(act, "Not set", Toast.LENGTH_SHORT).show();
                return;
            }
            // Failures while setting the default are caught and printed, and "Not set" is shown
            // in place of the "Set" toast.
            try {
                // Only the first true flag is applied. With all three false, no default changes,
                // yet "Set" is still shown.
                if (ring) {
                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_RINGTONE, newUri);
                    Log.i("ring_path", "" + ringFile.getAbsolutePath());
                } else if (notification) {
                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_NOTIFICATION, newUri);
                    Log.i("notification_path", "" + ringFile.getAbsolutePath());
                } else if (alarm) {
                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_ALARM, newUri);
                    Log.i("alarm_path", "" + ringFile.getAbsolutePath());
                }
                Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
            } catch (Throwable t) {
                t.printStackTrace();
                Toast.makeText(act, "Not set", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.i("file path", "" + ringFile.getAbsolutePath());
            Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
        }
    }

}
