package telronia.co.uk.jslibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.AbstractMap.SimpleEntry;
import java.util.List;

/**
 * Extend this class in your database adapter class, set the required settings in the constructor
 * and then write custom classes to do the CRUD operation you need to do on your data.
 */
public abstract class JSDatabaseAdapter {
    /**
     * All setters must be called before open(). DatabaseHelper reads the name and version when
     * open builds it, and onCreate, onUpgrade and open run the stored SQL.
     */
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDatabase;
    private String mDatabaseTable;
    private String mDatabaseName;
    private int mDatabaseVersion;
    private String mDatabaseCreate;
    private String mDatabaseUpgrade;
    private String[] mDatabaseUpgradeArray;
    private int[] mDatabaseVersionArray;
    private String mDatabaseReCreate;
    private String[] tableColumns;
    private String mRowID;
    private Context mContext = null;

    /**
     * Default constructor - the row id column name defaults to "_id", use setRowID to change it.
     */
    public JSDatabaseAdapter(Context context) {
        mContext = context;
        mRowID = "_id";
    }

    /**
     * Sets the database file name.
     */
    public void setDatabaseName(String name) {
        mDatabaseName = name;
    }

    /**
     * Sets the database's row id field name.
     */
    public void setRowID(String name) {
        mRowID = name;
    }

    /**
     * Sets the version of the database, used for upgrading.
     */
    public void setDatabaseVersion(int databaseVersion) {
        mDatabaseVersion = databaseVersion;
    }

    /**
     * Sets the SQL needed to recreate the database and it's specified tables. Will be executed if
     * the database doesn't exist.
     */
    public void setDatabaseCreate(String strCreate) {
        mDatabaseCreate = strCreate;
    }

    /**
     * Sets the SQL needed to upgrade the database, any table schema changes etc.
     * Executed on upgrade when the old database version is lower than the set database version.
     */
    public void setDatabaseUpgrade(String strUpgrade) {
        mDatabaseUpgrade = strUpgrade;
    }

    /**
     * Sets the SQL needed to upgrade the database along with it's matching version number.
     * Each statement is executed on upgrade when the old database version is lower than its
     * matching version number.
     */
    public void setDatabaseUpgradeMulti(String[] strUpgrade, int[] intVersion) {
        mDatabaseUpgradeArray = strUpgrade;
        mDatabaseVersionArray = intVersion;
    }

    /**
     * Sets the name of the default table to use when searching and manipulating data.
     */
    public void setDatabaseTable(String strTable) {
        mDatabaseTable = strTable;
    }

    /**
     * Sets the SQL needed to (re) create the default table to use when searching and manipulating
     * data.
     */
    public void setDatabaseCreateTable(String strCreate) {
        mDatabaseReCreate = strCreate;
    }

    /**
     * Sets the column names returned by queries on the table.
     */
    public void setColumnNames(String[] tableColumnNames) {
        tableColumns = tableColumnNames;
    }

    /**
     * Call this to recreate the set table in the database - will delete all data in there.
     */
    public void recreateTable() {
        // Needs open() first. Drops every row of the default table, then rebuilds it from the
        // create-table SQL.
        mDatabase.execSQL("drop table if exists " + mDatabaseTable);
        mDatabase.execSQL(mDatabaseReCreate);
    }

    /**
     * Returns an array of table column names.
     */
    public String[] getColumnNames() {
        return tableColumns;
    }

    /**
     * Open connection to database.
     */
    public JSDatabaseAdapter open() throws SQLException {
        // The create-table SQL runs on every open, and right after onCreate on a first run. It
        // must therefore succeed against an existing table, for example by using "create table if
        // not exists".
        mDbHelper = new DatabaseHelper(mContext);
        mDatabase = mDbHelper.getWritableDatabase();
        mDatabase.execSQL(mDatabaseReCreate);
        return this;
    }

    /**
     * Close connection to database.
     */
    public void close() {
        mDbHelper.close();
    }

    /**
     * Returns the rows matching the where clause in the cursor.
     */
    public Cursor getData(String where) {
        // A null where returns every row, and null column names return every column.
        return mDatabase.query(mDatabaseTable, tableColumns, where, null, null, null, null);
    }

    /**
     * Returns a list of data, sorted in the order you specify, in the cursor.
     */
    public Cursor getData(String where, String orderBy) {
        return getData(where, orderBy, null);
    }

    /**
     * Returns a list of data, sorted in the order you specify, in the cursor with optional group by
     * criteria.
     */
    public Cursor getData(String where, String orderBy, String groupBy) {
        return mDatabase.query(mDatabaseTable, tableColumns, where, null, groupBy, null, orderBy);
    }

    /**
     * Executes the raw SQL and returns the results in the cursor.
     */
    public Cursor getDataRaw(String query, String[] args) {
        return mDatabase.rawQuery(query, args);
    }

