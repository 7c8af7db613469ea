/*
 * Reads test records from a MySQL database over JDBC. openConnection yields the connection that
 * the public readers take. showTables lists table names, and the select_ methods build a SELECT on
 * one table, either unfiltered or filtered by test-time range, by cycle-count range or by the
 * latest test time, and pass it to query. query maps each row to a ten-element Object[]. Errors
 * are printed and swallowed: a failed connection is null, and the readers then return null too.
 */
package org.sylavik.diancifawork.mydevice;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class database {
    public static Connection openConnection(String host, String port, String database, String user, String password) {
        Connection db = null;
        String url = "jdbc:mysql://" + host + ":" + port + "/" + database;
        try {
            Class.forName("com.mysql.jdbc.Driver");
            db = DriverManager.getConnection(url, user, password);
        } catch (ClassNotFoundException | SQLException e) {
            e.printStackTrace();
        }
        return db;
    }

    /**
     * Returns null for a null connection or an SQL error, and an empty list when there are no
     * tables.
     */
    public static List<String> showTables(Connection db) {
        List<String> tableNames = null;
        if (db == null) return null;
        Statement statement = null;
        ResultSet set = null;
        try {
            statement = db.createStatement();
            set = statement.executeQuery("show tables;");
            if (set != null) {
                tableNames = new ArrayList<>();
                while (set.next()) {
                    tableNames.add(set.getString(1));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (set != null) set.close();
                if (statement != null) statement.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return tableNames;
    }

    public static List<Object[]> select_Data(Connection db, String tableName) {
        String sql = "" +
                "select * from " +
                quoteIdentifier(tableName);
        return query(db, sql);
    }

    /**
     * Wraps the name in backticks and doubles any backtick inside it, so a`b becomes `a``b`; a
     * null name becomes the text null through String.valueOf.
     */
    private static String quoteIdentifier(String name) {
        return "`" + String.valueOf(name).replace("`", "``") + "`";
    }

    /**
     * Puts the two dates in order. If the start year is later, years and months are swapped. In
     * the same year, a later start month swaps months only, and an equal month with a later start
     * day swaps nothing. Every other case swaps days. Example: 2021-02-10 to 2020-05-20 leaves
     * start_D 10 and end_D 20 and produces 2020-05-20 00:00:00 to 2021-02-10 23:59:59.
     */
    public static List<Object[]> select_Data(Connection db, String tableName, int start_Y, int start_M, int start_D, int end_Y, int end_M, int end_D) {
        if (start_Y > end_Y) {
            int temp = start_Y;
            start_Y = end_Y;
            end_Y = temp;

            temp = start_M;
            start_M = end_M;
            end_M = temp;
        } else {
            if (start_Y == end_Y) {
                if (start_M > end_M) {
                    int temp = start_M;
                    start_M = end_M;
                    end_M = temp;
                } else if (start_M != end_M || start_D <= end_D) {
                    int temp = start_D;
                    start_D = end_D;
                    end_D = temp;
                }
            } else {
                int temp = start_D;
                start_D = end_D;
                end_D = temp;
            }
        }
        // after the swaps above, end_D holds the day of the earlier date and start_D that of the later one
        String ss_M = start_M < 10 ? "0" + start_M : String.valueOf(start_M);
        String es_M = end_M < 10 ? "0" + end_M : String.valueOf(end_M);
        String ss_D = end_D < 10 ? "0" + end_D : String.valueOf(end_D);
        String es_D = start_D < 10 ? "0" + start_D : String.valueOf(start_D);
        String startTime = start_Y + "-" + ss_M + "-" + ss_D + " " + "00:00:00";
        String endTime = end_Y + "-" + es_M + "-" + es_D + " " + "23:59:59";
        String sql = "" +
                "select * from " +
                quoteIdentifier(tableName);
        System.out.println(startTime+"-"+endTime);
        // The end bound is the last second of its day, so the whole end date is included.
        String timeStar = " where 测试时间" + ">=unix_timestamp('" + startTime + "')";
        String timeEnd = " and 测试时间" + "<=unix_timestamp('" + endTime + "')";
        return query(db, sql + timeStar + timeEnd);
    }

    /**
     * Null or empty bounds count as 0, and non-numeric text makes Integer.parseInt throw
     * NumberFormatException. Reversed bounds are swapped, so ("50", "10") selects 10 to 50
     * inclusive.
     */
    public static List<Object[]> select_Data(Connection db, String tableName, String _lowNum, String _higherNum) {
        int lowNum = 0, higherNum = 0;
        if (_lowNum != null && !_lowNum.equals("")) {
            lowNum = Integer.parseInt(_lowNum);
        }
        if (_higherNum != null && !_higherNum.equals("")) {
            higherNum = Integer.parseInt(_higherNum);
        }

        if (lowNum>higherNum){
            int temp = lowNum;
            lowNum=higherNum;
            higherNum=temp;
        }
        String sql = "select * from " + quoteIdentifier(tableName);
        String cycleNumStar = " where 循环次数" + ">=" + lowNum;
        String cycleNumEnd = " and 循环次数" + "<=" + higherNum;
        return query(db, sql + cycleNumStar + cycleNumEnd);
    }

    /**
     * Returns the first row at the maximum 测试时间, or null when there are no rows, the query fails
     * or the connection is null; ties return only one row.
     */
    public static Object[] select_maxTime_Data(Connection db, String tableName) {
        String quotedTable = quoteIdentifier(tableName);
        String sql = "select * from " + quotedTable + " where " + "测试时间" + "=(select max(测试时间) from " + quotedTable + ");";
        List<Object[]> temp = query(db, sql);
        if (temp != null && temp.size() > 0)
            return temp.get(0);
        else return null;
    }

    /**
     * Reads columns by position, so the table needs at least ten, in this order: Unix seconds, an
     * int, a string and seven floats. If an SQLException occurs partway, it is printed and the
     * rows read so far are still returned.
     */
    private static List<Object[]> query(Connection db, String sql) {
        List<Object[]> result = null;
        if (db == null) return null;
        Statement statement = null;
        ResultSet set = null;
        try {
            statement = db.createStatement();
            set = statement.executeQuery(sql);
            if (set != null) {
                result = new ArrayList<>();
                while (set.next()) {
                    Object[] temp = {
                            unixTimestamp_to_time(set.getLong(1)),
                            set.getInt(2),
                            set.getString(3),
                            set.getFloat(4),
                            set.getFloat(5),
                            set.getFloat(6),
                            set.getFloat(7),
                            set.getFloat(8),
                            set.getFloat(9),
                            set.getFloat(10)
                    };
                    result.add(temp);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (set != null) set.close();
                if (statement != null) statement.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static String unixTimestamp_to_time(long timeStamp) {
        // Multiplies seconds by 1000 for Date and formats them in the JVM default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeStamp * 1000L));
    }
}
