package com.valsadex.uirelated.otherabout.bean;

/**
 * One album (folder) of the phone's pictures: its name, folder and a picture to show for it.
 */
public class AlbumCamera {
    private String mAlbumName;
    private String mAlbumPath;
    private String mFilePath;

    public AlbumCamera(String albumName, String albumPath, String filePath) {
        mAlbumName = albumName;
        mAlbumPath = albumPath;
        mFilePath = filePath;
    }

    public String getmAlbumName() {
        return mAlbumName;
    }

    public String getmAlbumPath() {
        return mAlbumPath;
    }

    public String getmFilePath() {
        return mFilePath;
    }
}
