/*
 * A DownloadException subtype whose only constructor hands its detail message to the parent.
 */
package com.bralaza.downffff.exception;

public class NoMemoryException extends DownloadException {

    private static final long serialVersionUID = 1L;

    public NoMemoryException(String detailMessage) {
        super(detailMessage);
    }

}
