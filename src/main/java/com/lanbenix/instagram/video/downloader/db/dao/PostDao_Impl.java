/*
 * Stores and reads Post rows in a RoomDatabase. Writes go through insert, delete and update
 * adapters and three reusable UPDATE statements, and each write method runs inside its own
 * transaction. Reads return plain lists, single rows, LiveData that re-runs when its tables
 * change, or paging sources. Reads that attach a User, a Media list or a user's posts walk one
 * cursor twice. The first pass collects distinct keys into LongSparseArray maps, the private fetch
 * methods fill those maps with one IN query per batch, and the second pass builds each result from
 * the row plus the maps.
 */
package com.lanbenix.instagram.video.downloader.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanbenix.instagram.video.downloader.model.Media;
import com.lanbenix.instagram.video.downloader.model.Post;
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia;
import com.lanbenix.instagram.video.downloader.model.PostWithMedias;
import com.lanbenix.instagram.video.downloader.model.PostWithUser;
import com.lanbenix.instagram.video.downloader.model.User;
import com.lanbenix.instagram.video.downloader.model.UserWithPostAndMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each write path owns one adapter or shared statement, created once in the constructor so its SQL
 * is compiled on first use and then reused. Each read method instead acquires a fresh
 * RoomSQLiteQuery per call. It releases that query when its cursor is done or, for LiveData, when
 * the callable is finalized.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PostDao_Impl implements PostDao {
    // The database behind every statement, cursor and transaction here. The adapters and shared
    // statements built in the constructor are bound to this same instance, so all work and all
    // change notifications go through it.
    private final RoomDatabase __db;

    // Writes a whole Post with INSERT OR REPLACE and hands back the new row id. Both insert and
    // insertAll use it; they differ only in passing one entity or a list.
    private final EntityInsertionAdapter<Post> __insertionAdapterOfPost;

    // Deletes by primary key alone. Only the id is bound, so the other fields of the passed Post
    // are ignored, and a Post whose id is not in the table deletes nothing.
    private final EntityDeletionOrUpdateAdapter<Post> __deletionAdapterOfPost;

    // Rewrites every column of the row whose id matches the passed Post. Any field the caller left
    // at its default is written as that default, not skipped.
    private final EntityDeletionOrUpdateAdapter<Post> __updateAdapterOfPost;

    // UPDATE of thumbnail_url alone by id. It is acquired and released on each call of
    // updatePostThumbnail, so the compiled statement is reused across calls.
    private final SharedSQLiteStatement __preparedStmtOfUpdateThumbnail;

    // Sets the failed-download flag for one post chosen by id. The String overload uses the
    // shortCode variant below instead.
    private final SharedSQLiteStatement __preparedStmtOfUpdatePostHasMediaDownloadFailedById;

    // Same flag update keyed on shortCode. If several rows share a shortCode, every one of them is
    // updated.
    private final SharedSQLiteStatement __preparedStmtOfUpdatePostHasMediaDownloadFailedByShortCode;

    // Only builds the adapters and statements. Nothing touches the database here, since each one
    // prepares its SQL from createQuery the first time it is acquired.
    public PostDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPost = new EntityInsertionAdapter<Post>(__db) {
            @Override
            public String createQuery() {
                // The tenth placeholder goes through nullif(?, 0). A Post whose id is 0 therefore
                // inserts a NULL id and SQLite picks a new row id, for example 42, which insert
                // then returns. A non-zero id such as 15 is kept as given. OR REPLACE means that
                // when the new row clashes with an existing one on a unique constraint, such as a
                // row already holding id 15, the old row is removed and the new one takes its
                // place instead of the insert failing.
                return "INSERT OR REPLACE INTO `Post` (`user_id`,`caption`,`shortCode`,`post_type`,`thumbnail_url`,`content_type`,`downloaded_at`,`total_media_count`,`has_media_download_failed`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            // Binds the Post into placeholders 1 to 10 in exactly the order of the column list
            // above. Reordering either side without the other would write values into the wrong
            // columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, Post value) {
                stmt.bindLong(1, value.getUserId());
                // Nullable text fields are bound as NULL explicitly because Android's bindString
                // rejects a null value. Caption, shortCode and thumbnail_url all follow this
                // pattern in every bind here.
                if (value.getCaption() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCaption());
                }
                if (value.getShortCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getShortCode());
                }
                stmt.bindLong(4, value.getPostType());
                if (value.getThumbnailUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getThumbnailUrl());
                }
                stmt.bindLong(6, value.getContentType());
                stmt.bindLong(7, value.getDownloadedAt());
                stmt.bindLong(8, value.getTotalMediaCount());
                final int _tmp;
                // SQLite has no boolean type, so the flag is stored as 1 or 0. Every reader in
                // this class turns it back with != 0.
                _tmp = value.getHasMediaDownloadFailed() ? 1 : 0;
                stmt.bindLong(9, _tmp);
                // The id goes last to line up with nullif(?, 0). That is why an unset id of 0
                // becomes an auto-assigned key rather than a literal row 0.
                stmt.bindLong(10, value.getId());
            }
        };
        this.__deletionAdapterOfPost = new EntityDeletionOrUpdateAdapter<Post>(__db) {
            @Override
            public String createQuery() {
                // Only the primary key matters for deletion. This adapter is driven once per list
                // item by handleMultiple in delete.
                return "DELETE FROM `Post` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Post value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfPost = new EntityDeletionOrUpdateAdapter<Post>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation, such as a clash on a unique column, throw
                // instead of quietly skipping the row. The exception leaves the surrounding
                // transaction unmarked, so endTransaction rolls it back.
                return "UPDATE OR ABORT `Post` SET `user_id` = ?,`caption` = ?,`shortCode` = ?,`post_type` = ?,`thumbnail_url` = ?,`content_type` = ?,`downloaded_at` = ?,`total_media_count` = ?,`has_media_download_failed` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Post value) {
                stmt.bindLong(1, value.getUserId());
                if (value.getCaption() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCaption());
                }
                if (value.getShortCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getShortCode());
                }
                stmt.bindLong(4, value.getPostType());
                if (value.getThumbnailUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getThumbnailUrl());
                }
                stmt.bindLong(6, value.getContentType());
                stmt.bindLong(7, value.getDownloadedAt());
                stmt.bindLong(8, value.getTotalMediaCount());
                final int _tmp;
                _tmp = value.getHasMediaDownloadFailed() ? 1 : 0;
                stmt.bindLong(9, _tmp);
                // The id is bound twice: position 10 sets the id column and position 11 picks the
                // row, so the row keeps its id. If no row has that id, the statement changes zero
                // rows and raises no error.
                stmt.bindLong(10, value.getId());
                stmt.bindLong(11, value.getId());
            }
        };
        this.__preparedStmtOfUpdateThumbnail = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Writes only thumbnail_url and leaves the rest of the row as stored. A null
                // argument clears the column.
                final String _query = "UPDATE post SET thumbnail_url = ? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePostHasMediaDownloadFailedById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The caller binds the flag as 1 or 0 first, then the row id second.
                final String _query = "UPDATE post SET has_media_download_failed = ? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePostHasMediaDownloadFailedByShortCode = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches on shortCode text rather than the primary key. The number of rows
                // changed is therefore however many posts hold that code, zero included.
                final String _query = "UPDATE post SET has_media_download_failed = ? WHERE shortCode = ?";
                return _query;
            }
        };
    }

    // Inserts one Post and returns the row id SQLite assigned or kept. The value is captured
    // before endTransaction runs in finally, and because setTransactionSuccessful was called
    // first, ending the transaction commits the row. If the insert throws, the flag is never set
    // and endTransaction rolls back.
    @Override
    public long insert(final Post post) {
        // Room's guard against running this blocking call while a suspending transaction is in
        // progress. Every blocking method here calls it before touching the database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insertAndReturnId returns the row id of the inserted row. When the input id is 0,
            // this is the only way the caller learns which id SQLite picked.
            long _result = __insertionAdapterOfPost.insertAndReturnId(post);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // All posts in the list are written in one transaction, so if any insert throws, none of them
    // is kept. An empty list runs no statement and commits an empty transaction. Unlike insert, no
    // ids are returned.
    @Override
    public void insertAll(final List<Post> post) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds and executes its one compiled statement once per list element.
            __insertionAdapterOfPost.insert(post);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes each listed Post by id inside one transaction, so a failure part-way undoes the
    // earlier deletes. Entries whose id is absent are skipped without error.
    @Override
    public void delete(final List<Post> post) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfPost.handleMultiple(post);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Overwrites the stored row with every field of post, matching on its id. The count of changed
    // rows that handle returns is dropped, so an id not in the table passes silently.
    @Override
    public void update(final Post post) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfPost.handle(post);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Binds both arguments before opening the transaction, then runs the UPDATE. The statement is
    // released only after endTransaction, in the finally block, so it goes back to the shared slot
    // even when the update throws. Without that release, later callers would each get a freshly
    // compiled statement instead of the shared one.
    @Override
    public void updatePostThumbnail(final long postId, final String thumbnailUrl) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateThumbnail.acquire();
        int _argIndex = 1;
        if (thumbnailUrl == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, thumbnailUrl);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, postId);
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns how many rows changed. That count is dropped, so the
            // caller cannot tell an updated post from a missing one.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateThumbnail.release(_stmt);
        }
    }

    // Sets has_media_download_failed for the post with this id, storing true as 1 and false as 0.
    // An id with no row changes nothing.
    @Override
    public void updatePostHasMediaDownloadFailed(final long postId,
            final boolean hasMediaDownloadFailed) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePostHasMediaDownloadFailedById.acquire();
        int _argIndex = 1;
        final int _tmp;
        _tmp = hasMediaDownloadFailed ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, postId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdatePostHasMediaDownloadFailedById.release(_stmt);
        }
    }

    // Same flag update, selected by shortCode. A null shortCode is bound as NULL, and since
    // shortCode = NULL is never true in SQL, that call updates no row.
    @Override
    public void updatePostHasMediaDownloadFailed(final String shortCode,
            final boolean hasMediaDownloadFailed) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePostHasMediaDownloadFailedByShortCode.acquire();
        int _argIndex = 1;
        final int _tmp;
        _tmp = hasMediaDownloadFailed ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (shortCode == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, shortCode);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdatePostHasMediaDownloadFailedByShortCode.release(_stmt);
        }
    }

    // Returns LiveData that runs SELECT * FROM post when observed and again whenever the post
    // table changes. The statement is acquired once here and reused by every re-run, which is why
    // it is released in finalize rather than after each query. No ORDER BY is given, so row order
    // is whatever SQLite returns.
    @Override
    public LiveData<List<Post>> getAllPost() {
        final String _sql = "SELECT * FROM post";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table list drives invalidation: only writes to post re-trigger this query. false
        // means the re-runs go to Room's query executor rather than its transaction executor.
        return __db.getInvalidationTracker().createLiveData(new String[]{"post"}, false, new Callable<List<Post>>() {
            @Override
            public List<Post> call() throws Exception {
                // maybeCopy is false because the cursor is read once from start to end with no
                // other query in between.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, then reused for every
                    // row. getColumnIndexOrThrow throws if a column is missing, so a table that no
                    // longer matches the Post fields fails here rather than yielding wrong values.
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                    final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
                    final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
                    final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
                    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                    final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
                    final int _cursorIndexOfTotalMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media_count");
                    final int _cursorIndexOfHasMediaDownloadFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_media_download_failed");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    // Presized to the row count so the list does not grow while rows are added.
                    final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Post _item;
                        final long _tmpUserId;
                        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                        final String _tmpCaption;
                        // A NULL caption is passed to Post as null, never as an empty string. The
                        // same check guards shortCode and thumbnail_url below.
                        if (_cursor.isNull(_cursorIndexOfCaption)) {
                            _tmpCaption = null;
                        } else {
                            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                        }
                        final String _tmpShortCode;
                        if (_cursor.isNull(_cursorIndexOfShortCode)) {
                            _tmpShortCode = null;
                        } else {
                            _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                        }
                        final int _tmpPostType;
                        _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                        final String _tmpThumbnailUrl;
                        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                            _tmpThumbnailUrl = null;
                        } else {
                            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                        }
                        final int _tmpContentType;
                        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                        final long _tmpDownloadedAt;
                        _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                        final int _tmpTotalMediaCount;
                        _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                        final boolean _tmpHasMediaDownloadFailed;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                        // Any non-zero integer in the column counts as true, so a stored 2 reads
                        // the same as 1.
                        _tmpHasMediaDownloadFailed = _tmp != 0;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // Post's constructor takes the fields in the same order as the table's
                        // columns, user_id first and id last. The id is read from the row, so
                        // these objects can be passed back to update or delete.
                        _item = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Runs when the callable is garbage collected, which can only happen once the LiveData
            // holding it is no longer referenced. Only then is the shared query object handed back
            // to RoomSQLiteQuery's pool.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Blocking, one-shot read of every post, using the same SQL and row mapping as getAllPost and
    // likewise no ordering. The statement is released with the cursor in finally, since nothing
    // reuses it after the method returns.
    @Override
    public List<Post> getAllDownloadedPost() {
        final String _sql = "SELECT * FROM post";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // No transaction is opened for this single SELECT, because one statement already reads a
        // consistent table.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
            final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
            final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
            final int _cursorIndexOfTotalMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media_count");
            final int _cursorIndexOfHasMediaDownloadFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_media_download_failed");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Post _item;
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final String _tmpCaption;
                if (_cursor.isNull(_cursorIndexOfCaption)) {
                    _tmpCaption = null;
                } else {
                    _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                }
                final String _tmpShortCode;
                if (_cursor.isNull(_cursorIndexOfShortCode)) {
                    _tmpShortCode = null;
                } else {
                    _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                }
                final int _tmpPostType;
                _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                final String _tmpThumbnailUrl;
                if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                    _tmpThumbnailUrl = null;
                } else {
                    _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                }
                final int _tmpContentType;
                _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                final long _tmpDownloadedAt;
                _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                final int _tmpTotalMediaCount;
                _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                final boolean _tmpHasMediaDownloadFailed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                _tmpHasMediaDownloadFailed = _tmp != 0;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Finds the post with this shortCode and returns it with its owning User and its Media list,
    // or null if no row matches. The post query, the user query and the media query all run inside
    // one transaction. They therefore read the same database state, and no write can land between
    // them and split a post from its media.
    @Override
    public PostAndUserWithMedia getPostWithMedia(final String shortCode) {
        final String _sql = "SELECT * FROM post WHERE shortCode = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (shortCode == null) {
            // A null shortCode is bound as NULL. Since shortCode = NULL never matches, the method
            // then returns null.
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, shortCode);
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // maybeCopy is true because the cursor is walked twice, with the relation queries in
            // between. DBUtil may then copy the rows into memory when they span more than one
            // cursor window.
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
                final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
                final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
                final int _cursorIndexOfTotalMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media_count");
                final int _cursorIndexOfHasMediaDownloadFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_media_download_failed");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                // Keyed by user id. Each key starts with a null value that the User fetch method
                // replaces with the matching User, so a user id that repeats across rows costs one
                // lookup.
                final LongSparseArray<User> _collectionUser = new LongSparseArray<User>();
                // Keyed by post id. Each post gets an empty list up front that the Media fetch
                // method appends to, so a post with no media ends with an empty list rather than a
                // missing one.
                final LongSparseArray<ArrayList<Media>> _collectionMedia = new LongSparseArray<ArrayList<Media>>();
                while (_cursor.moveToNext()) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
                    // put with a null value only registers the key. Posts by users 7, 7 and 9 give
                    // keys {7, 9}, and later an IN list of two placeholders.
                    _collectionUser.put(_tmpKey, null);
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    // get before put keeps a single list per post id, even if the same id appeared
                    // on two cursor rows.
                    ArrayList<Media> _tmpMediasCollection = _collectionMedia.get(_tmpKey_1);
                    if (_tmpMediasCollection == null) {
                        _tmpMediasCollection = new ArrayList<Media>();
                        _collectionMedia.put(_tmpKey_1, _tmpMediasCollection);
                    }
                }
                // Rewinds to before the first row so that the second pass starts at row 0. Without
                // the rewind, moveToNext in the list-building variants would begin past the end
                // and build nothing.
                _cursor.moveToPosition(-1);
                // Both maps are filled before any result is built. After these calls, every user
                // key holds a User or stays null when no User row has that id, and every post key
                // holds its Media list.
                __fetchRelationshipUserAscomLanbenixInstagramVideoDownloaderModelUser(_collectionUser);
                __fetchRelationshipMediaAscomLanbenixInstagramVideoDownloaderModelMedia(_collectionMedia);
                final PostAndUserWithMedia _result;
                // Only the first matching row becomes the result. If several posts share the
                // shortCode, the others were still counted in the key pass but are not returned.
                if (_cursor.moveToFirst()) {
                    final Post _tmpPost;
                    final long _tmpUserId;
                    _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                    final String _tmpCaption;
                    if (_cursor.isNull(_cursorIndexOfCaption)) {
                        _tmpCaption = null;
                    } else {
                        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                    }
                    final String _tmpShortCode;
                    if (_cursor.isNull(_cursorIndexOfShortCode)) {
                        _tmpShortCode = null;
                    } else {
                        _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                    }
                    final int _tmpPostType;
                    _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                    final String _tmpThumbnailUrl;
                    if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                        _tmpThumbnailUrl = null;
                    } else {
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                    }
                    final int _tmpContentType;
                    _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                    final long _tmpDownloadedAt;
                    _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                    final int _tmpTotalMediaCount;
                    _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                    final boolean _tmpHasMediaDownloadFailed;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                    _tmpHasMediaDownloadFailed = _tmp != 0;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _tmpPost = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
                    final User _tmpUser;
                    final long _tmpKey_2;
                    _tmpKey_2 = _cursor.getLong(_cursorIndexOfUserId);
                    // The user is looked up by the row's user_id. A post whose user row is gone
                    // gets a null user here.
                    _tmpUser = _collectionUser.get(_tmpKey_2);
                    final ArrayList<Media> _tmpMediasCollection_1;
                    final long _tmpKey_3;
                    _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                    _tmpMediasCollection_1 = _collectionMedia.get(_tmpKey_3);
                    final ArrayList<Media> _tmpMedias;
                    // Every row's id was registered in the key pass, so the lookup finds the list
                    // filled by the Media fetch. The new empty list only covers the case where it
                    // does not.
                    if(_tmpMediasCollection_1 != null) {
                        _tmpMedias = _tmpMediasCollection_1;
                    } else {
                        _tmpMedias = new ArrayList<Media>();
                    }
                    _result = new PostAndUserWithMedia(_tmpPost,_tmpUser,_tmpMedias);
                } else {
                    _result = null;
                }
                // Marked successful before return so that endTransaction in the outer finally
                // commits. The inner finally first closes the cursor and releases the statement. A
                // throw anywhere skips the mark, and the transaction then ends without commit.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // Same shortCode lookup as getPostWithMedia, but it attaches only the User. Just one relation
    // map is built and no Media query runs. Returns null when no post has that code.
    @Override
    public PostWithUser getPostWithUser(final String shortCode) {
        final String _sql = "SELECT * FROM post WHERE shortCode = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (shortCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, shortCode);
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
                final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
                final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
                final int _cursorIndexOfTotalMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media_count");
                final int _cursorIndexOfHasMediaDownloadFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_media_download_failed");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final LongSparseArray<User> _collectionUser = new LongSparseArray<User>();
                while (_cursor.moveToNext()) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
                    _collectionUser.put(_tmpKey, null);
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipUserAscomLanbenixInstagramVideoDownloaderModelUser(_collectionUser);
                final PostWithUser _result;
                if (_cursor.moveToFirst()) {
                    final Post _tmpPost;
                    final long _tmpUserId;
                    _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                    final String _tmpCaption;
                    if (_cursor.isNull(_cursorIndexOfCaption)) {
                        _tmpCaption = null;
                    } else {
                        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                    }
                    final String _tmpShortCode;
                    if (_cursor.isNull(_cursorIndexOfShortCode)) {
                        _tmpShortCode = null;
                    } else {
                        _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                    }
                    final int _tmpPostType;
                    _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                    final String _tmpThumbnailUrl;
                    if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                        _tmpThumbnailUrl = null;
                    } else {
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                    }
                    final int _tmpContentType;
                    _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                    final long _tmpDownloadedAt;
                    _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                    final int _tmpTotalMediaCount;
                    _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                    final boolean _tmpHasMediaDownloadFailed;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                    _tmpHasMediaDownloadFailed = _tmp != 0;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _tmpPost = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
                    final User _tmpUser;
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfUserId);
                    _tmpUser = _collectionUser.get(_tmpKey_1);
                    // The user may be null when the post's user_id has no User row. Callers still
                    // get a PostWithUser whenever the post itself exists.
                    _result = new PostWithUser(_tmpPost,_tmpUser);
                } else {
                    _result = null;
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // LiveData of every post with its User and Media, re-run whenever User, Media or post changes,
    // since a change to any of them can alter the assembled result. true sends the re-runs to
    // Room's transaction executor. The callable also opens its own transaction, so its three
    // queries see one state.
    @Override
    public LiveData<List<PostAndUserWithMedia>> getAllPostWithMedia() {
        final String _sql = "SELECT * FROM post";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"User","Media","post"}, true, new Callable<List<PostAndUserWithMedia>>() {
            @Override
            public List<PostAndUserWithMedia> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                        final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                        final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
                        final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
                        final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
                        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                        final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
                        final int _cursorIndexOfTotalMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media_count");
                        final int _cursorIndexOfHasMediaDownloadFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_media_download_failed");
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final LongSparseArray<User> _collectionUser = new LongSparseArray<User>();
                        final LongSparseArray<ArrayList<Media>> _collectionMedia = new LongSparseArray<ArrayList<Media>>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
                            _collectionUser.put(_tmpKey, null);
                            final long _tmpKey_1;
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<Media> _tmpMediasCollection = _collectionMedia.get(_tmpKey_1);
                            if (_tmpMediasCollection == null) {
                                _tmpMediasCollection = new ArrayList<Media>();
                                _collectionMedia.put(_tmpKey_1, _tmpMediasCollection);
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipUserAscomLanbenixInstagramVideoDownloaderModelUser(_collectionUser);
                        __fetchRelationshipMediaAscomLanbenixInstagramVideoDownloaderModelMedia(_collectionMedia);
                        // Sized from the cursor's row count, which is one entry per post because
                        // this query has no join.
                        final List<PostAndUserWithMedia> _result = new ArrayList<PostAndUserWithMedia>(_cursor.getCount());
                        // Second pass: after the rewind, it walks the same rows again and pairs
                        // each post with its user and media from the filled maps. The result order
                        // equals the cursor order.
                        while (_cursor.moveToNext()) {
                            final PostAndUserWithMedia _item;
                            final Post _tmpPost;
                            final long _tmpUserId;
                            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                            final String _tmpCaption;
                            if (_cursor.isNull(_cursorIndexOfCaption)) {
                                _tmpCaption = null;
                            } else {
                                _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                            }
                            final String _tmpShortCode;
                            if (_cursor.isNull(_cursorIndexOfShortCode)) {
                                _tmpShortCode = null;
                            } else {
                                _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                            }
                            final int _tmpPostType;
                            _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                            final String _tmpThumbnailUrl;
                            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                                _tmpThumbnailUrl = null;
                            } else {
                                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                            }
                            final int _tmpContentType;
                            _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                            final long _tmpDownloadedAt;
                            _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                            final int _tmpTotalMediaCount;
                            _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                            final boolean _tmpHasMediaDownloadFailed;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                            _tmpHasMediaDownloadFailed = _tmp != 0;
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            _tmpPost = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
                            final User _tmpUser;
                            final long _tmpKey_2;
                            _tmpKey_2 = _cursor.getLong(_cursorIndexOfUserId);
                            _tmpUser = _collectionUser.get(_tmpKey_2);
                            final ArrayList<Media> _tmpMediasCollection_1;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                            _tmpMediasCollection_1 = _collectionMedia.get(_tmpKey_3);
                            final ArrayList<Media> _tmpMedias;
                            if(_tmpMediasCollection_1 != null) {
                                _tmpMedias = _tmpMediasCollection_1;
                            } else {
                                _tmpMedias = new ArrayList<Media>();
                            }
                            _item = new PostAndUserWithMedia(_tmpPost,_tmpUser,_tmpMedias);
                            _result.add(_item);
                        }
                        // Success is marked only after every row was built. The returned list then
                        // becomes the LiveData's new value.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Blocking counterpart of getAllPostWithMedia. The same queries and two-pass assembly run once
    // on the calling thread inside one transaction. The statement is released in finally because
    // nothing re-runs it.
    @Override
    public List<PostAndUserWithMedia> getListPostWithMedia() {
        final String _sql = "SELECT * FROM post";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
                final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
                final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
                final int _cursorIndexOfTotalMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media_count");
                final int _cursorIndexOfHasMediaDownloadFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_media_download_failed");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final LongSparseArray<User> _collectionUser = new LongSparseArray<User>();
                final LongSparseArray<ArrayList<Media>> _collectionMedia = new LongSparseArray<ArrayList<Media>>();
                while (_cursor.moveToNext()) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
                    _collectionUser.put(_tmpKey, null);
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<Media> _tmpMediasCollection = _collectionMedia.get(_tmpKey_1);
                    if (_tmpMediasCollection == null) {
                        _tmpMediasCollection = new ArrayList<Media>();
                        _collectionMedia.put(_tmpKey_1, _tmpMediasCollection);
                    }
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipUserAscomLanbenixInstagramVideoDownloaderModelUser(_collectionUser);
                __fetchRelationshipMediaAscomLanbenixInstagramVideoDownloaderModelMedia(_collectionMedia);
                final List<PostAndUserWithMedia> _result = new ArrayList<PostAndUserWithMedia>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final PostAndUserWithMedia _item;
                    final Post _tmpPost;
                    final long _tmpUserId;
                    _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                    final String _tmpCaption;
                    if (_cursor.isNull(_cursorIndexOfCaption)) {
                        _tmpCaption = null;
                    } else {
                        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                    }
                    final String _tmpShortCode;
                    if (_cursor.isNull(_cursorIndexOfShortCode)) {
                        _tmpShortCode = null;
                    } else {
                        _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                    }
                    final int _tmpPostType;
                    _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                    final String _tmpThumbnailUrl;
                    if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                        _tmpThumbnailUrl = null;
                    } else {
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                    }
                    final int _tmpContentType;
                    _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                    final long _tmpDownloadedAt;
                    _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                    final int _tmpTotalMediaCount;
                    _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                    final boolean _tmpHasMediaDownloadFailed;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                    _tmpHasMediaDownloadFailed = _tmp != 0;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _tmpPost = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
                    final User _tmpUser;
                    final long _tmpKey_2;
                    _tmpKey_2 = _cursor.getLong(_cursorIndexOfUserId);
                    _tmpUser = _collectionUser.get(_tmpKey_2);
                    final ArrayList<Media> _tmpMediasCollection_1;
                    final long _tmpKey_3;
                    _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                    _tmpMediasCollection_1 = _collectionMedia.get(_tmpKey_3);
                    final ArrayList<Media> _tmpMedias;
                    if(_tmpMediasCollection_1 != null) {
                        _tmpMedias = _tmpMediasCollection_1;
                    } else {
                        _tmpMedias = new ArrayList<Media>();
                    }
                    _item = new PostAndUserWithMedia(_tmpPost,_tmpUser,_tmpMedias);
                    _result.add(_item);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // Like getAllPostWithMedia, but ordered by downloaded_at with the largest value first: values
    // 300, 100 and 200 come back as 300, 200, 100. The relation maps never reorder anything, since
    // the second pass follows the cursor.
    @Override
    public LiveData<List<PostAndUserWithMedia>> getAllDownloadedPostWithMedia() {
        final String _sql = "SELECT * FROM post ORDER BY downloaded_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"User","Media","post"}, true, new Callable<List<PostAndUserWithMedia>>() {
            @Override
            public List<PostAndUserWithMedia> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                        final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                        final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
                        final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
                        final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
                        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                        final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
                        final int _cursorIndexOfTotalMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media_count");
                        final int _cursorIndexOfHasMediaDownloadFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_media_download_failed");
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final LongSparseArray<User> _collectionUser = new LongSparseArray<User>();
                        final LongSparseArray<ArrayList<Media>> _collectionMedia = new LongSparseArray<ArrayList<Media>>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
                            _collectionUser.put(_tmpKey, null);
                            final long _tmpKey_1;
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<Media> _tmpMediasCollection = _collectionMedia.get(_tmpKey_1);
                            if (_tmpMediasCollection == null) {
                                _tmpMediasCollection = new ArrayList<Media>();
                                _collectionMedia.put(_tmpKey_1, _tmpMediasCollection);
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipUserAscomLanbenixInstagramVideoDownloaderModelUser(_collectionUser);
                        __fetchRelationshipMediaAscomLanbenixInstagramVideoDownloaderModelMedia(_collectionMedia);
                        final List<PostAndUserWithMedia> _result = new ArrayList<PostAndUserWithMedia>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PostAndUserWithMedia _item;
                            final Post _tmpPost;
                            final long _tmpUserId;
                            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                            final String _tmpCaption;
                            if (_cursor.isNull(_cursorIndexOfCaption)) {
                                _tmpCaption = null;
                            } else {
                                _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                            }
                            final String _tmpShortCode;
                            if (_cursor.isNull(_cursorIndexOfShortCode)) {
                                _tmpShortCode = null;
                            } else {
                                _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                            }
                            final int _tmpPostType;
                            _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                            final String _tmpThumbnailUrl;
                            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                                _tmpThumbnailUrl = null;
                            } else {
                                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                            }
                            final int _tmpContentType;
                            _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                            final long _tmpDownloadedAt;
                            _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                            final int _tmpTotalMediaCount;
                            _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                            final boolean _tmpHasMediaDownloadFailed;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                            _tmpHasMediaDownloadFailed = _tmp != 0;
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            _tmpPost = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
                            final User _tmpUser;
                            final long _tmpKey_2;
                            _tmpKey_2 = _cursor.getLong(_cursorIndexOfUserId);
                            _tmpUser = _collectionUser.get(_tmpKey_2);
                            final ArrayList<Media> _tmpMediasCollection_1;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                            _tmpMediasCollection_1 = _collectionMedia.get(_tmpKey_3);
                            final ArrayList<Media> _tmpMedias;
                            if(_tmpMediasCollection_1 != null) {
                                _tmpMedias = _tmpMediasCollection_1;
                            } else {
                                _tmpMedias = new ArrayList<Media>();
                            }
                            _item = new PostAndUserWithMedia(_tmpPost,_tmpUser,_tmpMedias);
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Blocking, one-shot version of getAllDownloadedPostWithMedia with the same downloaded_at DESC
    // order. An empty table gives an empty list: the key pass adds nothing, and both fetch methods
    // return at their empty-map check.
    @Override
    public List<PostAndUserWithMedia> getListDownloadedPostWithMedia() {
        final String _sql = "SELECT * FROM post ORDER BY downloaded_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
                final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
                final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
                final int _cursorIndexOfTotalMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media_count");
                final int _cursorIndexOfHasMediaDownloadFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_media_download_failed");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final LongSparseArray<User> _collectionUser = new LongSparseArray<User>();
                final LongSparseArray<ArrayList<Media>> _collectionMedia = new LongSparseArray<ArrayList<Media>>();
                while (_cursor.moveToNext()) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
                    _collectionUser.put(_tmpKey, null);
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<Media> _tmpMediasCollection = _collectionMedia.get(_tmpKey_1);
                    if (_tmpMediasCollection == null) {
                        _tmpMediasCollection = new ArrayList<Media>();
                        _collectionMedia.put(_tmpKey_1, _tmpMediasCollection);
                    }
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipUserAscomLanbenixInstagramVideoDownloaderModelUser(_collectionUser);
                __fetchRelationshipMediaAscomLanbenixInstagramVideoDownloaderModelMedia(_collectionMedia);
                final List<PostAndUserWithMedia> _result = new ArrayList<PostAndUserWithMedia>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final PostAndUserWithMedia _item;
                    final Post _tmpPost;
                    final long _tmpUserId;
                    _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                    final String _tmpCaption;
                    if (_cursor.isNull(_cursorIndexOfCaption)) {
                        _tmpCaption = null;
                    } else {
                        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                    }
                    final String _tmpShortCode;
                    if (_cursor.isNull(_cursorIndexOfShortCode)) {
                        _tmpShortCode = null;
                    } else {
                        _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                    }
                    final int _tmpPostType;
                    _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                    final String _tmpThumbnailUrl;
                    if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                        _tmpThumbnailUrl = null;
                    } else {
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                    }
                    final int _tmpContentType;
                    _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                    final long _tmpDownloadedAt;
                    _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                    final int _tmpTotalMediaCount;
                    _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                    final boolean _tmpHasMediaDownloadFailed;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                    _tmpHasMediaDownloadFailed = _tmp != 0;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _tmpPost = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
                    final User _tmpUser;
                    final long _tmpKey_2;
                    _tmpKey_2 = _cursor.getLong(_cursorIndexOfUserId);
                    _tmpUser = _collectionUser.get(_tmpKey_2);
                    final ArrayList<Media> _tmpMediasCollection_1;
                    final long _tmpKey_3;
                    _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                    _tmpMediasCollection_1 = _collectionMedia.get(_tmpKey_3);
                    final ArrayList<Media> _tmpMedias;
                    if(_tmpMediasCollection_1 != null) {
                        _tmpMedias = _tmpMediasCollection_1;
                    } else {
                        _tmpMedias = new ArrayList<Media>();
                    }
                    _item = new PostAndUserWithMedia(_tmpPost,_tmpUser,_tmpMedias);
                    _result.add(_item);
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // LiveData form of getPostWithMedia that re-runs on any change to User, Media or post. It
    // emits null while no post has this shortCode, then the assembled post once one is inserted.
    @Override
    public LiveData<PostAndUserWithMedia> getPostWithMediaByPostShortCode(final String shortCode) {
        final String _sql = "SELECT * FROM post WHERE shortCode = ?";
        // The shortCode is bound once here, so every re-run of the callable looks up the same
        // code. The statement lives until finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (shortCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, shortCode);
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"User","Media","post"}, true, new Callable<PostAndUserWithMedia>() {
            @Override
            public PostAndUserWithMedia call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                        final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                        final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
                        final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
                        final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
                        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                        final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
                        final int _cursorIndexOfTotalMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media_count");
                        final int _cursorIndexOfHasMediaDownloadFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_media_download_failed");
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final LongSparseArray<User> _collectionUser = new LongSparseArray<User>();
                        final LongSparseArray<ArrayList<Media>> _collectionMedia = new LongSparseArray<ArrayList<Media>>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
                            _collectionUser.put(_tmpKey, null);
                            final long _tmpKey_1;
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<Media> _tmpMediasCollection = _collectionMedia.get(_tmpKey_1);
                            if (_tmpMediasCollection == null) {
                                _tmpMediasCollection = new ArrayList<Media>();
                                _collectionMedia.put(_tmpKey_1, _tmpMediasCollection);
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipUserAscomLanbenixInstagramVideoDownloaderModelUser(_collectionUser);
                        __fetchRelationshipMediaAscomLanbenixInstagramVideoDownloaderModelMedia(_collectionMedia);
                        final PostAndUserWithMedia _result;
                        if (_cursor.moveToFirst()) {
                            final Post _tmpPost;
                            final long _tmpUserId;
                            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                            final String _tmpCaption;
                            if (_cursor.isNull(_cursorIndexOfCaption)) {
                                _tmpCaption = null;
                            } else {
                                _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                            }
                            final String _tmpShortCode;
                            if (_cursor.isNull(_cursorIndexOfShortCode)) {
                                _tmpShortCode = null;
                            } else {
                                _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                            }
                            final int _tmpPostType;
                            _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                            final String _tmpThumbnailUrl;
                            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                                _tmpThumbnailUrl = null;
                            } else {
                                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                            }
                            final int _tmpContentType;
                            _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                            final long _tmpDownloadedAt;
                            _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                            final int _tmpTotalMediaCount;
                            _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                            final boolean _tmpHasMediaDownloadFailed;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                            _tmpHasMediaDownloadFailed = _tmp != 0;
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            _tmpPost = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
                            final User _tmpUser;
                            final long _tmpKey_2;
                            _tmpKey_2 = _cursor.getLong(_cursorIndexOfUserId);
                            _tmpUser = _collectionUser.get(_tmpKey_2);
                            final ArrayList<Media> _tmpMediasCollection_1;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                            _tmpMediasCollection_1 = _collectionMedia.get(_tmpKey_3);
                            final ArrayList<Media> _tmpMedias;
                            if(_tmpMediasCollection_1 != null) {
                                _tmpMedias = _tmpMediasCollection_1;
                            } else {
                                _tmpMedias = new ArrayList<Media>();
                            }
                            _result = new PostAndUserWithMedia(_tmpPost,_tmpUser,_tmpMedias);
                        } else {
                            _result = null;
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Returns the first post found for this user id, or null if there is none. With no ORDER BY,
    // SQLite decides which post comes first when the user has several. No relation is loaded, so
    // no transaction or second pass is needed.
    @Override
    public Post getPostByUserId(final long userId) {
        final String _sql = "SELECT * FROM post WHERE user_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
            final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
            final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
            final int _cursorIndexOfTotalMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media_count");
            final int _cursorIndexOfHasMediaDownloadFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_media_download_failed");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final Post _result;
            // moveToFirst returns false on an empty result, which is the null case.
            if (_cursor.moveToFirst()) {
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final String _tmpCaption;
                if (_cursor.isNull(_cursorIndexOfCaption)) {
                    _tmpCaption = null;
                } else {
                    _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                }
                final String _tmpShortCode;
                if (_cursor.isNull(_cursorIndexOfShortCode)) {
                    _tmpShortCode = null;
                } else {
                    _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                }
                final int _tmpPostType;
                _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                final String _tmpThumbnailUrl;
                if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                    _tmpThumbnailUrl = null;
                } else {
                    _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                }
                final int _tmpContentType;
                _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                final long _tmpDownloadedAt;
                _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                final int _tmpTotalMediaCount;
                _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                final boolean _tmpHasMediaDownloadFailed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                _tmpHasMediaDownloadFailed = _tmp != 0;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Plain Post for a shortCode, without user or media; a null or unknown code gives null. Unlike
    // getPostWithMedia, this single query needs no transaction.
    @Override
    public Post getPostByShortCode(final String shortCode) {
        final String _sql = "SELECT * FROM post WHERE shortCode = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (shortCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, shortCode);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
            final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
            final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
            final int _cursorIndexOfTotalMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media_count");
            final int _cursorIndexOfHasMediaDownloadFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_media_download_failed");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final Post _result;
            if (_cursor.moveToFirst()) {
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final String _tmpCaption;
                if (_cursor.isNull(_cursorIndexOfCaption)) {
                    _tmpCaption = null;
                } else {
                    _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                }
                final String _tmpShortCode;
                if (_cursor.isNull(_cursorIndexOfShortCode)) {
                    _tmpShortCode = null;
                } else {
                    _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                }
                final int _tmpPostType;
                _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                final String _tmpThumbnailUrl;
                if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                    _tmpThumbnailUrl = null;
                } else {
                    _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                }
                final int _tmpContentType;
                _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                final long _tmpDownloadedAt;
                _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                final int _tmpTotalMediaCount;
                _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                final boolean _tmpHasMediaDownloadFailed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                _tmpHasMediaDownloadFailed = _tmp != 0;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Same query and assembly as getPostWithMediaByPostShortCode. It returns LiveData of the post
    // with this shortCode plus its User and Media, and null while none matches.
    @Override
    public LiveData<PostAndUserWithMedia> getPost(final String shortCode) {
        final String _sql = "SELECT * FROM post WHERE shortCode = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (shortCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, shortCode);
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"User","Media","post"}, true, new Callable<PostAndUserWithMedia>() {
            @Override
            public PostAndUserWithMedia call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                        final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                        final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
                        final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
                        final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
                        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                        final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
                        final int _cursorIndexOfTotalMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media_count");
                        final int _cursorIndexOfHasMediaDownloadFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_media_download_failed");
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final LongSparseArray<User> _collectionUser = new LongSparseArray<User>();
                        final LongSparseArray<ArrayList<Media>> _collectionMedia = new LongSparseArray<ArrayList<Media>>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
                            _collectionUser.put(_tmpKey, null);
                            final long _tmpKey_1;
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<Media> _tmpMediasCollection = _collectionMedia.get(_tmpKey_1);
                            if (_tmpMediasCollection == null) {
                                _tmpMediasCollection = new ArrayList<Media>();
                                _collectionMedia.put(_tmpKey_1, _tmpMediasCollection);
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipUserAscomLanbenixInstagramVideoDownloaderModelUser(_collectionUser);
                        __fetchRelationshipMediaAscomLanbenixInstagramVideoDownloaderModelMedia(_collectionMedia);
                        final PostAndUserWithMedia _result;
                        if (_cursor.moveToFirst()) {
                            final Post _tmpPost;
                            final long _tmpUserId;
                            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                            final String _tmpCaption;
                            if (_cursor.isNull(_cursorIndexOfCaption)) {
                                _tmpCaption = null;
                            } else {
                                _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                            }
                            final String _tmpShortCode;
                            if (_cursor.isNull(_cursorIndexOfShortCode)) {
                                _tmpShortCode = null;
                            } else {
                                _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                            }
                            final int _tmpPostType;
                            _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                            final String _tmpThumbnailUrl;
                            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                                _tmpThumbnailUrl = null;
                            } else {
                                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                            }
                            final int _tmpContentType;
                            _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                            final long _tmpDownloadedAt;
                            _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                            final int _tmpTotalMediaCount;
                            _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                            final boolean _tmpHasMediaDownloadFailed;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                            _tmpHasMediaDownloadFailed = _tmp != 0;
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            _tmpPost = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
                            final User _tmpUser;
                            final long _tmpKey_2;
                            _tmpKey_2 = _cursor.getLong(_cursorIndexOfUserId);
                            _tmpUser = _collectionUser.get(_tmpKey_2);
                            final ArrayList<Media> _tmpMediasCollection_1;
                            final long _tmpKey_3;
                            _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                            _tmpMediasCollection_1 = _collectionMedia.get(_tmpKey_3);
                            final ArrayList<Media> _tmpMedias;
                            if(_tmpMediasCollection_1 != null) {
                                _tmpMedias = _tmpMediasCollection_1;
                            } else {
                                _tmpMedias = new ArrayList<Media>();
                            }
                            _result = new PostAndUserWithMedia(_tmpPost,_tmpUser,_tmpMedias);
                        } else {
                            _result = null;
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Joins post to user and keeps rows whose post.content_type is 2 or 3 and whose user_name
    // equals the argument, returning that user's columns once per matching post. The first row
    // becomes a User. The user's posts, each with its Media, are attached through a nested fetch,
    // and the result is null when nothing matches. The LiveData re-runs on changes to Media, Post
    // or user, since each of them feeds the result.
    @Override
    public LiveData<UserWithPostAndMedia> getAllPostIsStoriesByUser(final String userName) {
        final String _sql = "SELECT user.* FROM post INNER JOIN user ON post.user_id = user.id WHERE post.content_type IN (2,3) AND user.user_name = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userName);
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"Media","Post","post","user"}, true, new Callable<UserWithPostAndMedia>() {
            @Override
            public UserWithPostAndMedia call() throws Exception {
                // One transaction spans the joined query and both nested relation queries beneath
                // it.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        // Only user columns are selected, so user_id and id here are the User
                        // row's own columns, not the post's.
                        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
                        final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
                        final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                        final int _cursorIndexOfLastVisitedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_visited_time");
                        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                        // Keyed by the user's id, collected from every joined row. Each matching
                        // post repeats the same user row, so several matching posts by one user
                        // still give a single key.
                        final LongSparseArray<ArrayList<PostWithMedias>> _collectionPosts = new LongSparseArray<ArrayList<PostWithMedias>>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<PostWithMedias> _tmpPostsCollection = _collectionPosts.get(_tmpKey);
                            if (_tmpPostsCollection == null) {
                                _tmpPostsCollection = new ArrayList<PostWithMedias>();
                                _collectionPosts.put(_tmpKey, _tmpPostsCollection);
                            }
                        }
                        _cursor.moveToPosition(-1);
                        // Fills each user's list with PostWithMedias by querying Post on user_id,
                        // then Media for those posts, all inside this transaction.
                        __fetchRelationshipPostWithMediasAscomLanbenixInstagramVideoDownloaderModelPostWithMedias(_collectionPosts);
                        final UserWithPostAndMedia _result;
                        if (_cursor.moveToFirst()) {
                            final User _tmpUser;
                            final long _tmpUserId;
                            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final String _tmpUserName;
                            if (_cursor.isNull(_cursorIndexOfUserName)) {
                                _tmpUserName = null;
                            } else {
                                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                            }
                            final String _tmpFullName;
                            if (_cursor.isNull(_cursorIndexOfFullName)) {
                                _tmpFullName = null;
                            } else {
                                _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_cursorIndexOfAvatar)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                            }
                            final long _tmpLastVisitedTime;
                            _tmpLastVisitedTime = _cursor.getLong(_cursorIndexOfLastVisitedTime);
                            final boolean _tmpIsFavorite;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
                            _tmpIsFavorite = _tmp != 0;
                            // User's constructor takes user_name first and id last, an order
                            // unlike the SELECT's. The cursor indices above are looked up by name,
                            // so only this argument order has to match the constructor.
                            _tmpUser = new User(_tmpUserName,_tmpUserId,_tmpFullName,_tmpAvatar,_tmpLastVisitedTime,_tmpIsFavorite,_tmpId);
                            final ArrayList<PostWithMedias> _tmpPostsCollection_1;
                            final long _tmpKey_1;
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            _tmpPostsCollection_1 = _collectionPosts.get(_tmpKey_1);
                            final ArrayList<PostWithMedias> _tmpPosts;
                            if(_tmpPostsCollection_1 != null) {
                                _tmpPosts = _tmpPostsCollection_1;
                            } else {
                                _tmpPosts = new ArrayList<PostWithMedias>();
                            }
                            // The posts list is whatever the fetch found for this user id. It is
                            // an empty list, never null, when none were found.
                            _result = new UserWithPostAndMedia(_tmpUser,_tmpPosts);
                        } else {
                            _result = null;
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Blocking read like getAllPostIsStoriesByUser, but it filters on post.content_type != 1
    // instead of IN (2,3). The outer query selects the user, and the attached posts come from the
    // nested fetch. Returns null when no row matches both the name and the filter.
    @Override
    public UserWithPostAndMedia getAllStoriesByUser(final String userName) {
        final String _sql = "SELECT user.* FROM post INNER JOIN user ON post.user_id = user.id WHERE post.content_type != 1 AND user.user_name = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userName);
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
                final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
                final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                final int _cursorIndexOfLastVisitedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_visited_time");
                final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                final LongSparseArray<ArrayList<PostWithMedias>> _collectionPosts = new LongSparseArray<ArrayList<PostWithMedias>>();
                while (_cursor.moveToNext()) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<PostWithMedias> _tmpPostsCollection = _collectionPosts.get(_tmpKey);
                    if (_tmpPostsCollection == null) {
                        _tmpPostsCollection = new ArrayList<PostWithMedias>();
                        _collectionPosts.put(_tmpKey, _tmpPostsCollection);
                    }
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipPostWithMediasAscomLanbenixInstagramVideoDownloaderModelPostWithMedias(_collectionPosts);
                final UserWithPostAndMedia _result;
                if (_cursor.moveToFirst()) {
                    final User _tmpUser;
                    final long _tmpUserId;
                    _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpUserName;
                    if (_cursor.isNull(_cursorIndexOfUserName)) {
                        _tmpUserName = null;
                    } else {
                        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                    }
                    final String _tmpFullName;
                    if (_cursor.isNull(_cursorIndexOfFullName)) {
                        _tmpFullName = null;
                    } else {
                        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
                    }
                    final String _tmpAvatar;
                    if (_cursor.isNull(_cursorIndexOfAvatar)) {
                        _tmpAvatar = null;
                    } else {
                        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                    }
                    final long _tmpLastVisitedTime;
                    _tmpLastVisitedTime = _cursor.getLong(_cursorIndexOfLastVisitedTime);
                    final boolean _tmpIsFavorite;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
                    _tmpIsFavorite = _tmp != 0;
                    _tmpUser = new User(_tmpUserName,_tmpUserId,_tmpFullName,_tmpAvatar,_tmpLastVisitedTime,_tmpIsFavorite,_tmpId);
                    final ArrayList<PostWithMedias> _tmpPostsCollection_1;
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    _tmpPostsCollection_1 = _collectionPosts.get(_tmpKey_1);
                    final ArrayList<PostWithMedias> _tmpPosts;
                    if(_tmpPostsCollection_1 != null) {
                        _tmpPosts = _tmpPostsCollection_1;
                    } else {
                        _tmpPosts = new ArrayList<PostWithMedias>();
                    }
                    _result = new UserWithPostAndMedia(_tmpUser,_tmpPosts);
                } else {
                    _result = null;
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // SELECT EXISTS yields one row holding 1 or 0 in column 0, so reading column 0 gives the
    // answer directly without mapping any Post.
    @Override
    public boolean isPostExist(final long postId) {
        final String _sql = "SELECT EXISTS(SELECT * FROM post WHERE id = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, postId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // PagingSource over posts, largest downloaded_at first. LimitOffsetPagingSource applies LIMIT
    // and OFFSET for each page and invalidates itself when User or post changes. Each page
    // therefore costs one post query plus one User IN query for that page's users.
    @Override
    public PagingSource<Integer, PostWithUser> getPagingPost() {
        final String _sql = "SELECT * FROM post ORDER BY downloaded_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table names after __db are the ones whose changes invalidate this source. The
        // statement is handed over whole, and the source adds paging bounds per load.
        return new LimitOffsetPagingSource<PostWithUser>(_statement, __db, "User","post") {
            // Converts one page's cursor. Users are fetched per page, so a user whose posts span
            // two pages is loaded once for each page.
            @Override
            protected List<PostWithUser> convertRows(final Cursor _cursor) {
                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
                final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
                final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
                final int _cursorIndexOfTotalMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media_count");
                final int _cursorIndexOfHasMediaDownloadFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_media_download_failed");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final LongSparseArray<User> _collectionUser = new LongSparseArray<User>();
                while (_cursor.moveToNext()) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
                    _collectionUser.put(_tmpKey, null);
                }
                // Relations are resolved inside convertRows with the same rewind-and-second-pass
                // scheme as the list reads.
                _cursor.moveToPosition(-1);
                __fetchRelationshipUserAscomLanbenixInstagramVideoDownloaderModelUser(_collectionUser);
                final List<PostWithUser> _result = new ArrayList<PostWithUser>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final PostWithUser _item;
                    final Post _tmpPost;
                    final long _tmpUserId;
                    _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                    final String _tmpCaption;
                    if (_cursor.isNull(_cursorIndexOfCaption)) {
                        _tmpCaption = null;
                    } else {
                        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                    }
                    final String _tmpShortCode;
                    if (_cursor.isNull(_cursorIndexOfShortCode)) {
                        _tmpShortCode = null;
                    } else {
                        _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                    }
                    final int _tmpPostType;
                    _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                    final String _tmpThumbnailUrl;
                    if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                        _tmpThumbnailUrl = null;
                    } else {
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                    }
                    final int _tmpContentType;
                    _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                    final long _tmpDownloadedAt;
                    _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                    final int _tmpTotalMediaCount;
                    _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                    final boolean _tmpHasMediaDownloadFailed;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                    _tmpHasMediaDownloadFailed = _tmp != 0;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _tmpPost = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
                    final User _tmpUser;
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfUserId);
                    // A user_id with no User row yields a PostWithUser whose user is null.
                    _tmpUser = _collectionUser.get(_tmpKey_1);
                    _item = new PostWithUser(_tmpPost,_tmpUser);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    // Posts joined with their user and sorted by user_name from Z to A. This source also watches
    // the user table for invalidation, since the sort key lives there. Posts whose users share a
    // name keep SQLite's order among themselves.
    @Override
    public PagingSource<Integer, PostWithUser> getPagingPostByNameDesc() {
        final String _sql = "SELECT * FROM post INNER JOIN user ON post.user_id = user.id ORDER BY user_name DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new LimitOffsetPagingSource<PostWithUser>(_statement, __db, "User","post","user") {
            @Override
            protected List<PostWithUser> convertRows(final Cursor _cursor) {
                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
                final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
                final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
                final int _cursorIndexOfTotalMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media_count");
                final int _cursorIndexOfHasMediaDownloadFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_media_download_failed");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final LongSparseArray<User> _collectionUser = new LongSparseArray<User>();
                while (_cursor.moveToNext()) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
                    _collectionUser.put(_tmpKey, null);
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipUserAscomLanbenixInstagramVideoDownloaderModelUser(_collectionUser);
                final List<PostWithUser> _result = new ArrayList<PostWithUser>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final PostWithUser _item;
                    final Post _tmpPost;
                    final long _tmpUserId;
                    _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                    final String _tmpCaption;
                    if (_cursor.isNull(_cursorIndexOfCaption)) {
                        _tmpCaption = null;
                    } else {
                        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                    }
                    final String _tmpShortCode;
                    if (_cursor.isNull(_cursorIndexOfShortCode)) {
                        _tmpShortCode = null;
                    } else {
                        _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                    }
                    final int _tmpPostType;
                    _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                    final String _tmpThumbnailUrl;
                    if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                        _tmpThumbnailUrl = null;
                    } else {
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                    }
                    final int _tmpContentType;
                    _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                    final long _tmpDownloadedAt;
                    _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                    final int _tmpTotalMediaCount;
                    _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                    final boolean _tmpHasMediaDownloadFailed;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                    _tmpHasMediaDownloadFailed = _tmp != 0;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _tmpPost = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
                    final User _tmpUser;
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfUserId);
                    _tmpUser = _collectionUser.get(_tmpKey_1);
                    _item = new PostWithUser(_tmpPost,_tmpUser);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    // Same as getPagingPostByNameDesc but with user_name ascending, A before Z; only the ORDER BY
    // differs.
    @Override
    public PagingSource<Integer, PostWithUser> getPagingPostByNameAsc() {
        final String _sql = "SELECT * FROM post INNER JOIN user ON post.user_id = user.id ORDER BY user_name ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new LimitOffsetPagingSource<PostWithUser>(_statement, __db, "User","post","user") {
            @Override
            protected List<PostWithUser> convertRows(final Cursor _cursor) {
                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
                final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
                final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
                final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
                final int _cursorIndexOfTotalMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media_count");
                final int _cursorIndexOfHasMediaDownloadFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_media_download_failed");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final LongSparseArray<User> _collectionUser = new LongSparseArray<User>();
                while (_cursor.moveToNext()) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
                    _collectionUser.put(_tmpKey, null);
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipUserAscomLanbenixInstagramVideoDownloaderModelUser(_collectionUser);
                final List<PostWithUser> _result = new ArrayList<PostWithUser>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final PostWithUser _item;
                    final Post _tmpPost;
                    final long _tmpUserId;
                    _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                    final String _tmpCaption;
                    if (_cursor.isNull(_cursorIndexOfCaption)) {
                        _tmpCaption = null;
                    } else {
                        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                    }
                    final String _tmpShortCode;
                    if (_cursor.isNull(_cursorIndexOfShortCode)) {
                        _tmpShortCode = null;
                    } else {
                        _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                    }
                    final int _tmpPostType;
                    _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                    final String _tmpThumbnailUrl;
                    if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                        _tmpThumbnailUrl = null;
                    } else {
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                    }
                    final int _tmpContentType;
                    _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                    final long _tmpDownloadedAt;
                    _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                    final int _tmpTotalMediaCount;
                    _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                    final boolean _tmpHasMediaDownloadFailed;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                    _tmpHasMediaDownloadFailed = _tmp != 0;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _tmpPost = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
                    final User _tmpUser;
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfUserId);
                    _tmpUser = _collectionUser.get(_tmpKey_1);
                    _item = new PostWithUser(_tmpPost,_tmpUser);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    // Reports the type converters this DAO needs. It uses none, so the list is empty.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Fills a map of user id to User. Keys come in with null values. Each key found in User by id
    // gets its User, and keys with no matching row stay null.
    private void __fetchRelationshipUserAscomLanbenixInstagramVideoDownloaderModelUser(
            final LongSparseArray<User> _map) {
        // Reached with an empty map when the outer query found no rows. Returning here avoids
        // building SQL with an empty IN list.
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query's bind parameters: fetch in batches.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Splits the keys into chunks of at most the bind limit and recurses on each. With a
            // limit of 999, 2,000 keys run as chunks of 999, 999 and 2. Each recursive call has
            // few enough keys to take the direct path below.
            LongSparseArray<User> _tmpInnerMap = new LongSparseArray<User>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipUserAscomLanbenixInstagramVideoDownloaderModelUser(_tmpInnerMap);
                    // The chunk is a separate map whose values started as null, so its found users
                    // are copied back into _map. The Media and post fetchers skip this step
                    // because their chunks share the caller's list objects.
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<User>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Flushes the last partial chunk. If the key count is an exact multiple of the limit,
            // _tmpIndex is 0 here and nothing remains to send.
            if (_tmpIndex > 0) {
                __fetchRelationshipUserAscomLanbenixInstagramVideoDownloaderModelUser(_tmpInnerMap);
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Builds SELECT … WHERE id IN (?,?,?) with one placeholder per key; keys 7, 9 and 12 give
        // three placeholders.
        _stringBuilder.append("SELECT `user_name`,`user_id`,`full_name`,`avatar`,`last_visited_time`,`is_favorite`,`id` FROM `User` WHERE `id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds keys in LongSparseArray order, which is ascending, at positions 1 to n to match
        // the placeholders.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The cursor is read once, so no copy is requested. On the calling thread this query joins
        // whatever transaction the caller has open.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
            // If the result lacks an id column, the map is left as it was, with every user still
            // null.
            if (_itemKeyIndex == -1) {
                return;
            }
            // These fixed positions mirror the SELECT list built above, user_name at 0 through id
            // at 6. Changing that column list means changing these numbers too.
            final int _cursorIndexOfUserName = 0;
            final int _cursorIndexOfUserId = 1;
            final int _cursorIndexOfFullName = 2;
            final int _cursorIndexOfAvatar = 3;
            final int _cursorIndexOfLastVisitedTime = 4;
            final int _cursorIndexOfIsFavorite = 5;
            final int _cursorIndexOfId = 6;
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Skips rows for ids that were not asked for. For the others, the null placeholder
                // is then overwritten with the built User.
                if (_map.containsKey(_tmpKey)) {
                    final User _item_1;
                    final String _tmpUserName;
                    if (_cursor.isNull(_cursorIndexOfUserName)) {
                        _tmpUserName = null;
                    } else {
                        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                    }
                    final long _tmpUserId;
                    _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                    final String _tmpFullName;
                    if (_cursor.isNull(_cursorIndexOfFullName)) {
                        _tmpFullName = null;
                    } else {
                        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
                    }
                    final String _tmpAvatar;
                    if (_cursor.isNull(_cursorIndexOfAvatar)) {
                        _tmpAvatar = null;
                    } else {
                        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                    }
                    final long _tmpLastVisitedTime;
                    _tmpLastVisitedTime = _cursor.getLong(_cursorIndexOfLastVisitedTime);
                    final boolean _tmpIsFavorite;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
                    _tmpIsFavorite = _tmp != 0;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _item_1 = new User(_tmpUserName,_tmpUserId,_tmpFullName,_tmpAvatar,_tmpLastVisitedTime,_tmpIsFavorite,_tmpId);
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Fills each post id's list with its Media rows, matched on post_id. The lists already exist
    // in the map, so rows are appended in place, and callers holding the same lists see the
    // results. Post ids with no media keep their empty list.
    private void __fetchRelationshipMediaAscomLanbenixInstagramVideoDownloaderModelMedia(
            final LongSparseArray<ArrayList<Media>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query's bind parameters: fetch in batches.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<ArrayList<Media>> _tmpInnerMap = new LongSparseArray<ArrayList<Media>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // The chunk stores the caller's own list objects. Media appended during the
                // recursive call therefore land in _map's lists, and no copy back is needed.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipMediaAscomLanbenixInstagramVideoDownloaderModelMedia(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<Media>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipMediaAscomLanbenixInstagramVideoDownloaderModelMedia(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // One query covers every post in this batch: SELECT … FROM Media WHERE post_id IN (?,…),
        // with one placeholder per post id.
        _stringBuilder.append("SELECT `post_id`,`file_path`,`media_type`,`source_url`,`thumbnail_url`,`media_id`,`is_extracted`,`id` FROM `Media` WHERE `post_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "post_id");
            // A missing post_id column leaves every list as it was, empty.
            if (_itemKeyIndex == -1) {
                return;
            }
            // These positions follow the SELECT list above, post_id at 0 through id at 7.
            final int _cursorIndexOfPostId = 0;
            final int _cursorIndexOfFilePath = 1;
            final int _cursorIndexOfMediaType = 2;
            final int _cursorIndexOfSourceUrl = 3;
            final int _cursorIndexOfThumbnailUrl = 4;
            final int _cursorIndexOfMediaId = 5;
            final int _cursorIndexOfIsExtracted = 6;
            final int _cursorIndexOfId = 7;
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // A null list means the row's post id was not requested, so the row is ignored.
                // Several Media rows for one post append to the same list in cursor order, since
                // the query has no ORDER BY.
                ArrayList<Media> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final Media _item_1;
                    final long _tmpPostId;
                    _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
                    final String _tmpFilePath;
                    if (_cursor.isNull(_cursorIndexOfFilePath)) {
                        _tmpFilePath = null;
                    } else {
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                    }
                    final int _tmpMediaType;
                    _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
                    final String _tmpSourceUrl;
                    if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
                        _tmpSourceUrl = null;
                    } else {
                        _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
                    }
                    final String _tmpThumbnailUrl;
                    if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                        _tmpThumbnailUrl = null;
                    } else {
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                    }
                    final String _tmpMediaId;
                    if (_cursor.isNull(_cursorIndexOfMediaId)) {
                        _tmpMediaId = null;
                    } else {
                        _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
                    }
                    final boolean _tmpIsExtracted;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfIsExtracted);
                    _tmpIsExtracted = _tmp != 0;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    // Media's constructor takes post_id first and id last, the same order as the
                    // SELECT list.
                    _item_1 = new Media(_tmpPostId,_tmpFilePath,_tmpMediaType,_tmpSourceUrl,_tmpThumbnailUrl,_tmpMediaId,_tmpIsExtracted,_tmpId);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Fills each user id's list with that user's posts, each paired with its Media, so one call
    // loads two levels: posts by user_id, then media by post id. As in the Media fetcher, the
    // lists are the caller's own and are appended in place, which is why the chunked path needs no
    // copy back.
    private void __fetchRelationshipPostWithMediasAscomLanbenixInstagramVideoDownloaderModelPostWithMedias(
            final LongSparseArray<ArrayList<PostWithMedias>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query's bind parameters: fetch in batches.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<ArrayList<PostWithMedias>> _tmpInnerMap = new LongSparseArray<ArrayList<PostWithMedias>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // A full chunk is sent at once and a new empty map is started. The old chunk's
                // lists are still referenced from _map, so nothing fetched is lost.
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipPostWithMediasAscomLanbenixInstagramVideoDownloaderModelPostWithMedias(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<PostWithMedias>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipPostWithMediasAscomLanbenixInstagramVideoDownloaderModelPostWithMedias(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `user_id`,`caption`,`shortCode`,`post_type`,`thumbnail_url`,`content_type`,`downloaded_at`,`total_media_count`,`has_media_download_failed`,`id` FROM `Post` WHERE `user_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // maybeCopy is true because this cursor is walked twice, around the nested Media fetch,
        // just as in the top-level relation reads.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "user_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfUserId = 0;
            final int _cursorIndexOfCaption = 1;
            final int _cursorIndexOfShortCode = 2;
            final int _cursorIndexOfPostType = 3;
            final int _cursorIndexOfThumbnailUrl = 4;
            final int _cursorIndexOfContentType = 5;
            final int _cursorIndexOfDownloadedAt = 6;
            final int _cursorIndexOfTotalMediaCount = 7;
            final int _cursorIndexOfHasMediaDownloadFailed = 8;
            final int _cursorIndexOfId = 9;
            // Key pass over the posts: it registers each post id with an empty list for the nested
            // Media fetch to fill. Posts 3 and 8 become keys {3, 8} and one Media query with two
            // placeholders.
            final LongSparseArray<ArrayList<Media>> _collectionMedia = new LongSparseArray<ArrayList<Media>>();
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<Media> _tmpMediasCollection = _collectionMedia.get(_tmpKey);
                if (_tmpMediasCollection == null) {
                    _tmpMediasCollection = new ArrayList<Media>();
                    _collectionMedia.put(_tmpKey, _tmpMediasCollection);
                }
            }
            // Rewinds so that the second pass revisits every post row from the start.
            _cursor.moveToPosition(-1);
            __fetchRelationshipMediaAscomLanbenixInstagramVideoDownloaderModelMedia(_collectionMedia);
            while (_cursor.moveToNext()) {
                final long _tmpKey_1;
                // The second pass groups by owner: _itemKeyIndex points at user_id, so each post
                // is added to the list for its user.
                _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
                ArrayList<PostWithMedias> _tmpRelation = _map.get(_tmpKey_1);
                if (_tmpRelation != null) {
                    final PostWithMedias _item_1;
                    final Post _tmpPost;
                    final long _tmpUserId;
                    _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                    final String _tmpCaption;
                    if (_cursor.isNull(_cursorIndexOfCaption)) {
                        _tmpCaption = null;
                    } else {
                        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                    }
                    final String _tmpShortCode;
                    if (_cursor.isNull(_cursorIndexOfShortCode)) {
                        _tmpShortCode = null;
                    } else {
                        _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                    }
                    final int _tmpPostType;
                    _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                    final String _tmpThumbnailUrl;
                    if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                        _tmpThumbnailUrl = null;
                    } else {
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                    }
                    final int _tmpContentType;
                    _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                    final long _tmpDownloadedAt;
                    _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
                    final int _tmpTotalMediaCount;
                    _tmpTotalMediaCount = _cursor.getInt(_cursorIndexOfTotalMediaCount);
                    final boolean _tmpHasMediaDownloadFailed;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfHasMediaDownloadFailed);
                    _tmpHasMediaDownloadFailed = _tmp != 0;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _tmpPost = new Post(_tmpUserId,_tmpCaption,_tmpShortCode,_tmpPostType,_tmpThumbnailUrl,_tmpContentType,_tmpDownloadedAt,_tmpTotalMediaCount,_tmpHasMediaDownloadFailed,_tmpId);
                    final ArrayList<Media> _tmpMediasCollection_1;
                    final long _tmpKey_2;
                    _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                    // This post's media are looked up by its own id, in the map filled by the
                    // nested fetch above.
                    _tmpMediasCollection_1 = _collectionMedia.get(_tmpKey_2);
                    final ArrayList<Media> _tmpMedias;
                    if(_tmpMediasCollection_1 != null) {
                        _tmpMedias = _tmpMediasCollection_1;
                    } else {
                        _tmpMedias = new ArrayList<Media>();
                    }
                    _item_1 = new PostWithMedias(_tmpPost,_tmpMedias);
                    // Appends to the caller's list for that user, so a user with posts 3 and 8
                    // ends with two PostWithMedias in cursor order.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
