/*
 * Exercises TrackDatabase, built from a file name and a schema version, against SQLite under
 * Robolectric. One test walks inserts, unique inserts, insert-or-update, updates by id and by
 * where clause, queries with selection, ordering and grouping, deletion and table re-creation. The
 * other opens older files at newer versions to check both upgrade paths.
 */
package telronia.co.uk.jslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telronia.co.uk.jslibrary.TrackDatabase.track;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSDatabaseAdapterTest {
    private TrackDatabase open(String name, int version) {
        TrackDatabase database = new TrackDatabase(RuntimeEnvironment.getApplication(), name, version);
        database.open();
        return database;
    }

    /** Column 1 of each row, in order. */
    private List<String> names(Cursor cursor) {
        // The cursor is drained and closed here, so each call needs a fresh query.
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext())
            names.add(cursor.getString(1));
        cursor.close();
        return names;
    }

    @Test
    public void storesFindsChangesAndDeletesRows() {
        TrackDatabase database = open("crud.db", 1);
        // Row ids start at 1; the second O'Neil has another number and album yet is refused with
        // -1, and the apostrophe puts a quote inside the value.
        assertEquals(1, database.insertData(track("Intro", "1", "A")));
        assertEquals(2, database.insertUniqueData(track("O'Neil", "2", "A"), 0));
        assertEquals(-1, database.insertUniqueData(track("O'Neil", "3", "B"), 0));
        assertEquals(3, database.insertData(track("Outro", "3", "B")));

        // A match is updated in place; anything else is inserted.
        assertEquals(2, database.insertOrUpdate(track("O'Neil", "9", "A"), 0));
        assertEquals(4, database.insertOrUpdate(track("Bonus", "4", "B"), 0));
        Cursor raw = database.getDataRaw("select number from tracks where _id = ?",
                new String[]{"2"});
        assertTrue(raw.moveToFirst());
        assertEquals("9", raw.getString(0));

        database.updateData(track("Opening", "1", "A"), 1);
        database.updateData(track("Finale", "3", "B"), "name = 'Outro'");
        // Rows come back in id order: Opening is row 1 and O'Neil row 2.
        assertEquals(List.of("Opening", "O'Neil"), names(database.getData("album = 'A'")));
        // Sorting by name puts O'Neil before Opening because the apostrophe sorts below the letter
        // p.
        assertEquals(List.of("Bonus", "Finale", "O'Neil", "Opening"),
                names(database.getData(null, "name")));
        // Grouping the four rows by album leaves two, A and B.
        assertEquals(2, database.getData(null, "album", "album").getCount());

        database.deleteData("album = 'B'");
        // Deleting album B removes Finale and Bonus.
        assertEquals(List.of("Opening", "O'Neil"), names(database.getData(null)));
        database.recreateTable();
        // After recreateTable the table is there but empty.
        assertEquals(0, database.getData(null).getCount());
        database.close();
    }

    @Test
    public void upgradesBySingleStatementOrByVersionedList() {
        // A version 1 file is made first, so reopening it at version 2 runs the single upgrade
        // statement.
        open("single.db", 1).close();
        TrackDatabase single = new TrackDatabase(RuntimeEnvironment.getApplication(), "single.db", 2);
        single.setDatabaseUpgrade("alter table tracks add column genre text");
        single.open();
        // The select only works if the genre column was added.
        assertEquals(1, single.getDataRaw("select genre from tracks", null).getColumnCount());
        single.close();

        // From version 1 both statements run; from version 2 only the one for version 3 (the
        // genre column is there already, so adding it again would fail).
        open("list1.db", 1).close();
        assertUpgradesByList("list1.db");
        TrackDatabase atTwo = new TrackDatabase(RuntimeEnvironment.getApplication(), "list2.db", 2);
        // Creating list2.db at version 2 with this statement starts it with the genre column.
        atTwo.setDatabaseCreate("create table tracks (_id integer primary key, name text, "
                + "number text, album text, genre text)");
        atTwo.open();
        atTwo.close();
        assertUpgradesByList("list2.db");
    }

    private void assertUpgradesByList(String name) {
        TrackDatabase database = new TrackDatabase(RuntimeEnvironment.getApplication(), name, 3);
        // Each statement is paired with a version: genre with 2, year with 3.
        database.setDatabaseUpgradeMulti(new String[]{"alter table tracks add column genre text",
                "alter table tracks add column year text"}, new int[]{2, 3});
        database.open();
        assertEquals(2, database.getDataRaw("select genre, year from tracks", null).getColumnCount());
        database.close();
    }
}
