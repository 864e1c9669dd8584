/*
 * Synchronises one model type between the app's content provider and Parse. Push methods read
 * local rows from cursors, convert them with the Source's mapper and save them with
 * ParseObject.saveAll. Pull methods run Parse queries and then insert, update or delete the
 * matching local rows. Every URI, mapper, DAO, query and type name comes from the single Source,
 * and every write goes through uriFor so it carries the sync-adapter flag. Each sync method
 * receives a CountDownLatch that it either counts down at once through checkEnabled or hands to
 * its pipeline, and it reports item counts to the SyncCallback along with the type name.
 */
package com.telvonia.sync.batch;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import com.telvonia.models.local.AbstractModel;
import com.telvonia.models.parse.AbstractParseObject;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.sync.hilo.HiLoAllocator;
import com.telvonia.sync.progress.SyncCallback;
import com.telvonia.utils.AppSettings;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.LoggingObserver;
import com.telvonia.utils.db.RetailDBContentProvider;
import com.telvonia.utils.db.RetailSchema;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.SyncHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class SyncExecutor<M extends AbstractModel, P extends AbstractParseObject> implements ParseTableConstants {

  /**
   * Supplies the URI, mapper, DAO, queries and type name for every operation below, so one
   * executor serves exactly one model type.
   */
  private Source<M, P> source;

  public SyncExecutor(Source<M, P> source) {
    this.source = source;
  }

  /**
   * Adds to SyncContext the two local lookups used here: existsLocally guards inserts against id
   * collisions, and getById lets isUnsynced recheck the stored row.
   */
  public interface Source<M extends AbstractModel, P extends AbstractParseObject> extends SyncContext<M, P> {

    boolean existsLocally(long id);

    M getById(long id);
  }

  /**
   * Builds the selection "column in (...)" with one placeholder per entry of in, so the values go
   * in as bound arguments rather than being pasted into the SQL.
   */
  public void deleteWhereIn(String column, String[] in, boolean createdBySyncAdapter) {
    String idPlaceholder = column + " in (" + SyncHelper.buildPlaceholders(in.length) + ")";
    deleteWhere(idPlaceholder, in, createdBySyncAdapter);
  }

  /**
   * The flag only changes the URI through uriFor, so the provider can see whether a delete came
   * from sync or from a local edit.
   */
  public void deleteWhere(String where, String[] args, boolean createdBySyncAdapter) {
    GlobalController.getAppContext().getContentResolver().delete(uriFor(createdBySyncAdapter), where, args);
  }

  /**
   * Sends the shift request as an update on the provider's shift-position URI. The type, flag and
   * count travel as URI parameters and the selection args carry startId then position, so the
   * provider's handler must read them in that order.
   */
  private void shiftPosition(String type, long startId, long position, boolean createdBySyncAdapter, int count) {
    Uri updateUri = ContentUris.withAppendedId(RetailDBContentProvider.SHIFT_POSITION_URI, 199);
    GlobalController.getAppContext().getContentResolver().update(
            AppUtils.withShiftParams(updateUri, type, createdBySyncAdapter, count),
            null,
            null,
            new String[]{String.valueOf(startId), String.valueOf(position)}
    );
  }

  /**
   * Every content-resolver call in this class builds its target through here, so the sync-adapter
   * flag is always attached to the source URI.
   */
  private Uri uriFor(boolean createdBySyncAdapter) {
    return AppUtils.withSyncAdapterFlag(source.getUri(), createdBySyncAdapter);
  }

  /**
   * Returns true only when neither the cursor's model nor the row now stored under the same _id
   * has an objectId. The database recheck stops a row that saveRemote has already written back
   * from being pushed a second time. A row that has since been deleted, so that getById returns
   * null, still counts as unsynced.
   */
  private boolean isUnsynced(M localModel) {
    M fromDb = source.getById(localModel.getId());
    return localModel.getObjectId() == null &&
            (fromDb == null || fromDb.getObjectId() == null);
  }

  private boolean hasObjectId(M localModel) {
    return localModel.getObjectId() != null;
  }

  private boolean hasServerId(M localModel) {
    return localModel.getObjectId() != null;
  }

  /**
   * The mapper is called with a third argument of true here and false in updateRow. The _id it
   * produces must not exist locally, or an IllegalStateException is thrown whose message includes
   * the HiLo allocator state for the type. The method returns the id parsed from the URI that
   * insert returns.
   */
  private long insertRow(M model, boolean createdBySyncAdapter) {
    ContentValues contentValues = source.getMapper().toContentValues(model, createdBySyncAdapter, true);
    if (source.existsLocally(contentValues.getAsLong("_id"))) {
      throw new IllegalStateException(
              "item with same id is existing hilo : " + HiLoAllocator.getInstance(source.getTypeName()).describe() +
                      ", id : " + contentValues.getAsLong("_id") + ", objectId : " + contentValues.getAsString(RetailSchema.objectIdColumn)
      );
    }
    return ContentUris.parseId(GlobalController.getAppContext().getContentResolver().insert(uriFor(createdBySyncAdapter), contentValues));
  }

  public void saveLocal(M model) {
    updateRow(model, false);
  }

  /**
   * Converts the Parse object back to a local model and updates it by its local _id with the sync
   * flag set. pushNew relies on this to store the objectId that saveAll assigned.
   */
  private void saveRemote(P parseObject) {
    updateRow(source.getMapper().toLocalModel(parseObject), true);
  }

  /**
   * Matches the row on the local _id, never on objectId, so the model's id must already be
   * correct.
   */
  private void updateRow(M localModel, boolean createdBySyncAdapter) {
    String[] args = {String.valueOf(localModel.getId())};
    ContentValues contentValues = source.getMapper().toContentValues(localModel, createdBySyncAdapter, false);
    GlobalController.getAppContext().getContentResolver().update(uriFor(createdBySyncAdapter), contentValues, "_id=?", args);
  }

  /**
   * A row that was never pushed has no objectId and can only be found by _id. Otherwise it is
   * matched through idWhereClause from ParseTableConstants, with the objectId bound as the
   * argument.
   */
  public final void deleteRow(M localModel, boolean createdBySyncAdapter) {
    if (localModel.getObjectId() == null) {
      GlobalController.getAppContext().getContentResolver().delete(uriFor(createdBySyncAdapter), "_id=?", new String[]{String.valueOf(localModel.getId())});
    } else {
      GlobalController.getAppContext().getContentResolver().delete(uriFor(createdBySyncAdapter), idWhereClause, new String[]{localModel.getObjectId()});
    }
  }

  public long insertLocal(M localModel) {
    return insertRow(localModel, false);
  }

  /**
   * Skips Parse objects whose local id already exists, so pulling the same object again never
   * reaches the IllegalStateException in insertRow.
   */
  public void insertIfAbsent(P remoteModel) {
    if (!source.existsLocally(remoteModel.getLocalId())) {
      insertRow(source.getMapper().toLocalModel(remoteModel), true);
    }
  }

  /**
   * First runs shiftDuplicates for sync-created rows and for local rows, then checks local rows
   * against sync-created rows for equal positions. The latch is handed to LatchReleaseOnDone. The
   * offset is the sum of what DataUtils.firstId and lastId return for the sync-created list; if
   * they returned 10 and 25, the clashing local row would be shifted by 35.
   */
  void resetPositions(CountDownLatch latch) {
    if (!checkEnabled(latch)) return;
    Completable.concatArray(shiftDuplicates(true), shiftDuplicates(false))
            .doFinally(LatchReleaseOnDone.create(latch))
            .doOnComplete(() -> {
              List<M> duplicateModels = source.getDao().loadAll(true);
              List<M> newModels = source.getDao().loadAll(false);
              long startId = DataUtils.firstId(duplicateModels);
              long offset = startId + DataUtils.lastId(duplicateModels);
              // only the first position clash is shifted
              outer:
              for (M duplicateModel : duplicateModels) {
                for (M newModel : newModels) {
                  if (newModel.getPosition() == duplicateModel.getPosition()) {
                    // Shifts the local row (flag false) starting at its own id and position, so
                    // the sync-created row keeps the contested position.
                    shiftPosition(source.getTypeName(), newModel.getId(), newModel.getPosition(), false, (int) offset);
                    break outer;
                  }
                }
              }
            }).subscribe();
  }

  /**
   * Compares each row only with the row just before it in the order loadAll returns. For example,
   * rows with ids 5, 6 and 7 at positions 1, 2 and 2 produce shiftPosition(type, 6, 2, flag, 1)
   * when row 7 is reached. Duplicates are therefore found only when the rows arrive ordered by
   * position. The returned count is the number of shifts requested.
   */
  private Completable shiftDuplicates(final boolean createdBySyncAdapter) {
    return Observable.just(createdBySyncAdapter)
            .subscribeOn(Schedulers.io())
            .map(flag -> source.getDao().loadAll(flag)).map(sources -> {
              long startId = 0, position = 0;
              int count = 0;
              for (M localModel : sources) {
                if (localModel.getPosition() == position) {
                  shiftPosition(source.getTypeName(), startId, position, createdBySyncAdapter, 1);
                  ++count;
                }
                startId = localModel.getId();
                position = localModel.getPosition();
              }
              return count;
            }).toList().ignoreElement();
  }

  /**
   * When sync is disabled, counts the latch down once so the thread waiting on it is not left
   * blocked, and returns false so the caller skips its pipeline.
   */
  private boolean checkEnabled(CountDownLatch latch) {
    if (!AppSettings.isSyncEnabled()) {
      latch.countDown();
    }
    return AppSettings.isSyncEnabled();
  }

  /**
   * For each cursor, and only while the config allows pushing, collects rows that isUnsynced
   * reports and copies each into a Parse object with no existing target. All of them are saved in
   * one saveAll, and each saved object is then written back locally so the row records the
   * objectId Parse assigned. The callback receives the count of items per cursor.
   */
  void pushNew(final SyncCallback callback, final CountDownLatch latch, final Cursor... cursors) {
    if (!checkEnabled(latch)) return;
    Observable.fromArray(cursors).subscribeOn(Schedulers.io()).filter((Predicate<Cursor>) (cursor) -> {
              boolean allowed = AppSettings.getConfig().isPushAllowed();
              if (!allowed && cursor != null) {
                cursor.close();
              }
              return allowed;
            })
            .doFinally(LatchReleaseOnError.create(latch)).map(cursor -> {
              List<P> parseObjects = new ArrayList<>();
              try {
                if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
                  do {
                    M localModel = source.getMapper().readCursor(cursor);
                    if (isUnsynced(localModel)) {
                      P parseObject = source.getMapper().copyIntoParse(localModel, null);
                      parseObjects.add(parseObject);
                    }
                  } while (cursor.moveToNext());
                }
              } finally {
                if (cursor != null) {
                  cursor.close();
                }
              }
              return parseObjects;
            }).map(parseObjects -> {
              // An empty batch skips the network call entirely, and the empty list flows on to a
              // count of zero.
              if (DataUtils.isNotEmpty(parseObjects)) {
                ParseObject.saveAll(parseObjects);
              }
              return parseObjects;
            }).flatMap((io.reactivex.functions.Function<List<P>, Observable<P>>) (parses) -> Observable.fromIterable(parses)).doOnNext(parseObject -> {
              this.saveRemote(parseObject);
            }).toList().map((io.reactivex.functions.Function<List, Integer>) (list) -> DataUtils.countItems(list))
            .toObservable().subscribe(new LoggingObserver() {
              @Override
              public void onNext(Object o) {
                updateProgress((Integer) o);
              }

              public void updateProgress(Integer positive) {
                callback.onProgress(positive, source.getTypeName());
              }
            });
  }

  /**
   * Maps objectId to model for rows that have been pushed before, fetches exactly those objects
   * from Parse, copies the local fields onto them and saves them together. If the same objectId
   * appears twice in a cursor, the later row wins. Ids that the server no longer returns are
   * simply left out of the save.
   */
  void pushUpdates(SyncCallback callback, CountDownLatch latch, Cursor... cursors) {
    if (!checkEnabled(latch)) return;
    Observable.fromArray(cursors).subscribeOn(Schedulers.io()).doFinally(LatchReleaseOnFinish.create(latch))
            .map((Cursor cursor) -> {

              Map<String, M> localMap = new HashMap<>();
              try {
                if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
                  do {
                    M localModel = source.getMapper().readCursor(cursor);
                    if (hasObjectId(localModel)) {
                      localMap.put(localModel.getObjectId(), localModel);
                    }
                  } while (cursor.moveToNext());
                }
              } finally {
                if (cursor != null) {
                  cursor.close();
                }
              }
              return localMap;
            }).map(localMap -> {
              ParseQuery<P> query = source.getQueries().getBaseQuery();
              query.whereContainedIn("objectId", localMap.keySet());
              List<P> parseObjects = query.find();
              for (P parseObject : parseObjects) {
                // The lookup cannot miss, because the query was restricted to the map's keys.
                source.getMapper().copyIntoParse(localMap.get(parseObject.getObjectId()), parseObject);
              }
              return parseObjects;
            }).filter(DataUtils::isNotEmpty).map(parseObjects -> {
              ParseObject.saveAll(parseObjects);
              return parseObjects.size();
            }).subscribe(new LoggingObserver() {
              @Override
              public void onNext(Object o) {
                updateProgress((Integer) o);
              }

              public void updateProgress(Integer positive) {
                callback.onProgress(positive, source.getTypeName());
              }
            });
  }

  /**
   * Rows without an objectId never reached the server, so they are deleted locally straight away.
   * Pushed rows are marked deleted on their Parse objects, which are saved rather than removed,
   * and are removed locally.
   */
  void pushDeletes(SyncCallback callback, CountDownLatch latch, Cursor... cursors) {
    if (!checkEnabled(latch)) return;
    Observable.fromArray(cursors).subscribeOn(Schedulers.io()).doFinally(LatchReleaseOnSkip.create(latch))
            .map(cursor -> {
              Map<String, M> remoteMap = new HashMap<>();

              try {
                if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
                  do {
                    M localModel = source.getMapper().readCursor(cursor);
                    if (hasServerId(localModel)) {
                      remoteMap.put(localModel.getObjectId(), localModel);
                    } else {
                      deleteRow(localModel, true);
                    }
                  } while (cursor.moveToNext());
                }
              } finally {
                if (cursor != null) {
                  cursor.close();
                }
              }
              return remoteMap;
            })
            .map(remoteMap -> {
              List<P> parseObjects = new ArrayList<>();
              ParseQuery<P> remoteQuery = source.getQueries().getBaseQuery();
              remoteQuery.whereContainedIn("objectId", remoteMap.keySet());
              for (P parseObject : remoteQuery.find()) {
                parseObject.setDeleted(true);
                parseObjects.add(parseObject);
              }
              if (DataUtils.isNotEmpty(parseObjects)) {
                ParseObject.saveAll(parseObjects);
              }
              // Removes every mapped local row, including those the query did not return, and does
              // this only after the remote save above has succeeded.
              for (M localModel : remoteMap.values()) {
                deleteRow(localModel, true);
              }
              return parseObjects;
            }).filter(DataUtils::isNotEmpty).map(parseObjects -> {
              return parseObjects.size();
            }).subscribe(new LoggingObserver() {
              @Override
              public void onNext(Object o) {
                updateProgress((Integer) o);
              }

              public void updateProgress(Integer positive) {
                callback.onProgress(positive, source.getTypeName());
              }
            });
  }

  /**
   * For each query, upgrades every returned object, inserts only the ones missing locally through
   * the source's executor, and then saves the whole batch so changes made in the loop reach the
   * server. Empty results are filtered out before this step.
   */
  void pullNew(SyncCallback callback, CountDownLatch latch, List<ParseQuery<P>> queries) {
    if (!checkEnabled(latch)) return;
    Observable.fromIterable(queries).subscribeOn(Schedulers.io()).doFinally(LatchReleaseOnQuery.create(latch)).map(ParseQuery::find).filter(DataUtils::isNotEmpty).map(parseObjects -> {
      for (P parseObject : parseObjects) {
        parseObject.upgradeIfOutdated();
        source.getExecutor().insertIfAbsent(parseObject);
      }
      ParseObject.saveAll(parseObjects);
      return DataUtils.countItems(parseObjects);
    }).subscribe(new LoggingObserver() {
      @Override
      public void onNext(Object o) {
        updateProgress((Integer) o);
      }

      public void updateProgress(Integer positive) {
        callback.onProgress(positive, source.getTypeName());
      }
    });

  }

  /**
   * Works like pullNew except that every returned object overwrites its local row by _id through
   * saveRemote, instead of being inserted only when absent.
   */
  void pullUpdates(SyncCallback callback, CountDownLatch latch, List<ParseQuery<P>> queries) {
    if (!checkEnabled(latch)) return;
    Observable.fromIterable(queries).subscribeOn(Schedulers.io()).doFinally(LatchReleaseOnCount.create(latch)).map(ParseQuery::find).filter(DataUtils::isNotEmpty).map(parseObjects -> {
      for (P parseObject : parseObjects) {
        parseObject.upgradeIfOutdated();
        source.getExecutor().saveRemote(parseObject);
      }
      ParseObject.saveAll(parseObjects);
      return parseObjects.size();
    }).subscribe(new LoggingObserver() {
      @Override
      public void onNext(Object o) {
        updateProgress((Integer) o);
      }

      public void updateProgress(Integer positive) {
        callback.onProgress(positive, source.getTypeName());
      }
    });
  }

  /**
   * Collects the objectIds of the returned objects and deletes local rows whose objectId column
   * matches, with the sync flag set. The count reported is the number of ids.
   */
  void pullDeletes(final SyncCallback callback, final CountDownLatch countDownLatch, List<ParseQuery<P>> queries) {
    if (!checkEnabled(countDownLatch)) return;
    Observable.fromIterable(queries).subscribeOn(Schedulers.io()).doFinally(LatchReleaseOnComplete.create(countDownLatch)).map(ParseQuery::find).map(parseObjects -> {

              String[] ids = new String[parseObjects.size()];
              for (int i = 0, j = ids.length; i < j; i++) {
                ids[i] = parseObjects.get(i).getObjectId();
              }
              source.getExecutor().deleteWhereIn(RetailSchema.objectIdColumn, ids, true);
              return ids.length;
            }
    ).subscribe(new LoggingObserver() {
      @Override
      public void onNext(Object o) {
        updateProgress((Integer) o);
      }

      public void updateProgress(Integer positive) {
        callback.onProgress(positive, source.getTypeName());
      }
    });
  }
}
