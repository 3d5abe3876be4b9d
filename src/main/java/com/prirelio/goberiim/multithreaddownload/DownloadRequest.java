/*
 * One download: the URL, and the folder and file name that DownloadManager saves it under, made
 * only through the Builder.
 */
package com.prirelio.goberiim.multithreaddownload;

import java.io.File;

/**
 * One file to fetch: the URL, and the folder and name it is saved under.
 */
public class DownloadRequest {
    private final String mUri;
    private final File mFolder;
    private final String mName;

    /**
     * Private, so requests can only be made through Builder.
     */
    private DownloadRequest(String uri, File folder, String name) {
        this.mUri = uri;
        this.mFolder = folder;
        this.mName = name;
    }

    public String getUri() {
        return mUri;
    }

    public File getFolder() {
        return mFolder;
    }

    public String getName() {
        return mName;
    }

    public static class Builder {
        private String mUri;
        private File mFolder;
        private String mName;

        public Builder setUri(String uri) {
            this.mUri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            this.mFolder = folder;
            return this;
        }

        public Builder setName(String name) {
            this.mName = name;
            return this;
        }

        /**
         * Nothing is checked. A field not set stays null, and with a null folder or name fetch()
         * fails with an exception that reaches onFailed.
         */
        public DownloadRequest build() {
            return new DownloadRequest(mUri, mFolder, mName);
        }
    }
}
