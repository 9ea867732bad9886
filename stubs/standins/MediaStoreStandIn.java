package standins;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for MediaStore and its scanner, which belong to the Android host and which
 * Robolectric does not have: a ContentProvider at authority "media" over SQLite. It serves the
 * audio media table and the albums and artists derived from it, and indexes a file when
 * MediaScannerConnection.scanFile reaches call("scan_file", path): title, artist and album from
 * the file's ID3v1 tag, else its name; the duration from its WAV header. A file scanned again
 * keeps its _id, as in MediaStore.
 */
public class MediaStoreStandIn extends ContentProvider {

    private SQLiteDatabase db;

    public static MediaStoreStandIn register() {
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio_media (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, _size INTEGER, mime_type TEXT, date_added INTEGER, date_modified INTEGER,"
                + " title TEXT, title_key TEXT, duration INTEGER, artist_id INTEGER, artist TEXT, artist_key TEXT,"
                + " composer TEXT, album_id INTEGER, album TEXT, album_key TEXT, track INTEGER, year INTEGER,"
                + " is_ringtone INTEGER, is_music INTEGER, is_alarm INTEGER, is_notification INTEGER,"
                + " is_podcast INTEGER, is_drm INTEGER, bookmark TEXT)");
        // MediaStore's column order: artist_id and artist_key stand at positions 6 and 7.
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, album_key, MIN(year) AS minyear,"
                + " MAX(year) AS maxyear, artist, artist_id, artist_key, COUNT(*) AS numsongs, NULL AS album_art"
                + " FROM audio_media GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                + " FROM audio_media GROUP BY artist_id");
        return true;
    }

    private static String table(Uri uri) {
        String path = uri.getPath();
        // Matching on the path's ending makes internal and external volumes share one table, and
        // an item URI such as .../audio/media/5 gives null; MediaStore keeps the volumes apart and
        // serves single rows.
        if (path.endsWith("/audio/media")) return "audio_media";
        if (path.endsWith("/audio/albums")) return "albums";
        if (path.endsWith("/audio/artists")) return "artists";
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (table == null) {
            return null;
        }
        String order = sortOrder != null ? sortOrder
                : "audio_media".equals(table) ? "title_key" : "albums".equals(table) ? "album_key" : "artist_key";
        return db.query(table, projection, selection, selectionArgs, null, null, order);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if ("scan_file".equals(method) && arg != null) {
            Uri uri = scan(new File(arg));
            if (uri != null) {
                result.putParcelable(Intent.EXTRA_STREAM, uri);
            }
        }
        return result;
    }

    /** Indexes one audio file, or returns null for a file that is not audio. */
    private Uri scan(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (!file.isFile() || mimeType == null || !mimeType.startsWith("audio/")) {
            return null;
        }
        String[] tag = readId3v1(file);
        String title = tag != null && !tag[0].isEmpty() ? tag[0] : (dot < 0 ? name : name.substring(0, dot));
        String artist = tag != null && !tag[1].isEmpty() ? tag[1] : MediaStore.UNKNOWN_STRING;
        String album = tag != null && !tag[2].isEmpty() ? tag[2] : file.getParentFile().getName();
        int year = tag != null && tag[3].matches("\\d{4}") ? Integer.parseInt(tag[3]) : 0;

        ContentValues values = new ContentValues();
        values.put("_id", idOf("_id", "_data", file.getAbsolutePath()));
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("_size", file.length());
        values.put("mime_type", mimeType);
        values.put("date_added", System.currentTimeMillis() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("title", title);
        // The keys are only lower-cased here; MediaStore builds them with Audio.keyFor, which also
        // drops leading articles and punctuation, so sort orders can differ.
        values.put("title_key", title.toLowerCase());
        values.put("duration", wavDuration(file));
        values.put("artist", artist);
        values.put("artist_key", artist.toLowerCase());
        values.put("artist_id", idOf("artist_id", "artist", artist));
        values.put("album", album);
        values.put("album_key", album.toLowerCase());
        values.put("album_id", idOf("album_id", "album", album));
        values.put("year", year);
        // Track is always 0 and every file is music, never ringtone, alarm, notification or
        // podcast; MediaStore's scanner reads the track from tags and sets those flags from the
        // file's folder.
        values.put("track", 0);
        values.put("is_music", 1);
        values.put("is_ringtone", 0);
        values.put("is_alarm", 0);
        values.put("is_notification", 0);
        values.put("is_podcast", 0);
        values.put("is_drm", 0);
        long id = db.insertWithOnConflict("audio_media", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** The id that rows with this name already have, else a new one. */
    private long idOf(String idColumn, String nameColumn, String name) {
        try (Cursor cursor = db.rawQuery("SELECT " + idColumn + " FROM audio_media WHERE " + nameColumn + " = ?"
                + " UNION ALL SELECT IFNULL(MAX(" + idColumn + "), 0) + 1 FROM audio_media", new String[] {name})) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /** title, artist, album and year from the last 128 bytes, or null where there is no tag. */
    private static String[] readId3v1(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (in.length() < 128) return null;
            byte[] tag = new byte[128];
            in.seek(in.length() - 128);
            in.readFully(tag);
            if (tag[0] != 'T' || tag[1] != 'A' || tag[2] != 'G') return null;
            return new String[] {field(tag, 3, 30), field(tag, 33, 30), field(tag, 63, 30), field(tag, 93, 4)};
        } catch (IOException e) {
            return null;
        }
    }

    private static String field(byte[] tag, int offset, int length) {
        return new String(tag, offset, length, StandardCharsets.ISO_8859_1).replace("\0", "").trim();
    }

    /** The duration in ms from a WAV header, 0 where the file has none. */
    private static long wavDuration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            in.readFully(head);
            if (!new String(head, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")
                    || !new String(head, 8, 4, StandardCharsets.ISO_8859_1).equals("WAVE")) return 0;
            long byteRate = 0;
            byte[] chunk = new byte[8];
            while (in.getFilePointer() + 8 <= in.length()) {
                in.readFully(chunk);
                String id = new String(chunk, 0, 4, StandardCharsets.ISO_8859_1);
                long size = le32(chunk, 4);
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[16];
                    in.readFully(fmt);
                    byteRate = le32(fmt, 8);
                    in.seek(in.getFilePointer() + size - 16 + (size & 1));
                } else if (id.equals("data")) {
                    return byteRate > 0 ? size * 1000 / byteRate : 0;
                } else {
                    in.seek(in.getFilePointer() + size + (size & 1));
                }
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }

    private static long le32(byte[] b, int offset) {
        return (b[offset] & 0xffL) | (b[offset + 1] & 0xffL) << 8 | (b[offset + 2] & 0xffL) << 16 | (b[offset + 3] & 0xffL) << 24;
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert, delete and update change nothing here, unlike MediaStore, which writes its
        // tables through them.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
