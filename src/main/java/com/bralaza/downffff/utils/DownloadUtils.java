package com.bralaza.downffff.utils;

import com.quatedex.utils.FileUtils;

public class DownloadUtils {
    // Carpeta de los files descargados
    public static final String FILE_ROOT = FileUtils.folderSystem + "/DownloadManager/";

    // El nombre del file: lo que sigue a la ultima '/' del url
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
