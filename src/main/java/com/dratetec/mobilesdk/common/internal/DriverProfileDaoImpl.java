/*
 * Stores and reads a driver profile in the driver_profile table through Room. Writes bind the 28
 * entity fields by position into an INSERT OR REPLACE statement, clear deletes every row, and
 * replace hands the entity to the interface's default logic inside a Room transaction. Reads
 * select at most one row, find each column by name, and return null when the table is empty;
 * getCurrent does this once, while observeAll runs the same query again whenever the table
 * changes. The four converter fields are used in both directions, so each stored form written here
 * must be one the matching read method can turn back.
 */
package com.dratetec.mobilesdk.common.internal;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.dratetec.mobilesdk.common.internal.database.model.DriverProfileEntity;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import unnamed.LocalDateConverter;
import unnamed.ZonedDateTimeConverter;
import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import kotlinx.coroutines.flow.Flow;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Each write and getCurrent takes a Continuation and is run through CoroutinesRoom, so it acts as
 * a suspending call. observeAll returns a Flow instead.
 */
public final class DriverProfileDaoImpl implements DriverProfileDao {
   /**
    * Used by every statement and query below. Both statement holders are created against this same
    * instance in the constructor.
    */
   private final RoomDatabase database;

   /**
    * Holds the INSERT OR REPLACE statement. Room's adapter compiles it once and reuses it for
    * later insert calls, binding all 28 parameters again through bind each time.
    */
   private final EntityInsertionAdapter insertionAdapter;

   /**
    * Delete statement that clear acquires and releases. It has no parameters, so nothing needs
    * binding after acquire.
    */
   private final SharedSQLiteStatement deleteAdapter;

   /**
    * Turns ZonedDateTime into Long for five columns: creationDate, monitoringPeriodStart,
    * enrollmentDate, enrollmentModeUpdated and enrollmentRecordTimeStamp. It turns them back on
    * read. The Long it produces is what SQLite stores.
    */
   private final ZonedDateTimeConverter zonedDateTimeConverter = new ZonedDateTimeConverter();

   /**
    * Used only for birthDate: LocalDate to Long on write through fromLocalDate, and Long to
    * LocalDate on read through toLocalDate.
    */
   private final LocalDateConverter localDateConverter = new LocalDateConverter();

   /**
    * Maps the designation column. On write, toDesignationCode gives a String or null; on read,
    * parseDesignation turns that String back into a DesignationType.
    */
   private final DesignationMapper designationConverter = new DesignationMapper();

   /**
    * Maps the enrollmentMode column between TrialPhase and a String code, with toCode on write and
    * fromCode on read. A code written by one must be accepted by the other, or a stored profile
    * will not read back as it was written.
    */
   private final StateCodeLookup enrollmentModeConverter = new StateCodeLookup();

   /**
    * Only builds the two statement holders. Nothing touches the database until one of the methods
    * runs.
    */
   public DriverProfileDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new EntityInsertionAdapter(database) {
         @Override
         public String createQuery() {
            // The column list fixes the placeholder numbering: driverId is parameter 1 and
            // customData is parameter 28, and bindEntity must bind in exactly this order. With OR
            // REPLACE, SQLite deletes any existing row that conflicts on a key or unique
            // constraint and then inserts the new one, so a repeated insert overwrites the row
            // instead of failing.
            return "INSERT OR REPLACE INTO `driver_profile` (`driverId`,`sharedDriverId`,`policyId`,`featureSetId`,`nickname`,`firstName`,`lastName`,`email`,`phoneNumber`,`profileImage`,`creationDate`,`companyId`,`programId`,`birthDate`,`locale`,`designation`,`ratingRegion`,`monitoringPeriodStart`,`monitoringPeriodDuration`,`enrollmentDate`,`enrollmentMode`,`enrollmentModeUpdated`,`enrollmentRecordTimeStamp`,`scoreVersion`,`scoreProvider`,`trialDurationDays`,`zipCode`,`customData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Binds every field of the entity to its placeholder; SQLite parameters start at 1. Each
         // nullable value follows the same pattern: null binds SQL NULL, and anything else binds
         // as text or integer. That is why a null field reads back as null later.
         public void bindEntity(SupportSQLiteStatement statement, DriverProfileEntity entity) {
            if (entity.getDriverId() == null) {
               // driverId is bound like any other nullable text, and nothing here rejects a null
               // id. Whether NULL is accepted depends on the table's own constraints.
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getDriverId());
            }

            if (entity.getSharedDriverId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getSharedDriverId());
            }

            if (entity.getPolicyId() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getPolicyId());
            }

