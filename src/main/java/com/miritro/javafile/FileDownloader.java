/*
 * Copies a raw audio resource into a uniquely named file on external storage on a background
 * thread, while a modal dialog shows the bytes copied, and then hands the stored path to
 * SettingDialog. startDownload is the entry point. It builds the dialog, pb and cur_val on the
 * calling thread before the worker starts, and the worker touches those views only through
 * runOnUiThread. The worker writes downloadedSize, totalSize and localStoreFilePath, and the
 * posted UI runnables read them.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.misarex.orieoles_sounds.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {

    TextView cur_val;
    ProgressBar pb;
    Activity context;
    Dialog dialog;
    /**
     * Running count of bytes written. Each posted runnable reads it when it runs, not when it was
     * posted, so a label can show a count from a later chunk.
     */
    int downloadedSize = 0;
    int totalSize = 0;
    int dwnload_file_id;
    String downloadedFileName;
    String localStoreFilePath;

    public FileDownloader(Activity context, int file_id) {
        this.context = context;
        this.dwnload_file_id = file_id;
    }

  /**
   * showProgress runs synchronously first, so dialog, pb and cur_val exist before downloadFile
   * posts updates to them.
   */
  public void startDownload(){
        showProgress(dwnload_file_id);

        new Thread(new Runnable() {
            public void run() {
                downloadFile();
            }
        }).start();
    }

    // Copies the raw resource to external storage, then offers the setting dialog
    void downloadFile() {
        try {

            File SDCardRoot = Environment.getExternalStorageDirectory();

            // Putting elapsedRealtime in the name gives each copy its own file, e.g.
            // tone123456.mp3.
            downloadedFileName = "tone" + SystemClock.elapsedRealtime() + ".mp3";
            File file = new File(SDCardRoot, downloadedFileName);
            localStoreFilePath = file.getAbsolutePath();
            FileOutputStream fileOutput = new FileOutputStream(file);

            InputStream inputStream = context.getResources().openRawResource(
                    dwnload_file_id);
            AssetFileDescriptor sampleFD = context.getResources()
                    .openRawResourceFd(dwnload_file_id);
            // The total length is read from a file descriptor on the same resource and becomes the
            // progress bar maximum.
            totalSize = (int) sampleFD.getLength();
            sampleFD.close();

            context.runOnUiThread(new Runnable() {
                public void run() {
                    pb.setMax(totalSize);
                }
            });

            byte[] buffer = new byte[1024];

            int bufferLength = 0;

            // Copies up to 1024 bytes per pass. read returns -1 at end of stream, which ends the
            // loop.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
                downloadedSize += bufferLength;
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        pb.setProgress(downloadedSize);
                        // For example, 51200 of 204800 bytes gives 0.25 * 100 = 25, shown as
                        // "Downloaded 50KB / 200KB (25%)".
                        float per = ((float) downloadedSize / totalSize) * 100;
                        cur_val.setText("Downloaded "
                                + (downloadedSize / 1024) + "KB / "
                                + (totalSize / 1024) + "KB (" + (int) per
                                + "%)");
                    }
                });
            }
            fileOutput.close();
            inputStream.close();
            // Dismissing the dialog and showing SettingDialog both touch views, so they are posted
            // to the UI thread.
            context.runOnUiThread(new Runnable() {
                public void run() {
                    dialog.dismiss();
                    new SettingDialog(context, localStoreFilePath).showDialog();
                }
            });
        } catch (Exception e) {
            // Any exception from opening, reading or writing ends up here: the progress dialog is
            // dismissed and the error is reported as a long toast on the UI thread.
            showError("Error : Please check your internet connection " + e);
        }

    }

    /**
     * Called from the worker, so the dismiss and the toast are posted to the UI thread. The dialog
     * must already have been created by showProgress.
     */
    void showError(final String err) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                dialog.dismiss();
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
            }
        });
    }

    void showProgress(int file_id) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.myprogressdialog);
        dialog.setTitle("Download Progress");
        // The dialog cannot be cancelled, so it stays up until downloadFile or showError dismisses
        // it.
        dialog.setCancelable(false);

        TextView text = (TextView) dialog.findViewById(R.id.tv1);
        text.setText("Downloading... ");
        cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
        cur_val.setText("Starting download...");


        dialog.show();

        // The bar is looked up after show(). Its maximum is set later by downloadFile, once the
        // resource length is known.
        pb = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        pb.setProgress(0);
        pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.green_progress));

    }
}
