/*
 * Lists the entries of the download folder, newest first, and gives each row an action sheet to
 * open, open with, share, rename, show details or delete. Images open in-app in a photo browser,
 * videos open in VideoPlayerActivity, and other types go to an external viewer. The activity, list
 * view, adapter, row list and root view are static fields, so the static initData can be called
 * from outside; FragmentDownloading calls it when a download completes. initData only works after
 * onAttach and onCreateView have filled those fields. Delete, rename and the photo browser all
 * edit listData in place by index and then notify the adapter, so listData order must match the
 * list order.
 */
package com.bralaza.downffff.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.quatedex.VideoPlayerActivity;
import com.quatedex.controller.DialogController;
import com.quatedex.controller.FileController;
import com.quatedex.controller.IntentController;
import com.quatedex.controller.ToastController;
import com.quatedex.dialogs.DialogPhotoBrowser;
import com.quatedex.dialogs.DialogPhotoBrowser.OnDeletePhotoListener;
import com.quatedex.dialogs.DialogVideoPhoto;
import com.quatedex.utils.FileUtils;
import com.quatedex.views.actionsheet.ActionSheet;
import com.quatedex.views.actionsheet.ActionSheetInput;
import com.quatedex.views.actionsheet.ActionSheetInput.OnClickOkListener;
import com.bralaza.downffff.R;
import com.bralaza.downffff.adapters.DownloadedAdapter;
import com.bralaza.downffff.adapters.rows.RowFile;
import com.bralaza.downffff.controls.Constants;
import com.bralaza.downffff.utils.DownloadUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class FragmentDownloaded extends Fragment implements OnClickListener {

    /**
     * Static, so it is shared by every instance of this fragment; onAttach sets it and the static
     * initData and getFileIcon read it.
     */
    private static Activity activity;
    private static ListView lvDownloads;
    private static DownloadedAdapter downloadedAdapter;
    private static ArrayList<RowFile> listData;
    /**
     * The root view inflated in onCreateView; initUI looks up the list and empty view in it, so it
     * must be set first.
     */
    private static ViewGroup vg;

    @Override
    public void onAttach(Activity activity) {
        FragmentDownloaded.activity = activity;
        super.onAttach(activity);
    }

    public static Fragment newInstance(Context context) {
        return new FragmentDownloaded();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vg = (ViewGroup) inflater.inflate(R.layout.fragment_list, null);

        // The order matters: initUI sets lvDownloads, initData then attaches the adapter to it,
        // and initListener adds the click handler to it.
        initUI();
        initData();
        initListener();

        return vg;
    }

    public static void initUI() {
        lvDownloads = (ListView) vg.findViewById(R.id.lvDownloads);
        lvDownloads.setEmptyView(vg.findViewById(R.id.ivEmpty));
        lvDownloads.setFastScrollEnabled(true);
    }

    /**
     * Rebuilds the list from scratch: each call makes a new row list and adapter, so earlier rows
     * are dropped. Any failure is caught and printed, leaving the list empty; for example,
     * listFiles returns null for a missing or unreadable folder and the sort then throws.
     */
    public static void initData() {
        try {
            listData = new ArrayList<RowFile>();
            downloadedAdapter = new DownloadedAdapter(activity, listData);
            lvDownloads.setAdapter(downloadedAdapter);

            File dFile = new File(DownloadUtils.FILE_ROOT);
            File dListFile[] = dFile.listFiles();
            // Newest files first
            Arrays.sort(dListFile, new Comparator<File>() {
                // Returns +1 when f1 is older, so times 100 and 200 put the file modified at 200
                // first; equal times return 0 and keep their relative order.
                public int compare(File f1, File f2) {
                    long d1 = f1.lastModified();
                    long d2 = f2.lastModified();
                    int r = 0;
                    if (d1 < d2)
                        r = +1;
                    else if (d1 > d2)
                        r = -1;

                    return r;
                }
            });

            // Every entry in the folder becomes a row, subfolders included, holding its path,
            // name, size text, time text and icon id.
            for (int i = 0; i < dListFile.length; i++) {
                String s = dListFile[i].toString();
                listData.add(new RowFile(s, new File(s).getName(), FileUtils.getFileSizeString(new File(s)),
                        FileUtils.getFileTime(activity, new File(s)), getFileIcon(new File(s))));
                downloadedAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        lvDownloads.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initFileOptions(position);
            }
        });
    }

    /**
     * Maps a file to a drawable id by name. Constants supplies a name, which is looked up among
     * this package's drawables; a name with no drawable falls back to icon_file, and a null name
     * returns -1.
     */
    private static int getFileIcon(File f) {
        String iconName = Constants.getFileIcon(f);
        int icon = -1;
        if (iconName != null) {
            Resources res = activity.getResources();
            icon = res.getIdentifier(iconName, "drawable", activity.getPackageName());
            if (icon <= 0)
                icon = R.drawable.icon_file;
        }

        return icon;
    }

    /**
     * The position captured here is reused later by delete, rename and the photo browser, so it is
     * the row index at the moment the sheet was opened.
     */
    private void initFileOptions(final int position) {
        final RowFile fileItem = listData.get(position);
        final File file = new File(fileItem.getFilePath());
        final String mimeType = FileUtils.getFileMimeType(file);

        ActionSheet actionSheet = new ActionSheet(activity);
        actionSheet.setTitle(fileItem.getFileName());
        // Images and videos get an extra in-app Open action; every other type is opened only
        // through the external viewer action below.
        if (mimeType.startsWith("image") || mimeType.startsWith("video")) {
            actionSheet.addAction(getString(R.string.open), new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mimeType.startsWith("image")) {
                        if (DialogController.enableShowDialogFragment(FragmentDownloaded.this.getFragmentManager(),
                                DialogPhotoBrowser.class.getSimpleName())) {
                            new DialogPhotoBrowser(file, position, new OnDeletePhotoListener() {

                                @Override
                                public void onDeleted(int positionInGrid) {
                                    // The browser reports a row index, which is used directly as
                                    // an index into listData to remove that row.
                                    FragmentDownloaded.listData.remove(positionInGrid);
                                    downloadedAdapter.notifyDataSetChanged();

                                }
                            }).show(FragmentDownloaded.this.getFragmentManager(), DialogPhotoBrowser.class
                                    .getSimpleName());
                        }
                    } else {
                        Intent intent = new Intent(activity, VideoPlayerActivity.class);
                        // The player receives the file path under the DialogVideoPhoto.videoURL
                        // extra key.
                        intent.putExtra(DialogVideoPhoto.videoURL, fileItem.getFilePath());
                        FragmentDownloaded.this.startActivityForResult(intent, 0);
                    }
                }
            });
        }
        // The label is Open for non-media files, where this is their only open action, and Open
        // with for images and videos, which already have an in-app Open.
        actionSheet.addAction(
                !mimeType.startsWith("image") && !mimeType.startsWith("video") ? activity.getString(R.string.open)
                        : activity.getString(R.string.openWith), new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // Allow file:// URIs to be passed to other apps
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                try {
                                    // Looks up the StrictMode method by reflection and invokes it
                                    // statically; if the lookup or the call fails, the error is
                                    // printed and the intent is still sent.
                                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                    m.invoke(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Intent openIntent = new Intent();
                            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            openIntent.setAction(Intent.ACTION_VIEW);
                            openIntent.setDataAndType(Uri.fromFile(file), mimeType);
                            activity.startActivity(openIntent);
                        } catch (ActivityNotFoundException e) {
                            ToastController.toastShort(activity, "Cannot open this file");
                            e.printStackTrace();
                        }
                    }
                });

        actionSheet.addAction(activity.getString(R.string.share), new OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentController.shareFile(activity, fileItem.getFilePath());
            }
        });

        actionSheet.addAction(activity.getString(R.string.rename), new OnClickListener() {

            @Override
            public void onClick(View v) {
                rename(position);
            }
        });

        actionSheet.addAction(activity.getString(R.string.details), new OnClickListener() {

            @Override
            public void onClick(View v) {
                ActionSheet actionSheetDetails = new ActionSheet(activity);
                actionSheetDetails.setTitle(getString(R.string.details));
                // Size and time come from the values cached in the row, while the mime type is
                // read again from the file; the format gets name, mime type, size, time and path,
                // in that order.
                actionSheetDetails.setMessage(String.format(getString(R.string.detailsFormat), fileItem.getFileName(),
                        FileUtils.getFileMimeType(file), fileItem.getFileSize(), fileItem.getFileTime(),
                        fileItem.getFilePath()));
                actionSheetDetails.setButtonCancelToClose();
                actionSheetDetails.show();
            }
        });

        actionSheet.addAction(activity.getString(R.string.delete), new OnClickListener() {

            @Override
            public void onClick(View v) {
                ActionSheet actionSheet = new ActionSheet(activity);
                actionSheet.setTitle(activity.getString(R.string.areYouSureDeleteItem));
                actionSheet.addActionOk(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The file is deleted and the media scan is notified before the row is
                        // removed, because the scan reads the path from listData.get(position).
                        FileController.deleteFile(activity, new File(fileItem.getFilePath()));
                        FileController.scanDeletedFile(activity, listData.get(position).getFilePath());
                        listData.remove(position);
                        downloadedAdapter.notifyDataSetChanged();
                    }
                });
                actionSheet.show();
            }
        });

        actionSheet.show();
    }

    private void rename(final int position) {
        ActionSheetInput actionSheetInput = new ActionSheetInput(activity);
        actionSheetInput.setTitle(getString(R.string.rename));
        actionSheetInput.setHint(getString(R.string.typeFileName));
        actionSheetInput.setDefaultText(listData.get(position).getFileName());
        actionSheetInput.setSelectAllOnFocus(true);
        actionSheetInput.setCheckNull(true);
        actionSheetInput.setOnClickOkListener(new OnClickOkListener() {

            @Override
            public void onClickOk(String input) {
                // The typed name is appended directly to FILE_ROOT, so FILE_ROOT must end with a
                // path separator for the new file to land in the same folder.
                File newFile = new File(DownloadUtils.FILE_ROOT + input);

                // Renames only when the target is neither an existing folder nor an existing file;
                // for example, typing the current name matches an existing file and shows
                // fileNameExisted.
                if (!newFile.isDirectory() && !newFile.exists()) {
                    FileController.renameFile(listData.get(position).getFilePath(), newFile.toString());
                    // The old path is scanned as deleted while the row still holds it, then the
                    // row takes the new path and name, and the new path is scanned as added last.
                    FileController.scanDeletedFile(activity, listData.get(position).getFilePath());
                    listData.get(position).setFilePath(newFile.getPath());
                    listData.get(position).setFileName(new File(newFile.getPath()).getName());
                    downloadedAdapter.notifyDataSetChanged();
                    FileController.scanAddedFile(activity, newFile.getPath());
                } else if (newFile.isDirectory()) {
                    ToastController.toastShort(activity, activity.getString(R.string.fileNameNotValid));
                } else if (newFile.exists()) {
                    ToastController.toastShort(activity, activity.getString(R.string.fileNameExisted));
                }
            }
        });
        actionSheetInput.show();
    }

    @Override
    public void onClick(View v) {
    }
}