            if (entity.getFeatureSetId() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getFeatureSetId());
            }

            if (entity.getNickname() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getNickname());
            }

            if (entity.getFirstName() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getFirstName());
            }

            if (entity.getLastName() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getLastName());
            }

            if (entity.getEmail() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getEmail());
            }

            if (entity.getPhoneNumber() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getPhoneNumber());
            }

            if (entity.getProfileImage() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, entity.getProfileImage());
            }

            // Date-time fields are first turned into Long by the converter, and the null check
            // applies to the converter's result. Whenever it returns null, column 11 gets NULL;
            // otherwise the Long is stored.
            Long _tmp = DriverProfileDaoImpl.this.zonedDateTimeConverter.fromZonedDateTime(entity.getCreationDate());
            if (_tmp == null) {
               statement.bindNull(11);
            } else {
               statement.bindLong(11, _tmp);
            }

            if (entity.getCompanyId() == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, entity.getCompanyId());
            }

            if (entity.getProgramId() == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, entity.getProgramId());
            }

            // birthDate goes to column 14 as the Long from localDateConverter, or as NULL when
            // that returns null.
            Long _tmp_1 = DriverProfileDaoImpl.this.localDateConverter.fromLocalDate(entity.getBirthDate());
            if (_tmp_1 == null) {
               statement.bindNull(14);
            } else {
               statement.bindLong(14, _tmp_1);
            }

            if (entity.getLocale() == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, entity.getLocale());
            }

            // Column 16 stores the designation as the String code from the converter rather than
            // the DesignationType itself, because it is bound with bindString.
            String _tmp_2 = DriverProfileDaoImpl.this.designationConverter.toDesignationCode(entity.getDesignation());
            if (_tmp_2 == null) {
               statement.bindNull(16);
            } else {
               statement.bindString(16, _tmp_2);
            }

            if (entity.getRatingRegion() == null) {
               statement.bindNull(17);
            } else {
               statement.bindString(17, entity.getRatingRegion());
            }

            // Column 18, monitoringPeriodStart, follows the same Long-or-NULL rule as
            // creationDate.
            Long _tmp_3 = DriverProfileDaoImpl.this.zonedDateTimeConverter.fromZonedDateTime(entity.getMonitoringPeriodStart());
            if (_tmp_3 == null) {
               statement.bindNull(18);
            } else {
               statement.bindLong(18, _tmp_3);
            }

            // Column 19 is the only value bound without a null branch, so every row written here
            // holds a number for monitoringPeriodDuration. The read side matches this by using
            // getInt with no isNull check.
            statement.bindLong(19, entity.getMonitoringPeriodDuration());
            // Column 20, enrollmentDate, follows the same Long-or-NULL rule through the
            // ZonedDateTime converter.
            Long _tmp_4 = DriverProfileDaoImpl.this.zonedDateTimeConverter.fromZonedDateTime(entity.getEnrollmentDate());
            if (_tmp_4 == null) {
               statement.bindNull(20);
            } else {
               statement.bindLong(20, _tmp_4);
            }

            // enrollmentMode goes to column 21 as the code string from toCode, or as NULL when
            // that returns null.
            String _tmp_5 = DriverProfileDaoImpl.this.enrollmentModeConverter.toCode(entity.getEnrollmentMode());
            if (_tmp_5 == null) {
               statement.bindNull(21);
            } else {
               statement.bindString(21, _tmp_5);
            }

            // The last two date-times use the same converter as creationDate and land in columns
            // 22 and 23.
            Long _tmp_6 = DriverProfileDaoImpl.this.zonedDateTimeConverter.fromZonedDateTime(entity.getEnrollmentModeUpdated());
            if (_tmp_6 == null) {
               statement.bindNull(22);
            } else {
               statement.bindLong(22, _tmp_6);
            }

            Long _tmp_7 = DriverProfileDaoImpl.this.zonedDateTimeConverter.fromZonedDateTime(entity.getEnrollmentRecordTimeStamp());
            if (_tmp_7 == null) {
               statement.bindNull(23);
            } else {
               statement.bindLong(23, _tmp_7);
            }

            if (entity.getScoreVersion() == null) {
               statement.bindNull(24);
            } else {
               statement.bindString(24, entity.getScoreVersion());
            }

            if (entity.getScoreProvider() == null) {
               statement.bindNull(25);
            } else {
               statement.bindString(25, entity.getScoreProvider());
            }

            // trialDurationDays is a nullable Integer, so the null check is made on the boxed
            // value itself.
            if (entity.getTrialDurationDays() == null) {
               statement.bindNull(26);
            } else {
               // The value is unboxed and widened because integer binding takes a long. For
               // example, 30 becomes 30L here and is read back as Integer 30 by getInt.
               statement.bindLong(26, (long)entity.getTrialDurationDays().intValue());
            }

            if (entity.getZipCode() == null) {
               statement.bindNull(27);
            } else {
               statement.bindString(27, entity.getZipCode());
            }

            // customData is the last placeholder, number 28, which matches the count of question
            // marks in the query.
            if (entity.getCustomData() == null) {
               statement.bindNull(28);
            } else {
               statement.bindString(28, entity.getCustomData());
            }
         }

         // Room calls this untyped overload. The cast means anything other than a
         // DriverProfileEntity fails with ClassCastException before any value is bound.
         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bindEntity(statement, (DriverProfileEntity) entity);
         }
      };
      // The statement has no WHERE clause, so it removes every profile row at once.
      this.deleteAdapter = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM driver_profile";
         }
      };
   }

   /**
    * Returns no converter classes because all four converters are created here as fields rather
    * than supplied by the database.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   // Runs the interface's default update logic.
   private Object upsertEntity(DriverProfileEntity entity, Continuation<? super Unit> continuation) {
      // Passes this DAO as the interface instance, so any DAO method the default logic calls runs
      // against this implementation and its database.
      return DriverProfileDao.DefaultImpls.replace(this, entity, continuation);
   }

   /**
    * Wraps a single insert in an explicit transaction. If the adapter throws,
    * setTransactionSuccessful is skipped, endTransaction in the finally rolls the write back, and
    * the exception reaches the caller through the continuation.
    */
   @Override
   public final Object insert(final DriverProfileEntity entity, Continuation<? super Unit> continuation) {
      // The true argument marks the work as transactional, so CoroutinesRoom runs it on Room's
      // transaction dispatcher instead of the plain query one.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         public Unit call() {
            DriverProfileDaoImpl.this.database.beginTransaction();

            try {
               DriverProfileDaoImpl.this.insertionAdapter.insert(entity);
               // Must come after the insert and before endTransaction; without it, endTransaction
               // would roll the insert back.
               DriverProfileDaoImpl.this.database.setTransactionSuccessful();
               Unit result = Unit.INSTANCE;
               return result;
            } finally {
               // Runs on success and on failure, so the transaction never stays open.
               DriverProfileDaoImpl.this.database.endTransaction();
            }
         }
      }, continuation);
   }

   /**
    * Deletes all profile rows in one transaction using the shared delete statement.
    */
   @Override
   public final Object clear(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         public Unit call() {
            // Acquired before the transaction starts, and paired with the release in the finally
            // below so the compiled statement can be reused by later clear calls.
            SupportSQLiteStatement _stmt = DriverProfileDaoImpl.this.deleteAdapter.acquire();
            DriverProfileDaoImpl.this.database.beginTransaction();

            try {
               // The count of deleted rows is discarded. An empty table is not an error, and the
               // call still completes with Unit.
               _stmt.executeUpdateDelete();
               DriverProfileDaoImpl.this.database.setTransactionSuccessful();
               Unit result = Unit.INSTANCE;
               return result;
            } finally {
               DriverProfileDaoImpl.this.database.endTransaction();
               // Released after endTransaction and even when the delete throws, so the shared
               // statement is always returned for the next clear.
               DriverProfileDaoImpl.this.deleteAdapter.release(_stmt);
            }
         }
      }, continuation);
   }

   /**
    * The work is delegated to upsertEntity through RoomDatabaseKt.withTransaction. upsertEntity receives the continuation
    * that RoomDatabaseKt.withTransaction passes to invoke, not the caller's continuation.
    */
   @Override
   public final Object replace(final DriverProfileEntity entity, Continuation<? super Unit> continuation) {
      // withTransaction opens the transaction, suspends until the block finishes, and ends the
      // transaction without marking it successful if the block throws, so the default logic's
      // writes are undone together.
      return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super Unit>, Object>() {
         public final Object invoke(Continuation<? super Unit> innerContinuation) {
            return DriverProfileDaoImpl.this.upsertEntity(entity, innerContinuation);
         }
      }, continuation);
   }

   /**
    * One-shot read of the stored profile. An empty table gives null. If more than one row exists,
    * the query has no ORDER BY, so it returns whichever row SQLite yields first.
    */
   @Override
   public final Object getCurrent(Continuation<? super DriverProfileEntity> continuation) {
      // The 0 is the number of bind arguments, because the query has no placeholders.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM driver_profile LIMIT 1", 0);
      // Lets Room cancel the running query when the calling coroutine is cancelled.
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // false means this read is not wrapped in a transaction.
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<DriverProfileEntity>() {
         public DriverProfileEntity call() {
            // Opens the cursor for this query; from here on, the finally block is responsible for
            // closing it.
            Cursor _cursor = DBUtil.query(DriverProfileDaoImpl.this.database, _statement, false, null);

            DriverProfileEntity current;
            try {
               // Columns are found by name, so the order in which SELECT * returns them does not
               // matter. A column missing from the table makes getColumnIndexOrThrow throw, and
               // the finally still closes the cursor and releases the statement.
               int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
               int _cursorIndexOfSharedDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedDriverId");
               int _cursorIndexOfPolicyId = CursorUtil.getColumnIndexOrThrow(_cursor, "policyId");
               int _cursorIndexOfFeatureSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "featureSetId");
               int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
               int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
               int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
               // The column is named email while the local variable says EmailAddress; only the
               // column string matters for the lookup.
               int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
               int _cursorIndexOfPhoneNumberValue = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
               int _cursorIndexOfProfileImageValue = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
               int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
               int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
               int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
               int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
               int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
               int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "designation");
               int _cursorIndexOfRatingRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingRegion");
               int _cursorIndexOfMonitoringPeriodStart = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringPeriodStart");
               int _cursorIndexOfMonitoringPeriodDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringPeriodDuration");
               int _cursorIndexOfEnrollmentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "enrollmentDate");
               int _cursorIndexOfEnrollmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "enrollmentMode");
               int _cursorIndexOfEnrollmentModeUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "enrollmentModeUpdated");
               int _cursorIndexOfEnrollmentRecordTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "enrollmentRecordTimeStamp");
               int _cursorIndexOfScoreVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "scoreVersion");
               int _cursorIndexOfScoreProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "scoreProvider");
               int _cursorIndexOfTrialDurationDays = CursorUtil.getColumnIndexOrThrow(_cursor, "trialDurationDays");
               int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
               int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "customData");
               DriverProfileEntity _result;
               // moveToFirst is false on an empty result, and that is the only path to a null
               // return.
               if (_cursor.moveToFirst()) {
                  String _tmpDriverId;
                  // Each nullable column is checked with isNull before it is read, so SQL NULL
                  // comes back as Java null, matching bindNull on the write side.
                  if (_cursor.isNull(_cursorIndexOfDriverId)) {
                     _tmpDriverId = null;
                  } else {
                     _tmpDriverId = _cursor.getString(_cursorIndexOfDriverId);
                  }

                  String _tmpSharedDriverId;
                  if (_cursor.isNull(_cursorIndexOfSharedDriverId)) {
                     _tmpSharedDriverId = null;
                  } else {
                     _tmpSharedDriverId = _cursor.getString(_cursorIndexOfSharedDriverId);
                  }

                  String _tmpPolicyId;
                  if (_cursor.isNull(_cursorIndexOfPolicyId)) {
                     _tmpPolicyId = null;
                  } else {
                     _tmpPolicyId = _cursor.getString(_cursorIndexOfPolicyId);
                  }

                  String _tmpFeatureSetId;
                  if (_cursor.isNull(_cursorIndexOfFeatureSetId)) {
                     _tmpFeatureSetId = null;
                  } else {
                     _tmpFeatureSetId = _cursor.getString(_cursorIndexOfFeatureSetId);
                  }

                  String _tmpNickname;
                  if (_cursor.isNull(_cursorIndexOfNickname)) {
                     _tmpNickname = null;
                  } else {
                     _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                  }

                  String _tmpFirstName;
                  if (_cursor.isNull(_cursorIndexOfFirstName)) {
                     _tmpFirstName = null;
                  } else {
                     _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                  }

                  String _tmpLastName;
                  if (_cursor.isNull(_cursorIndexOfLastName)) {
                     _tmpLastName = null;
                  } else {
                     _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                  }

                  String _tmpEmailAddress;
                  if (_cursor.isNull(_cursorIndexOfEmailAddress)) {
                     _tmpEmailAddress = null;
                  } else {
                     _tmpEmailAddress = _cursor.getString(_cursorIndexOfEmailAddress);
                  }

                  String _tmpPhoneNumberValue;
                  if (_cursor.isNull(_cursorIndexOfPhoneNumberValue)) {
                     _tmpPhoneNumberValue = null;
                  } else {
                     _tmpPhoneNumberValue = _cursor.getString(_cursorIndexOfPhoneNumberValue);
                  }

                  String _tmpProfileImageValue;
                  if (_cursor.isNull(_cursorIndexOfProfileImageValue)) {
                     _tmpProfileImageValue = null;
                  } else {
                     _tmpProfileImageValue = _cursor.getString(_cursorIndexOfProfileImageValue);
                  }

                  // Date-time columns are read as Long first and only then passed to the
                  // converter, the reverse of bindEntity. For example, a NULL creationDate leaves
                  // _tmp null, and toZonedDateTime decides what that becomes.
                  Long _tmp;
                  if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getLong(_cursorIndexOfCreationDate);
                  }

                  ZonedDateTime _tmpCreationDate = DriverProfileDaoImpl.this.zonedDateTimeConverter.toZonedDateTime(_tmp);
                  String _tmpCompanyId;
                  if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                     _tmpCompanyId = null;
                  } else {
                     _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
                  }

                  String _tmpProgramId;
                  if (_cursor.isNull(_cursorIndexOfProgramId)) {
                     _tmpProgramId = null;
                  } else {
                     _tmpProgramId = _cursor.getString(_cursorIndexOfProgramId);
                  }

                  Long _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfBirthDate)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getLong(_cursorIndexOfBirthDate);
                  }

                  // A NULL birthDate column reaches toLocalDate as null.
                  LocalDate _tmpBirthDate = DriverProfileDaoImpl.this.localDateConverter.toLocalDate(_tmp_1);
                  String _tmpLocale;
                  if (_cursor.isNull(_cursorIndexOfLocale)) {
                     _tmpLocale = null;
                  } else {
                     _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                  }

                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfDesignation)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfDesignation);
                  }

                  // The stored code string goes back through parseDesignation, and a NULL column
                  // is passed in as null.
                  DesignationType _tmpDesignation = DriverProfileDaoImpl.this.designationConverter.parseDesignation(_tmp_2);
                  String _tmpRatingRegion;
                  if (_cursor.isNull(_cursorIndexOfRatingRegion)) {
                     _tmpRatingRegion = null;
                  } else {
                     _tmpRatingRegion = _cursor.getString(_cursorIndexOfRatingRegion);
                  }

                  Long _tmp_3;
                  if (_cursor.isNull(_cursorIndexOfMonitoringPeriodStart)) {
                     _tmp_3 = null;
                  } else {
                     _tmp_3 = _cursor.getLong(_cursorIndexOfMonitoringPeriodStart);
                  }

                  ZonedDateTime _tmpMonitoringPeriodStart = DriverProfileDaoImpl.this.zonedDateTimeConverter.toZonedDateTime(_tmp_3);
                  // Read with getInt and no isNull check, matching the unconditional bindLong of
                  // column 19 on write.
                  int _tmpMonitoringPeriodDuration = _cursor.getInt(_cursorIndexOfMonitoringPeriodDuration);
                  Long _tmp_4;
                  if (_cursor.isNull(_cursorIndexOfEnrollmentDate)) {
                     _tmp_4 = null;
                  } else {
                     _tmp_4 = _cursor.getLong(_cursorIndexOfEnrollmentDate);
                  }

                  ZonedDateTime _tmpEnrollmentDate = DriverProfileDaoImpl.this.zonedDateTimeConverter.toZonedDateTime(_tmp_4);
                  String _tmp_5;
                  if (_cursor.isNull(_cursorIndexOfEnrollmentMode)) {
                     _tmp_5 = null;
                  } else {
                     _tmp_5 = _cursor.getString(_cursorIndexOfEnrollmentMode);
                  }

                  // fromCode must accept every code that toCode writes, or a stored profile will
                  // not map back to the same TrialPhase.
                  TrialPhase _tmpEnrollmentMode = DriverProfileDaoImpl.this.enrollmentModeConverter.fromCode(_tmp_5);
                  Long _tmp_6;
                  if (_cursor.isNull(_cursorIndexOfEnrollmentModeUpdated)) {
                     _tmp_6 = null;
                  } else {
                     _tmp_6 = _cursor.getLong(_cursorIndexOfEnrollmentModeUpdated);
                  }

                  ZonedDateTime _tmpEnrollmentModeUpdated = DriverProfileDaoImpl.this.zonedDateTimeConverter.toZonedDateTime(_tmp_6);
                  Long _tmp_7;
                  if (_cursor.isNull(_cursorIndexOfEnrollmentRecordTimeStamp)) {
                     _tmp_7 = null;
                  } else {
                     _tmp_7 = _cursor.getLong(_cursorIndexOfEnrollmentRecordTimeStamp);
                  }

                  ZonedDateTime _tmpEnrollmentRecordTimeStamp = DriverProfileDaoImpl.this.zonedDateTimeConverter.toZonedDateTime(_tmp_7);
                  String _tmpScoreVersion;
                  if (_cursor.isNull(_cursorIndexOfScoreVersion)) {
                     _tmpScoreVersion = null;
                  } else {
                     _tmpScoreVersion = _cursor.getString(_cursorIndexOfScoreVersion);
                  }

                  String _tmpScoreProvider;
                  if (_cursor.isNull(_cursorIndexOfScoreProvider)) {
                     _tmpScoreProvider = null;
                  } else {
                     _tmpScoreProvider = _cursor.getString(_cursorIndexOfScoreProvider);
                  }

                  Integer _tmpTrialDurationDays;
                  if (_cursor.isNull(_cursorIndexOfTrialDurationDays)) {
                     _tmpTrialDurationDays = null;
                  } else {
                     // Kept as a nullable Integer so an unset trial duration stays null instead of
                     // becoming 0.
                     _tmpTrialDurationDays = _cursor.getInt(_cursorIndexOfTrialDurationDays);
                  }

                  String _tmpZipCode;
                  if (_cursor.isNull(_cursorIndexOfZipCode)) {
                     _tmpZipCode = null;
                  } else {
                     _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
                  }

                  String _tmpCustomData;
                  if (_cursor.isNull(_cursorIndexOfCustomData)) {
                     _tmpCustomData = null;
                  } else {
                     _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
                  }

                  // The arguments are positional, so their order must match the
                  // DriverProfileEntity constructor; it is the same order as the insert column
                  // list.
                  _result = new DriverProfileEntity(
                     _tmpDriverId,
                        _tmpSharedDriverId,
                        _tmpPolicyId,
                        _tmpFeatureSetId,
                        _tmpNickname,
                        _tmpFirstName,
                        _tmpLastName,
                        _tmpEmailAddress,
                        _tmpPhoneNumberValue,
                        _tmpProfileImageValue,
                        _tmpCreationDate,
                        _tmpCompanyId,
                        _tmpProgramId,
                        _tmpBirthDate,
                        _tmpLocale,
                        _tmpDesignation,
                        _tmpRatingRegion,
                        _tmpMonitoringPeriodStart,
                        _tmpMonitoringPeriodDuration,
                        _tmpEnrollmentDate,
                        _tmpEnrollmentMode,
                        _tmpEnrollmentModeUpdated,
                        _tmpEnrollmentRecordTimeStamp,
                        _tmpScoreVersion,
                        _tmpScoreProvider,
                        _tmpTrialDurationDays,
                        _tmpZipCode,
                        _tmpCustomData
                  );
               } else {
                  // Reached only when moveToFirst fails, which means the table has no rows.
                  _result = null;
               }

               // Assigned here so the value is returned only after the finally has closed the
               // cursor and released the statement.
               current = _result;
            } finally {
               // Both cleanups run even when a column lookup or conversion throws. The statement
               // was acquired for this one call, so it is released here rather than kept.
               _cursor.close();
               _statement.release();
            }

            // Handed back through CoroutinesRoom to the continuation; null means no profile is
            // stored.
            return current;
         }
      }, continuation);
   }

   /**
    * Returns a Flow that emits the current profile, or null when there is none, and queries again
    * whenever Room marks driver_profile as changed, for example after insert, clear or replace.
    * The row mapping below matches getCurrent column for column, so a schema change has to be made
    * in both places.
    */
   @Override
   public final Flow observeAll() {
      // Acquired once for the life of the Flow and reused on every emission, unlike getCurrent,
      // which acquires a statement per call.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM driver_profile LIMIT 1", 0);
      // The table name array is what Room watches, so a write to any other table does not trigger
      // a new emission. false means the query is not wrapped in a transaction.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"driver_profile"}, new Callable<DriverProfileEntity>() {
         public DriverProfileEntity call() {
            Cursor _cursor = DBUtil.query(DriverProfileDaoImpl.this.database, _statement, false, null);

            try {
               // Column indexes are looked up again on every emission, because each new query
               // opens a new cursor.
               int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
               int _cursorIndexOfSharedDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedDriverId");
               int _cursorIndexOfPolicyId = CursorUtil.getColumnIndexOrThrow(_cursor, "policyId");
               int _cursorIndexOfFeatureSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "featureSetId");
               int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
               int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
               int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
               int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
               int _cursorIndexOfPhoneNumberValue = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
               int _cursorIndexOfProfileImageValue = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
               int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
               int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
               int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
               int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
               int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
               int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "designation");
               int _cursorIndexOfRatingRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingRegion");
               int _cursorIndexOfMonitoringPeriodStart = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringPeriodStart");
               int _cursorIndexOfMonitoringPeriodDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringPeriodDuration");
               int _cursorIndexOfEnrollmentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "enrollmentDate");
               int _cursorIndexOfEnrollmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "enrollmentMode");
               int _cursorIndexOfEnrollmentModeUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "enrollmentModeUpdated");
               int _cursorIndexOfEnrollmentRecordTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "enrollmentRecordTimeStamp");
               int _cursorIndexOfScoreVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "scoreVersion");
               int _cursorIndexOfScoreProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "scoreProvider");
               int _cursorIndexOfTrialDurationDays = CursorUtil.getColumnIndexOrThrow(_cursor, "trialDurationDays");
               int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
               int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "customData");
               DriverProfileEntity _result;
               // An empty table produces a null emission, not a skipped one.
               if (_cursor.moveToFirst()) {
                  String _tmpDriverId;
                  if (_cursor.isNull(_cursorIndexOfDriverId)) {
                     _tmpDriverId = null;
                  } else {
                     _tmpDriverId = _cursor.getString(_cursorIndexOfDriverId);
                  }

                  String _tmpSharedDriverId;
                  if (_cursor.isNull(_cursorIndexOfSharedDriverId)) {
                     _tmpSharedDriverId = null;
                  } else {
                     _tmpSharedDriverId = _cursor.getString(_cursorIndexOfSharedDriverId);
                  }

                  String _tmpPolicyId;
                  if (_cursor.isNull(_cursorIndexOfPolicyId)) {
                     _tmpPolicyId = null;
                  } else {
                     _tmpPolicyId = _cursor.getString(_cursorIndexOfPolicyId);
                  }

                  String _tmpFeatureSetId;
                  if (_cursor.isNull(_cursorIndexOfFeatureSetId)) {
                     _tmpFeatureSetId = null;
                  } else {
                     _tmpFeatureSetId = _cursor.getString(_cursorIndexOfFeatureSetId);
                  }

                  String _tmpNickname;
                  if (_cursor.isNull(_cursorIndexOfNickname)) {
                     _tmpNickname = null;
                  } else {
                     _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                  }

                  String _tmpFirstName;
                  if (_cursor.isNull(_cursorIndexOfFirstName)) {
                     _tmpFirstName = null;
                  } else {
                     _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                  }

                  String _tmpLastName;
                  if (_cursor.isNull(_cursorIndexOfLastName)) {
                     _tmpLastName = null;
                  } else {
                     _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                  }

                  String _tmpEmailAddress;
                  if (_cursor.isNull(_cursorIndexOfEmailAddress)) {
                     _tmpEmailAddress = null;
                  } else {
                     _tmpEmailAddress = _cursor.getString(_cursorIndexOfEmailAddress);
                  }

                  String _tmpPhoneNumberValue;
                  if (_cursor.isNull(_cursorIndexOfPhoneNumberValue)) {
                     _tmpPhoneNumberValue = null;
                  } else {
                     _tmpPhoneNumberValue = _cursor.getString(_cursorIndexOfPhoneNumberValue);
                  }

                  String _tmpProfileImageValue;
                  if (_cursor.isNull(_cursorIndexOfProfileImageValue)) {
                     _tmpProfileImageValue = null;
                  } else {
                     _tmpProfileImageValue = _cursor.getString(_cursorIndexOfProfileImageValue);
                  }

                  Long _tmp;
                  if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getLong(_cursorIndexOfCreationDate);
                  }

                  ZonedDateTime _tmpCreationDate = DriverProfileDaoImpl.this.zonedDateTimeConverter.toZonedDateTime(_tmp);
                  String _tmpCompanyId;
                  if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                     _tmpCompanyId = null;
                  } else {
                     _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
                  }

                  String _tmpProgramId;
                  if (_cursor.isNull(_cursorIndexOfProgramId)) {
                     _tmpProgramId = null;
                  } else {
                     _tmpProgramId = _cursor.getString(_cursorIndexOfProgramId);
                  }

                  Long _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfBirthDate)) {
                     _tmp_1 = null;
                  } else {
                     _tmp_1 = _cursor.getLong(_cursorIndexOfBirthDate);
                  }

                  LocalDate _tmpBirthDate = DriverProfileDaoImpl.this.localDateConverter.toLocalDate(_tmp_1);
                  String _tmpLocale;
                  if (_cursor.isNull(_cursorIndexOfLocale)) {
                     _tmpLocale = null;
                  } else {
                     _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                  }

                  String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfDesignation)) {
                     _tmp_2 = null;
                  } else {
                     _tmp_2 = _cursor.getString(_cursorIndexOfDesignation);
                  }

                  DesignationType _tmpDesignation = DriverProfileDaoImpl.this.designationConverter.parseDesignation(_tmp_2);
                  String _tmpRatingRegion;
                  if (_cursor.isNull(_cursorIndexOfRatingRegion)) {
                     _tmpRatingRegion = null;
                  } else {
                     _tmpRatingRegion = _cursor.getString(_cursorIndexOfRatingRegion);
                  }

                  Long _tmp_3;
                  if (_cursor.isNull(_cursorIndexOfMonitoringPeriodStart)) {
                     _tmp_3 = null;
                  } else {
                     _tmp_3 = _cursor.getLong(_cursorIndexOfMonitoringPeriodStart);
                  }

                  ZonedDateTime _tmpMonitoringPeriodStart = DriverProfileDaoImpl.this.zonedDateTimeConverter.toZonedDateTime(_tmp_3);
                  int _tmpMonitoringPeriodDuration = _cursor.getInt(_cursorIndexOfMonitoringPeriodDuration);
                  Long _tmp_4;
                  if (_cursor.isNull(_cursorIndexOfEnrollmentDate)) {
                     _tmp_4 = null;
                  } else {
                     _tmp_4 = _cursor.getLong(_cursorIndexOfEnrollmentDate);
                  }

                  ZonedDateTime _tmpEnrollmentDate = DriverProfileDaoImpl.this.zonedDateTimeConverter.toZonedDateTime(_tmp_4);
                  String _tmp_5;
                  if (_cursor.isNull(_cursorIndexOfEnrollmentMode)) {
                     _tmp_5 = null;
                  } else {
                     _tmp_5 = _cursor.getString(_cursorIndexOfEnrollmentMode);
                  }

                  TrialPhase _tmpEnrollmentMode = DriverProfileDaoImpl.this.enrollmentModeConverter.fromCode(_tmp_5);
                  Long _tmp_6;
                  if (_cursor.isNull(_cursorIndexOfEnrollmentModeUpdated)) {
                     _tmp_6 = null;
                  } else {
                     _tmp_6 = _cursor.getLong(_cursorIndexOfEnrollmentModeUpdated);
                  }

                  ZonedDateTime _tmpEnrollmentModeUpdated = DriverProfileDaoImpl.this.zonedDateTimeConverter.toZonedDateTime(_tmp_6);
                  Long _tmp_7;
                  if (_cursor.isNull(_cursorIndexOfEnrollmentRecordTimeStamp)) {
                     _tmp_7 = null;
                  } else {
                     _tmp_7 = _cursor.getLong(_cursorIndexOfEnrollmentRecordTimeStamp);
                  }

                  ZonedDateTime _tmpEnrollmentRecordTimeStamp = DriverProfileDaoImpl.this.zonedDateTimeConverter.toZonedDateTime(_tmp_7);
                  String _tmpScoreVersion;
                  if (_cursor.isNull(_cursorIndexOfScoreVersion)) {
                     _tmpScoreVersion = null;
                  } else {
                     _tmpScoreVersion = _cursor.getString(_cursorIndexOfScoreVersion);
                  }

                  String _tmpScoreProvider;
                  if (_cursor.isNull(_cursorIndexOfScoreProvider)) {
                     _tmpScoreProvider = null;
                  } else {
                     _tmpScoreProvider = _cursor.getString(_cursorIndexOfScoreProvider);
                  }

                  Integer _tmpTrialDurationDays;
                  if (_cursor.isNull(_cursorIndexOfTrialDurationDays)) {
                     _tmpTrialDurationDays = null;
                  } else {
                     _tmpTrialDurationDays = _cursor.getInt(_cursorIndexOfTrialDurationDays);
                  }

                  String _tmpZipCode;
                  if (_cursor.isNull(_cursorIndexOfZipCode)) {
                     _tmpZipCode = null;
                  } else {
                     _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
                  }

                  String _tmpCustomData;
                  if (_cursor.isNull(_cursorIndexOfCustomData)) {
                     _tmpCustomData = null;
                  } else {
                     _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
                  }

                  // Each emission builds a new DriverProfileEntity, so two emissions never hand
                  // out the same instance.
                  _result = new DriverProfileEntity(
                     _tmpDriverId,
                        _tmpSharedDriverId,
                        _tmpPolicyId,
                        _tmpFeatureSetId,
                        _tmpNickname,
                        _tmpFirstName,
                        _tmpLastName,
                        _tmpEmailAddress,
                        _tmpPhoneNumberValue,
                        _tmpProfileImageValue,
                        _tmpCreationDate,
                        _tmpCompanyId,
                        _tmpProgramId,
                        _tmpBirthDate,
                        _tmpLocale,
                        _tmpDesignation,
                        _tmpRatingRegion,
                        _tmpMonitoringPeriodStart,
                        _tmpMonitoringPeriodDuration,
                        _tmpEnrollmentDate,
                        _tmpEnrollmentMode,
                        _tmpEnrollmentModeUpdated,
                        _tmpEnrollmentRecordTimeStamp,
                        _tmpScoreVersion,
                        _tmpScoreProvider,
                        _tmpTrialDurationDays,
                        _tmpZipCode,
                        _tmpCustomData
                  );
               } else {
                  _result = null;
               }

               // Returned from inside try; the finally closes the cursor before the value reaches
               // the Flow.
               return _result;
            } finally {
               // Only the cursor is closed here, because the statement must stay alive for the
               // next query.
               _cursor.close();
            }
         }

         @Override
         public void finalize() {
            // Releases the shared statement when the garbage collector finalizes this Callable,
            // since no single call knows it is the last one.
            _statement.release();
         }
      });
   }
}
