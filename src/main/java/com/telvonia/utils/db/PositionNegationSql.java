/*
 * Generates SQL that rewrites the position columns of one table, which a subclass names through
 * getTableName and getColumnNames. For each column, two UPDATE statements are added to a list, and
 * the caller runs them. With no columns the list is empty.
 */
package com.telvonia.utils.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.telvonia.models.parse.ParseTableConstants;

public abstract class PositionNegationSql implements ParseTableConstants {
    /**
     * Builds, for each position column, statements that shift positive values by the given offset
     * and turn negative values positive.
     */
    public List<String> negatePositions(int sequenceIdLength) {
        List<String> commands = new ArrayList<>();

        for (String columnName : getColumnNames())
            commands.addAll(
                    Arrays.asList(buildNegateStatements(getTableName(), sequenceIdLength, columnName)));

        return commands;
    }

    private static String[] buildNegateStatements(String tableName, int sequenceIdLength, String columnName) {
        // The caller must run the pair in order. With offset 3, the value 2 becomes -5 and then 5,
        // while -4 becomes 4. In reverse order, -4 would become 4 and then -7.
        return new String[] {
                "UPDATE " + tableName +
                        " SET " + columnName + " = - (" + columnName + "+ " + sequenceIdLength + ")" +
                        " WHERE " + columnName + " > 0 ;",
                "UPDATE " + tableName +
                        " SET " + columnName + " = - " + columnName +
                        " WHERE " + columnName + " < 0 ;"
        };

    }

    public abstract String getTableName();
    public abstract String[] getColumnNames();
}
