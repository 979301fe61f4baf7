/*
 * Moves contacts between the phone's contacts provider and a minimal vCard file, as an
 * insertion-ordered map from display name to numbers. readPhoneContacts and readVCard both build
 * that map through add. saveVCard writes such a map as FN and TEL lines, and writePhoneContacts
 * inserts raw contacts only for names the phone lacks. Contacts are matched by exact display name
 * only, so two people with the same name collapse into one entry with their numbers combined.
 */
package com.valsadex.logicrelated.function.contactsbackup;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.valsadex.logicrelated.function.contactsbackup.a_vcard.android.text.TextUtils;
import com.valsadex.uirelated.otherabout.valsadexUtil.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Contacts (name → numbers) between the phone's contacts and a vCard 3.0 file (FN and TEL).
 */
public class ContactsVCardHandler {

    /** The phone's contacts, in the order the phone lists them. */
    public static LinkedHashMap<String, List<String>> readPhoneContacts(Context context) {
        LinkedHashMap<String, List<String>> contacts = new LinkedHashMap<>();
        // The query returns one row per phone number, so a contact with two numbers gives two rows
        // with the same name, which add groups together.
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        // A null cursor yields an empty map rather than an error.
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                add(contacts, cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    private static void add(Map<String, List<String>> contacts, String name, String number) {
        // Rows without a name are dropped, even if they carry a number.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        List<String> numbers = contacts.get(name);
        if (numbers == null) {
            numbers = new ArrayList<>();
            contacts.put(name, numbers);
        }
        // A name with no number still gets an entry with an empty list; duplicate numbers are kept
        // as they are.
        if (!TextUtils.isEmpty(number)) {
            numbers.add(number);
        }
    }

    public static boolean saveVCard(Map<String, List<String>> contacts, String localPath) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : contacts.entrySet()) {
            // Lines end in CRLF; readVCard accepts both CRLF and LF.
            sb.append("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:").append(entry.getKey()).append("\r\n");
            for (String number : entry.getValue()) {
                sb.append("TEL:").append(number).append("\r\n");
            }
            sb.append("END:VCARD\r\n");
        }
        File file = new File(localPath);
        // Missing parent folders are created; a failure there shows up as an IOException on
        // opening, which returns false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The contacts of a vCard file; empty when it can't be read. */
    public static LinkedHashMap<String, List<String>> readVCard(String localPath) {
        LinkedHashMap<String, List<String>> contacts = new LinkedHashMap<>();
        byte[] bytes = FileUtil.getByteForFile(localPath);
        String name = null;
        // An unreadable file gives no lines and therefore an empty map.
        for (String line : bytes == null ? new String[0] : new String(bytes, StandardCharsets.UTF_8).split("\r?\n")) {
            int colon = line.indexOf(':');
            // The key is upper-cased, so "fn:" matches too, and lines without a colon get an empty
            // key and are ignored. For example, "TEL;TYPE=CELL:12345" has key "TEL;TYPE=CELL" and
            // adds the number "12345".
            String key = colon < 0 ? "" : line.substring(0, colon).toUpperCase(Locale.US);
            // FN 开始一个联系人，其后的 TEL 属于它（参数如 TEL;TYPE=CELL 略去）
            if (key.equals("FN") || key.startsWith("FN;")) {
                // The name is everything after the first colon. BEGIN and END are ignored, so
                // cards are separated only by FN lines, and TEL lines before the first FN are
                // dropped.
                name = line.substring(colon + 1);
                add(contacts, name, null);
            } else if ((key.equals("TEL") || key.startsWith("TEL;")) && name != null) {
                add(contacts, name, line.substring(colon + 1));
            }
        }
        return contacts;
    }

    /** Adds the contacts whose name the phone doesn't have yet; answers how many were added. */
    public static int writePhoneContacts(Context context, Map<String, List<String>> contacts) {
        // Existing names are read once before inserting; a name in the input map is never inserted
        // twice because map keys are unique.
        Set<String> have = readPhoneContacts(context).keySet();
        ContentResolver resolver = context.getContentResolver();
        int count = 0;
        for (Map.Entry<String, List<String>> entry : contacts.entrySet()) {
            if (have.contains(entry.getKey())) {
                continue;
            }
            ContentValues values = new ContentValues();
            // Null account type and name make the raw contact a local, device-only one.
            values.putNull(RawContacts.ACCOUNT_TYPE);
            values.putNull(RawContacts.ACCOUNT_NAME);
            Uri rawContact = resolver.insert(RawContacts.CONTENT_URI, values);
            // If the provider refuses the insert, the contact is skipped and not counted.
            if (rawContact == null) {
                continue;
            }
            long id = ContentUris.parseId(rawContact);
            // A name row and then one phone row per number; these inserts are not checked, so the
            // count counts raw contacts created, not complete ones.
            insertData(resolver, id, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, entry.getKey());
            for (String number : entry.getValue()) {
                insertData(resolver, id, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, number);
            }
            count++;
        }
        return count;
    }

    private static void insertData(ContentResolver resolver, long rawContactId, String mimeType, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, mimeType);
        values.put(column, value);
        resolver.insert(Data.CONTENT_URI, values);
    }
}
