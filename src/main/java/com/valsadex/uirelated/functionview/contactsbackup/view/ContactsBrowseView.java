package com.valsadex.uirelated.functionview.contactsbackup.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The contacts stored in a backup on the disk.
 */
public class ContactsBrowseView extends RelativeLayout {
    public ContactsBrowseView(Context context) {
        super(context);
    }
}
