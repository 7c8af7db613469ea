/*
 * Checks the database helper against a live MySQL-protocol server on the local machine. Before
 * each test, fillTable drops and recreates a scratch table and inserts three known rows. Each test
 * then reads them back through showTables, select_Data and select_maxTime_Data. Afterwards,
 * dropTable removes the table and closes the connection. Every test therefore starts from the same
 * three rows and depends on nothing left by another test.
 */
package org.sylavik.diancifawork.mydevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * J25: the test-record database calls against the MariaDB server of this machine
 * (127.0.0.1:3306, root, empty password, database test).
 */
public class DatabaseJobTest {
    private static final String TABLE = "j25_records";
    private Connection db;

    @Before
    public void fillTable() throws Exception {
        db = database.openConnection("127.0.0.1", "3306", "test", "root", "");
        try (Statement s = db.createStatement()) {
            // Dropping first lets a table left over from an aborted run be replaced rather than
            // make the create fail.
            s.execute("drop table if exists " + TABLE);
            // The first column stores epoch seconds as bigint, yet the tests read it back as a
            // formatted date string, so select_Data must convert it.
            s.execute("create table " + TABLE + " (测试时间 bigint, 循环次数 int, 结果 varchar(20),"
                    + " t1 float, t2 float, fq float, pw float, fm float, ph float, uh float)");
        }
        String[][] rows = {{"2026-01-05 10:00:00", "100", "ok"}, {"2026-02-10 12:30:00", "250", "ok"},
                {"2026-03-15 08:15:00", "400", "fail"}};
        try (PreparedStatement p = db.prepareStatement("insert into " + TABLE
                + " values (unix_timestamp(?), ?, ?, ?, 2, 3, 4, 5, 6, 7)")) {
            for (String[] row : rows) {
                p.setString(1, row[0]);
                p.setInt(2, Integer.parseInt(row[1]));
                p.setString(3, row[2]);
                // t1 is the cycle count divided by 100, so the rows get 1.0, 2.5 and 4.0.
                p.setFloat(4, Integer.parseInt(row[1]) / 100f);
                p.executeUpdate();
            }
        }
    }

    @After
    public void dropTable() throws Exception {
        try (Statement s = db.createStatement()) {
            s.execute("drop table if exists " + TABLE);
        }
        db.close();
    }

    @Test
    public void j25_readsTablesRowsRangesAndLatest() {
        assertTrue(database.showTables(db).contains(TABLE));

        List<Object[]> all = database.select_Data(db, TABLE);
        // Rows are expected in date order, so index 0 is the January row with 100 cycles.
        assertEquals(3, all.size());
        Object[] first = all.get(0);
        assertEquals("2026-01-05 10:00:00", first[0]);
        assertEquals(100, first[1]);
        assertEquals("ok", first[2]);
        assertEquals(1.0f, (Float) first[3], 0.001f);
        // Index 9 is the last column, uh, which was always inserted as 7.
        assertEquals(7.0f, (Float) first[9], 0.001f);

        // The row with the latest date is the March one, with 400 cycles.
        assertEquals(400, database.select_maxTime_Data(db, TABLE)[1]);
        // With an empty second bound, only rows up to 150 cycles come back, which leaves just the
        // 100-cycle row.
        List<Object[]> upTo150 = database.select_Data(db, TABLE, "150", "");
        assertEquals(1, upTo150.size());
        assertEquals(100, upTo150.get(0)[1]);
    }

    @Test
    public void j25_dateRangeInEitherOrderIncludesBothWholeDays() {
        List<Object[]> forward = database.select_Data(db, TABLE, 2026, 2, 10, 2026, 3, 15);
        List<Object[]> backward = database.select_Data(db, TABLE, 2026, 3, 15, 2026, 2, 10);
        assertEquals(2, forward.size());
        assertEquals(250, forward.get(0)[1]);
        assertEquals(400, forward.get(1)[1]);
        assertEquals(2, backward.size());
        // A one-day range still matches the 10:00 row, so the end date covers the whole day.
        assertEquals(1, database.select_Data(db, TABLE, 2026, 1, 5, 2026, 1, 5).size());
        // Reversed bounds from 2025-12-31 to 2026-03-15 take in all three rows.
        assertEquals(3, database.select_Data(db, TABLE, 2026, 3, 15, 2025, 12, 31).size());
    }

    @Test
    public void j25_cycleRangeInEitherOrderIsInclusive() {
        List<Object[]> rows = database.select_Data(db, TABLE, "400", "100");
        assertEquals(3, rows.size());
        assertEquals(1, database.select_Data(db, TABLE, "250", "250").size());
    }

    @Test
    public void j25_noConnectionGivesNull() {
        // Nothing listens on port 1, so a failed connect must return null rather than throw.
        assertNull(database.openConnection("127.0.0.1", "1", "test", "root", ""));
        assertNull(database.showTables(null));
        assertNull(database.select_Data(null, TABLE));
        assertNull(database.select_maxTime_Data(null, TABLE));
    }
}