    /**
     * Inserts data into associated table but only if no row already has the same value in the
     * column at the given (zero based) index of the list. Returns -1 if a matching row exists.
     */
    public long insertUniqueData(List<SimpleEntry<String, String>> columnsAndValues, int fieldByID) {
        // Don't do insert if row matching data exists.
        final Cursor chkResult = checkExists(columnsAndValues, fieldByID);
        final boolean exists = chkResult.moveToFirst();
        chkResult.close();
        if (exists)
            return -1;

        // Create new row.
        return insertData(columnsAndValues);
    }

    // Helper method to determine if data matching a record exists.
    private Cursor checkExists(List<SimpleEntry<String, String>> columnsAndValues, int fieldByID) {
        // fieldByID is a position in the list, not a row id, and an index outside the list throws.
        // Only the value is escaped: ("name", "O'Neil") becomes name = 'O''Neil', while the column
        // name goes in as given.
        final SimpleEntry<String, String> columnSource = columnsAndValues.get(fieldByID);
        final String value = columnSource.getValue();
        return getData(columnSource.getKey() + " = " +
                DatabaseUtils.sqlEscapeString(value), null, null);
    }

    /**
     * Updates the row that has the same value in the column at the given (zero based) index of the
     * list, or inserts a new row if none exists. Returns the row id.
     */
    public long insertOrUpdate(List<SimpleEntry<String, String>> columnsAndValues, int fieldByID) {
        final Cursor chkResult = checkExists(columnsAndValues, fieldByID);
        long rowID;

        if (chkResult.moveToFirst()) {
            // Column 0 of the match is read as the row id, so the column names must list the row
            // id first. It is parsed as an int for updateData, so ids above Integer.MAX_VALUE
            // throw NumberFormatException. Only the first matching row is updated.
            updateData(columnsAndValues, Integer.parseInt(chkResult.getString(0)));
            rowID = Long.parseLong(chkResult.getString(0));
        } else                // Create new row.
            rowID = insertData(columnsAndValues);
        chkResult.close();
        return rowID;
    }

    /**
     * Inserts data into associated table and returns the row id of the created entry (-1 if error
     * occurs). A list containing column names and values must be passed in.
     */
    public long insertData(List<SimpleEntry<String, String>> columnsAndValues) {
        // Every value is stored as a string. insert returns -1 on failure instead of throwing.
        final ContentValues initialValues = new ContentValues();

        for (final SimpleEntry<String, String> simpleEntry : columnsAndValues) {
            initialValues.put(simpleEntry.getKey(), simpleEntry.getValue());
        }
        return mDatabase.insert(mDatabaseTable, null, initialValues);
    }

    /**
     * Updates the data in associated table. A list containing column names and values must be
     * passed in, along with the row id of which record to apply the updates to.
     */
    public void updateData(List<SimpleEntry<String, String>> columnsAndValues, int rowID) {
        // The where clause is built as mRowID=rowID, e.g. "_id=5".
        final ContentValues args = new ContentValues();

        for (final SimpleEntry<String, String> simpleEntry : columnsAndValues) {
            args.put(simpleEntry.getKey(), simpleEntry.getValue());
        }

        // Update row specified by row id passed in.
        mDatabase.update(mDatabaseTable, args, mRowID + "=" + rowID, null);
    }

    /**
     * Updates the data in associated table. A list containing column names and values must be
     * passed in, along with the SQL where clause to apply the updates to.
     */
    public void updateData(List<SimpleEntry<String, String>> columnsAndValues,
                           String whereClauses) {
        // A null whereClauses updates every row in the table.
        final ContentValues args = new ContentValues();

        for (final SimpleEntry<String, String> simpleEntry : columnsAndValues) {
            args.put(simpleEntry.getKey(), simpleEntry.getValue());
        }

        // Update rows matching the where clause passed in.
        mDatabase.update(mDatabaseTable, args, whereClauses, null);
    }

    /**
     * Deletes the rows in associated table matching the where clause passed in.
     */
    public void deleteData(String whereClause) {
        // A null whereClause deletes every row.
        mDatabase.delete(mDatabaseTable, whereClause, null);
    }

    // SQLiteOpenHelper subclass manages database versioning.
    private class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, mDatabaseName, null, mDatabaseVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not yet exist; open then runs the create-table
            // SQL as well.
            db.execSQL(mDatabaseCreate);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Single-statement mode is used whenever mDatabaseUpgrade is set, even to an empty
            // string, which runs nothing. The arrays are used only when it is null.
            if (mDatabaseUpgrade != null) {
                // onUpgrade is only called when the stored version is below mDatabaseVersion, so
                // this check always passes.
                if (oldVersion < mDatabaseVersion) {
                    if (!mDatabaseUpgrade.equals(""))
                        db.execSQL(mDatabaseUpgrade);
                }
            } else {
                // The arrays are paired by index, so the SQL array must be at least as long as the
                // version array. Each statement whose version exceeds oldVersion runs, in array
                // order. With versions {2, 3}, an upgrade from 1 runs both statements and an
                // upgrade from 2 runs only the second.
                for (int count = 0; count < mDatabaseVersionArray.length; count++) {
                    if (oldVersion < mDatabaseVersionArray[count])
                        db.execSQL(mDatabaseUpgradeArray[count]);
                }
            }
        }
    }
}
