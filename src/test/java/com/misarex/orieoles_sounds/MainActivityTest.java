/*
 * Drives MainActivity in Robolectric through its list rows, just as a user would. Setup launches
 * the activity and waits until all twenty tones are listed. The helpers press a row's button, wait
 * for the five-entry options dialog and then pick an entry. Tests check the titles, playback, the
 * copied bytes, the system sound defaults, the toasts, the share chooser and the contact update.
 * waitFor is shared with AppStart, and the tests rely on SettingDialog.filePath holding the path
 * of the latest copy.
 */
package com.misarex.orieoles_sounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.SettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ListView list;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.main_grid_view);
        // Tones reach the list only when results posted to the main looper are run, so the count
        // must be polled rather than read once.
        waitFor(() -> list.getCount() == 20);
    }

    /** Idles the main looper until done holds, as the app's worker threads post to it. */
    static void waitFor(BooleanSupplier done) {
        // At most 1000 rounds of idling plus a 5 ms sleep, about five seconds, give worker threads
        // time to post; each idle runs whatever they posted.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of silently ending the wait early.
                throw new AssertionError(e);
            }
        }
        // If the condition never held within the limit, the test fails here.
        assertTrue(done.getAsBoolean());
    }

    private void click(int position, int button) {
        // A fresh view is built from the adapter with no convertView, so the buttons carry the
        // listener for exactly this position even though the row is not laid out on screen.
        list.getAdapter().getView(position, null, list).findViewById(button).performClick();
    }

    private static ListView optionList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null while no dialog has been shown, so waitFor keeps polling instead of
        // throwing.
        return dialog == null ? null : dialog.findViewById(R.id.main_grid_view);
    }

    /** Set on a row: waits for the options dialog and returns the copy. */
    private File copy(int position) {
        click(position, R.id.btn_setting1);
        // The options dialog reuses the main_grid_view id for its own list; five entries means its
        // options have been loaded.
        waitFor(() -> optionList() != null && optionList().getCount() == 5);
        return new File(SettingDialog.filePath);
    }

    private void choose(int option) {
        // Position and id are both the option index.
        optionList().performItemClick(null, option, option);
    }

    @Test
    public void listsTheTwentyTonesInOrder() {
        for (int i = 0; i < 20; i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.title);
            // Row i must show "Orioles " followed by i + 1; for example row 0 shows "Orioles 1"
            // and row 19 shows "Orioles 20".
            assertEquals("Orioles " + (i + 1), title.getText().toString());
        }
    }

    @Test
    public void playStartsThatRowsTone() {
        // Registers the resource Uri with media info so the shadow player can load this source
        // when MediaPlayer.create prepares it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "android.resource://" + activity.getPackageName() + "/" + R.raw.ringtone_3),
                new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        // Captures the shadow of the player that the click creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = shadow);
        // Row 2 is the third tone, so the player must use ringtone_3 and be started.
        click(2, R.id.btn_play1);
        assertEquals(R.raw.ringtone_3, created[0].getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, created[0].getState());
    }

    @Test
    public void setCopiesTheToneAndOffersTheOptions() throws Exception {
        // Row 4 holds ringtone_5, and the copy must match its raw bytes exactly.
        File copy = copy(4);
        assertArrayEquals(activity.getResources().openRawResource(R.raw.ringtone_5).readAllBytes(),
                Files.readAllBytes(copy.toPath()));
        assertTrue(copy.getName().matches("tone\\d+\\.mp3"));
    }

    @Test
    public void optionsZeroToTwoSetRingtoneAlarmAndNotification() {
        String[] types = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT,
                Settings.System.NOTIFICATION_SOUND};
        // Each round copies a tone and then chooses option 0, 1 or 2, which is expected to change
        // only the ringtone, the alarm or the notification default respectively.
        for (int option = 0; option < 3; option++) {
            String[] before = defaults(types);
            copy(option);
            choose(option);
            assertEquals("Set", ShadowToast.getTextOfLatestToast());
            String[] after = defaults(types);
            for (int type = 0; type < 3; type++) {
                // For option 1, only ALARM_ALERT may differ from before, while RINGTONE and
                // NOTIFICATION_SOUND must stay as they were; the type name serves as the failure
                // message.
                assertEquals(types[type], type == option, !Objects.equals(before[type], after[type]));
            }
        }
    }

    private String[] defaults(String[] types) {
        String[] values = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            // Unset settings read as null, which Objects.equals compares without error.
            values[i] = Settings.System.getString(activity.getContentResolver(), types[i]);
        }
        return values;
    }

    @Test
    public void aToneTheMediaStoreRefusesIsNotSetAndKeepsTheDefault() {
        // Replaces the media store with one whose insert and query return null, so registering the
        // copy fails.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                return null;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        // A known prior value makes it possible to prove the default was left untouched.
        Settings.System.putString(activity.getContentResolver(), Settings.System.RINGTONE, "old");
        copy(0);
        choose(0);
        assertEquals("Not set", ShadowToast.getTextOfLatestToast());
        assertEquals("old", defaults(new String[] {Settings.System.RINGTONE})[0]);
    }

    @Test
    public void aCopyThatIsGoneToastsError404() {
        // The copy is removed before an option is chosen; delete must succeed for the case to
        // apply.
        assertTrue(copy(0).delete());
        choose(0);
        assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCopyThatFailsShowsTheErrorToast() {
        // Pointing external storage at a path that does not exist makes the copy fail before any
        // dialog options load.
        ShadowEnvironment.setExternalStorageDirectory(new File("/nonexistent/storage").toPath());
        click(0, R.id.btn_setting1);
        // The error toast appears only after the worker posts back, so it is polled for.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareOffersTheCopyThroughAChooser() {
        File copy = copy(1);
        // Option 4 is Share.
        choose(4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        // The shared stream must be the copy's file Uri.
        assertEquals(Uri.fromFile(copy), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aPickedContactGetsTheCopyAsRingtone() {
        File copy = copy(6);
        // Option 3 starts the contact picker for a result.
        choose(3);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.getType());
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // The picked contact, with id 7, is delivered through onActivityResult.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        List<ShadowContentResolver.UpdateStatement> updates =
                shadowOf(activity.getContentResolver()).getUpdateStatements();
        // The pick must produce exactly one update, aimed at that contact.
        assertEquals(1, updates.size());
        assertEquals(contact, updates.get(0).getUri());
        assertEquals(Uri.fromFile(copy).toString(), updates.get(0).getContentValues()
                .getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }
}
