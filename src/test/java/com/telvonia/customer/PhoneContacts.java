package com.telvonia.customer;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/** The phone's contacts, as the system contacts provider answers the app's three queries (contacts, their phones,
 * their postal addresses), refusing them without READ_CONTACTS. Each contact: id, name, phones, postal addresses. */
public class PhoneContacts extends ContentProvider {
    static final Object[][] CONTACTS = {
            {"11", "Aung Aung", new String[]{"09420000001", "09420000002"}, new String[]{"1 Main Rd", "2 Pagoda St"}},
            {"12", "Su Su", new String[]{"09420000003"}, new String[0]},
            {"13", "No Phone", new String[0], new String[]{"3 Lake Rd"}},
    };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: reading contacts requires " + Manifest.permission.READ_CONTACTS);
        }
        if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] contact : CONTACTS) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case ContactsContract.Contacts._ID: row[i] = contact[0]; break;
                        case ContactsContract.Contacts.DISPLAY_NAME: row[i] = contact[1]; break;
                        case ContactsContract.Contacts.HAS_PHONE_NUMBER: row[i] = ((String[]) contact[2]).length > 0 ? "1" : "0"; break;
                        default: row[i] = null;
                    }
                }
                c.addRow(row);
            }
            return c;
        }
        boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        MatrixCursor c = new MatrixCursor(new String[]{phones ? ContactsContract.CommonDataKinds.Phone.NUMBER
                : ContactsContract.CommonDataKinds.StructuredPostal.DATA});
        for (Object[] contact : CONTACTS) {
            if (contact[0].equals(args[0])) {
                for (String value : (String[]) contact[phones ? 2 : 3]) {
                    c.addRow(new Object[]{value});
                }
            }
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
