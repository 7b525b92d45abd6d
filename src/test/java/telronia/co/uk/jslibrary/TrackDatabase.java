/*
 * Configures the library's database adapter for one table of tracks, setting its name, version,
 * creation SQL, table and column names in the constructor. A helper builds one row as column and
 * value pairs for insertData.
 */
package telronia.co.uk.jslibrary;

import android.content.Context;

import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.List;

/** A caller's adapter, as the library means JSDatabaseAdapter to be used: a table of tracks. */
public class TrackDatabase extends JSDatabaseAdapter {
    /**
     * _id autoincrements, so each insert gets a new id; "if not exists" keeps an existing table
     * from failing creation.
     */
    static final String CREATE_TABLE = "create table if not exists tracks (_id integer primary key "
            + "autoincrement, name text, number text, album text)";

    public TrackDatabase(Context context, String name, int version) {
        super(context);
        setDatabaseName(name);
        setDatabaseVersion(version);
        setDatabaseCreate(CREATE_TABLE);
        setDatabaseTable("tracks");
        setDatabaseCreateTable(CREATE_TABLE);
        setColumnNames(new String[]{"_id", "name", "number", "album"});
    }

    /**
     * The keys must match the column names set in the constructor.
     */
    public static List<SimpleEntry<String, String>> track(String name, String number, String album) {
        return Arrays.asList(new SimpleEntry<>("name", name), new SimpleEntry<>("number", number),
                new SimpleEntry<>("album", album));
    }
}
