/*
 * Shows active downloads and keeps them up to date through broadcasts. When its view is built, it
 * creates the adapter, asks DownloadHelper to start all tasks, and registers a DownloadReceiver
 * for DownloadService.BROADCAST_ACTION. The receiver's listener updates progress on the row tagged
 * with the URL and adds new rows. On completion it removes the row, rebuilds FragmentDownloaded's
 * static list, marks the second tab in MainActivity and scans the saved file. Error codes from the
 * receiver become toasts, and timeout and network errors also pause the row. The receiver is
 * unregistered in onDestroyView, so each registration lasts as long as one view.
 */
package com.bralaza.downffff.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.quatedex.controller.FileController;
import com.quatedex.controller.ToastController;
import com.quatedex.utils.FileUtils;
import com.bralaza.downffff.MainActivity;
import com.bralaza.downffff.R;
import com.bralaza.downffff.adapters.DownloadingAdapter;
import com.bralaza.downffff.adapters.ViewHolder;
import com.bralaza.downffff.core.DownloadHelper;
import com.bralaza.downffff.core.DownloadReceiver;
import com.bralaza.downffff.services.DownloadService;

@SuppressLint("InflateParams")
public class FragmentDownloading extends Fragment {

    /**
     * The attached activity, for the listener callbacks and onDestroyView.
     */
    private Activity activity;
    private ListView lvDownloads;
    private DownloadingAdapter downloadingAdapter;
    /**
     * A new receiver is created and registered in every vInit call and is unregistered in
     * onDestroyView.
     */
    private DownloadReceiver mReceiver;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    public static Fragment newInstance(Context context) {
        return new FragmentDownloading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.fragment_list, null);

        vInit(vg);

        return vg;
    }

    private void vInit(ViewGroup vg) {
        lvDownloads = (ListView) vg.findViewById(R.id.lvDownloads);
        lvDownloads.setFastScrollEnabled(true);
        downloadingAdapter = new DownloadingAdapter(activity);
        lvDownloads.setAdapter(downloadingAdapter);
        lvDownloads.setEmptyView(vg.findViewById(R.id.ivEmpty));

        DownloadHelper.startAllTask(activity);

        mReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadService.BROADCAST_ACTION);
        // From API 33 the registration takes an export flag; RECEIVER_NOT_EXPORTED limits delivery
        // to broadcasts sent by this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mReceiver, filter);
        }

        mReceiver.setDownloadListener(new DownloadReceiver.DownloadListener() {

            @Override
            public void handleProgress(String url, Intent intent) {

                // Rows are found by their view tag, which must equal the download URL; speed and
                // progress arrive as the string extras process_speed and process_progress.
                View taskListItem = lvDownloads.findViewWithTag(url);
                ViewHolder viewHolder = new ViewHolder(taskListItem);
                viewHolder.setData(url, intent.getStringExtra("process_speed"),
                        intent.getStringExtra("process_progress"));
            }

            @Override
            public void handleCompletedAction(String url, Intent intent) {
                if (!TextUtils.isEmpty(url))
                    downloadingAdapter.removeItem(url);

                // Relies on FragmentDownloaded's static fields having been filled by that
                // fragment's onAttach and onCreateView; it then turns the second tab red and makes
                // it blink.
                FragmentDownloaded.initData();
                MainActivity.tvTab2.setTextColor(getResources().getColor(R.color.red));
                MainActivity.tvTab2
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));

                if (!TextUtils.isEmpty(url)) {
                    // The path is folderSystem plus /DownloadManager plus the last URL segment
                    // with its slash, so a URL ending in /a/b.mp4 gives
                    // folderSystem/DownloadManager/b.mp4.
                    String filePath = FileUtils.folderSystem + "/DownloadManager"
                            + url.substring(url.lastIndexOf('/'));
                    FileController.scanAddedFile(activity, filePath);
                }
            }

            @Override
            public void handleAddAction(String url, Intent intent, boolean isPaused) {
                if (!TextUtils.isEmpty(url))
                    downloadingAdapter.addItem(url, isPaused);
            }
        });

        mReceiver.setDownloadErrorListener(new DownloadReceiver.DownloadErrorListener() {

            @Override
            public void downloadErrorActions(String url, int errorCode, String errorInfo) {

                // Code 0 shows the unknown-error message, 1 the internet error, 2 a timeout and 4
                // the errorSDCardFull message; codes 1 and 2 also switch the row to paused, and
                // any other code does nothing.
                switch (errorCode) {
                case 0:
                    ToastController.toastLong(activity, getString(R.string.errorUnKnow));
                    break;

                case 4:
                    ToastController.toastLong(activity, getString(R.string.errorSDCardFull));
                    break;

                case 2:
                    ToastController.toastLong(activity, getString(R.string.errorTimeOut));
                    View taskListItem = lvDownloads.findViewWithTag(url);
                    ViewHolder viewHolder = new ViewHolder(taskListItem);
                    viewHolder.onPause();
                    break;

                case 1:
                    ToastController.toastErrorInternet(activity);
                    View taskListItem2 = lvDownloads.findViewWithTag(url);
                    ViewHolder viewHolder2 = new ViewHolder(taskListItem2);
                    viewHolder2.onPause();
                    break;
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        try {
            // Each view registers its own receiver in vInit. unregisterReceiver throws if the
            // receiver was never registered; that exception is caught here.
            activity.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver is removed before the view is torn down, so no listener callback is left
        // pointing at this fragment's list after the view is gone.
        super.onDestroyView();

    }

}
