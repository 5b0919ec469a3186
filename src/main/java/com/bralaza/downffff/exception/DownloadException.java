package com.bralaza.downffff.exception;

/**
 * A download that cannot go on.
 */
public class DownloadException extends Exception {
    private static final long serialVersionUID = 1L;

    public DownloadException(String detailMessage) {
        super(detailMessage);
    }

}
