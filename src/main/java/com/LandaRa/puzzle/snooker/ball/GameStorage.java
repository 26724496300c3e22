/*
 * Keeps the saved game progress in public static fields and mirrors each one to the key-value
 * Storage under a fixed key. loadState must run before any setter or read of layout1 to layout3,
 * dropFlags or the sequence flags, because those arrays stay null until it builds or loads them.
 * Each setter changes the field and then writes the whole value or array back under the same key,
 * so the stored copy tracks every single change. The layout "visited" markers also set sequence
 * flags, which ties those two tables together.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.hlgames.lib.storage.Storage;

import java.util.Calendar;

public final class GameStorage {
    /**
     * Saved under "c_b"; on first run it defaults to 0.
     */
    public static byte selectedCue = 0;
    /**
     * Saved under "p_g_c"; on first run it defaults to 0.
     */
    public static long gold = 0;

    /**
     * After loadState this table has thirty rows of three shorts. setLayout1Value writes column 0,
     * setLayout1Visited sets column 1 to 1, and setLayout1Column2 writes column 2. The table is
     * stored under "w_1_l".
     */
    public static short[][] layout1;
    /**
     * Has the same shape as layout1 but is stored under "W_2_l", with a capital W. Every reader
     * and writer must use that exact spelling.
     */
    public static short[][] layout2;
    /**
     * Stored under "w_3_l". markLayout3Visited only ever touches row 0.
     */
    public static short[][] layout3;
    /**
     * Has three rows of one short, and setDropFlag sets an entry to 1, so valid indexes are 0 to
     * 2.
     */
    public static short[][] dropFlags;
    public static short pocketResult;
    public static short comboScore;
    public static short targetScore;
    public static int cueTime;
    public static short level1Count;
    public static short level2Count;
    public static short level3Count;

    /**
     * Each table has thirty rows of one short holding 0 or 1. Rows 0 to 29 are valid for the set
     * and clear methods.
     */
    public static short[][] sequence1Flags;
    public static short[][] sequence2Flags;
    public static short[][] sequence3Flags;
    /**
     * These default to true on first run, and only the clearWayNEnabled methods set them to false.
     */
    public static boolean way1Enabled;
    public static boolean way2Enabled;
    public static boolean way3Enabled;

    /**
     * Eleven rows of two bytes. Column 0 is the flag set by setCueOwned, and column 1 is the
     * value set by setCueInUse.
     */
    public static byte[][] cueData = new byte[11][2];
    /**
     * Holds seven values stored under "a_d"; setAchievementValue replaces one entry at a time.
     */
    public static long[] achievementData = new long[7];
    /**
     * Has seven rows of four pairs. In each pair, index 0 becomes 1 once setAchievementCheck has
     * written it, and index 1 holds the value passed in.
     */
    public static byte[][][] achievementChecks = new byte[7][4][2];
    public static byte[] achievementAll = new byte[7];
    public static boolean isRated = false;
    public static int bestScore1 = 0;
    public static int bestScore2 = 0;
    /**
     * Holds epoch milliseconds taken from Calendar when no start time has been stored yet.
     */
    public static long startTime = 0;
    /**
     * Defaults to -1 on first run.
     */
    public static int lastTrialDay = 0;
    public static int[] bestRecords = new int[3];

    // Reads every saved value; a missing key gets its default, which is stored right away in most cases.
    public static void loadState() {
        // Every block follows one pattern. If the key is absent, the field gets its default and
        // that default is written, so the next load reads it back. Otherwise the stored value
        // replaces the field.
        if (!Storage.hasInt("p_b_c_1")) {
            bestScore1 = 0;
            Storage.put("p_b_c_1", bestScore1);
        } else {
            bestScore1 = Storage.getInt("p_b_c_1");
        }

        if (!Storage.hasInt("p_b_c_2")) {
            bestScore2 = 0;
            Storage.put("p_b_c_2", bestScore2);
        } else {
            bestScore2 = Storage.getInt("p_b_c_2");
        }

        if (!Storage.hasBoolean("p_i_r")) {
            isRated = false;
            Storage.put("p_i_r", isRated);
        } else {
            isRated = Storage.getBoolean("p_i_r");
        }


        if (!Storage.hasBoolean("w_1_h")) {
            way1Enabled = true;
            Storage.put("w_1_h", way1Enabled);
        } else {
            way1Enabled = Storage.getBoolean("w_1_h");
        }

        if (!Storage.hasBoolean("w_2_h")) {
            way2Enabled = true;
            Storage.put("w_2_h", way2Enabled);
        } else {
            way2Enabled = Storage.getBoolean("w_2_h");
        }

        if (!Storage.hasBoolean("w_3_h")) {
            way3Enabled = true;
            Storage.put("w_3_h", way3Enabled);
        } else {
            way3Enabled = Storage.getBoolean("w_3_h");
        }


        if (!Storage.hasShort("l_1_n")) {
            level1Count = 0;
            Storage.put("l_1_n", level1Count);
        } else {
            level1Count = Storage.getShort("l_1_n");
        }

        if (!Storage.hasShort("l_2_n")) {
            level2Count = 0;
            Storage.put("l_2_n", level2Count);
        } else {
            level2Count = Storage.getShort("l_2_n");
        }

        if (!Storage.hasShort("l_3_n")) {
            level3Count = 0;
            Storage.put("l_3_n", level3Count);
        } else {
            level3Count = Storage.getShort("l_3_n");
        }


        // On first run the sizes chosen here (3 rows here, 30 for the sequence and layout tables)
        // fix which row indexes the setters accept.
        if (!Storage.hasObject("w_d")) {
            dropFlags = new short[3][1];
            for (byte i = 0; i < dropFlags.length; i++) {
                dropFlags[i][0] = 0;

                Storage.put("w_d", dropFlags);
            }
        } else {
            // The stored object must be a short[][], or the cast throws ClassCastException.
            dropFlags = (short[][]) Storage.getObject("w_d");
        }


        if (!Storage.hasObject("w_1_n")) {
            sequence1Flags = new short[30][1];
            for (byte i = 0; i < sequence1Flags.length; i++) {
                sequence1Flags[i][0] = 0;

                Storage.put("w_1_n", sequence1Flags);
            }
        } else {
            sequence1Flags = (short[][]) Storage.getObject("w_1_n");
        }

        if (!Storage.hasObject("w_2_n")) {
            sequence2Flags = new short[30][1];
            for (byte i = 0; i < sequence2Flags.length; i++) {
                sequence2Flags[i][0] = 0;

                Storage.put("w_2_n", sequence2Flags);
            }
        } else {
            sequence2Flags = (short[][]) Storage.getObject("w_2_n");
        }

        if (!Storage.hasObject("w_3_n")) {
            sequence3Flags = new short[30][1];
            for (byte i = 0; i < sequence3Flags.length; i++) {
                sequence3Flags[i][0] = 0;

                Storage.put("w_3_n", sequence3Flags);
            }
        } else {
            sequence3Flags = (short[][]) Storage.getObject("w_3_n");
        }


        // Each new layout starts as thirty rows of three zeros.
        if (!Storage.hasObject("w_1_l")) {
            layout1 = new short[30][3];
            for (byte i = 0; i < layout1.length; i++)
                for (byte j = 0; j < layout1[i].length; j++) {
                    layout1[i][j] = 0;

                    Storage.put("w_1_l", layout1);
                }
        } else
            layout1 = (short[][]) Storage.getObject("w_1_l");


        // This key must match the spelling used in setLayout2Value, markLayout2Visited and
        // setLayout2Column2.
        if (!Storage.hasObject("W_2_l")) {
            layout2 = new short[30][3];
            for (byte i = 0; i < layout2.length; i++)
                for (byte j = 0; j < layout2[i].length; j++) {
                    layout2[i][j] = 0;

                    Storage.put("W_2_l", layout2);
                }
        } else
            layout2 = (short[][]) Storage.getObject("W_2_l");

        if (!Storage.hasObject("w_3_l")) {
            layout3 = new short[30][3];
            for (byte i = 0; i < layout3.length; i++)
                for (byte j = 0; j < layout3[i].length; j++) {
                    layout3[i][j] = 0;

                    Storage.put("w_3_l", layout3);
                }
        } else
            layout3 = (short[][]) Storage.getObject("w_3_l");


        if (!Storage.hasShort("p_s_r")) {
            pocketResult = 0;
            Storage.put("p_s_r", pocketResult);
        } else {
            pocketResult = Storage.getShort("p_s_r");
        }

        if (!Storage.hasShort("c_c_s")) {
            comboScore = 0;
            Storage.put("c_c_s", comboScore);
        } else {
            comboScore = Storage.getShort("c_c_s");
        }

        if (!Storage.hasShort("c_t_s")) {
            targetScore = 0;
            Storage.put("c_t_s", targetScore);
        } else {
            targetScore = Storage.getShort("c_t_s");
        }

        if (!Storage.hasInt("c_t")) {
            cueTime = 0;
            Storage.put("c_t", cueTime);
        } else {
            cueTime = Storage.getInt("c_t");
        }

        if (!Storage.hasByte("c_b")) {
            selectedCue = 0;
            Storage.put("c_b", selectedCue);
        } else {
            selectedCue = Storage.getByte("c_b");
        }

        if (!Storage.hasLong("p_g_c")) {
            gold = 0;
            Storage.put("p_g_c", gold);
        } else {
            gold = Storage.getLong("p_g_c");
        }

        // Row 0 gets 1 in both columns, so cue 0 starts flagged and with value 1, while rows 1 to
        // 10 start at zero.
        if (!Storage.hasObject("s_d")) {
            cueData[0][0] = 1;
            cueData[0][1] = 1;

            // The loop starts at 1 so it keeps the defaults just given to row 0.
            for (byte i = 1; i < cueData.length; i++) {
                for (byte j = 0; j < cueData[i].length; j++) {
                    cueData[i][j] = 0;
                }
            }

            Storage.put("s_d", cueData);
        } else
            cueData = (byte[][]) Storage.getObject("s_d");


        if (!Storage.hasObject("a_d")) {
            for (byte i = 0; i < achievementData.length; i++) {
                achievementData[i] = 0;
                Storage.put("a_d", achievementData);
            }
        } else
            achievementData = (long[]) Storage.getObject("a_d");


        // Here the default is not written to Storage. The "a_d_c" key first appears when
        // setAchievementCheck runs.
        if (!Storage.hasObject("a_d_c")) {
            for (byte i = 0; i < achievementChecks.length; i++)
                for (byte j = 0; j < achievementChecks[i].length; j++)
                    for (byte k = 0; k < achievementChecks[i][j].length; k++)
                        achievementChecks[i][j][k] = 0;
        } else
            achievementChecks = (byte[][][]) Storage.getObject("a_d_c");

        // As with the checks, "a_a_a" is only written once setAchievementAll runs.
        if (!Storage.hasObject("a_a_a")) {
            for (byte i = 0; i < achievementAll.length; i++)
                achievementAll[i] = 0;
        } else
            achievementAll = (byte[]) Storage.getObject("a_a_a");


        // The first launch time is recorded once. Later loads keep it until setStartTime replaces
        // it.
        if (!Storage.hasLong("p_g_s_t")) {
            Calendar calendar = Calendar.getInstance();
            startTime = calendar.getTimeInMillis();
            Storage.put("p_g_s_t", startTime);
        } else {
            startTime = Storage.getLong("p_g_s_t");
        }


        if (!Storage.hasInt("p_l_t_d")) {
            lastTrialDay = -1;
            Storage.put("p_l_t_d", lastTrialDay);
        } else {
            lastTrialDay = Storage.getInt("p_l_t_d");
        }


        // The three records default to 0 and are stored as one int array.
        if (!Storage.hasObject("p_b_r_d")) {
            for (byte i = 0; i < bestRecords.length; i++)
                bestRecords[i] = 0;
            Storage.put("p_b_r_d", bestRecords);
        } else
            bestRecords = (int[]) Storage.getObject("p_b_r_d");
    }

    /**
     * The row must lie within 0 to 29, or the array access throws before anything is written.
     */
    public static void setLayout1Value(final short row, final short value) {
        layout1[row][0] = value;
        Storage.put("w_1_l", layout1);
    }

    /**
     * For row 0 while layout1[0][0] is still 0, sequence flag 0 is set first, which also saves
     * sequence1Flags, and then layout1[0][1] becomes 1. For row 5, only layout1[5][1] becomes 1.
     */
    public static void setLayout1Visited(final byte row) {
        if ((row == 0) && (layout1[0][0] == 0))
            setSequence1Flag(row);

        layout1[row][1] = 1;
        Storage.put("w_1_l", layout1);
    }

    public static void setLayout1Column2(final short row, final short value) {
        layout1[row][2] = value;
        Storage.put("w_1_l", layout1);
    }

    public static void setLayout2Value(final short row, final short value) {
        layout2[row][0] = value;
        Storage.put("W_2_l", layout2);
    }

    /**
     * Follows the same rule as setLayout1Visited, applied to layout2 and sequence2Flags.
     */
    public static void markLayout2Visited(final byte row) {
        if ((row == 0) && (layout2[0][0] == 0))
            setSequence2Flag(row);

        layout2[row][1] = 1;
        Storage.put("W_2_l", layout2);
    }

    public static void setLayout2Column2(final short row, final short value) {
        layout2[row][2] = value;
        Storage.put("W_2_l", layout2);
    }

    public static void setLayout3Value(final short row, final short value) {
        layout3[row][0] = value;
        Storage.put("w_3_l", layout3);
    }

    /**
     * This method takes no row and only handles row 0. Because there is no setter for
     * sequence3Flags, it sets flag 0 directly and saves that table itself.
     */
    public static void markLayout3Visited() {
        if (layout3[0][0] == 0) {
            sequence3Flags[0][0] = 1;
            Storage.put("w_3_n", sequence3Flags);
        }

        layout3[0][1] = 1;
        Storage.put("w_3_l", layout3);
    }

    public static void setLayout3Column2(final short row, final short value) {
        layout3[row][2] = value;
        Storage.put("w_3_l", layout3);
    }

    /**
     * The index must be 0 to 2, the size built in loadState.
     */
    public static void setDropFlag(final byte index) {
        dropFlags[index][0] = 1;
        Storage.put("w_d", dropFlags);
    }

    public static void setPocketResult(final short value) {
        pocketResult = value;
        Storage.put("p_s_r", pocketResult);
    }

    public static void setTargetScore(final short value) {
        targetScore = value;
        Storage.put("c_t_s", targetScore);
    }

    public static void setComboScore(final short value) {
        comboScore = value;
        Storage.put("c_c_s", comboScore);
    }

    /**
     * The row must be 0 to 29. The whole flag table is saved after the one entry changes.
     */
    public static void setSequence1Flag(short row) {
        sequence1Flags[row][0] = 1;
        Storage.put("w_1_n", sequence1Flags);
    }

    public static void clearSequence1Flag(short row) {
        sequence1Flags[row][0] = 0;
        Storage.put("w_1_n", sequence1Flags);
    }

    public static void setSequence2Flag(short row) {
        sequence2Flags[row][0] = 1;
        Storage.put("w_2_n", sequence2Flags);
    }

    public static void clearSequence2Flag(short row) {
        sequence2Flags[row][0] = 0;
        Storage.put("w_2_n", sequence2Flags);
    }

    public static void clearWay1Enabled() {
        way1Enabled = false;
        Storage.put("w_1_h", way1Enabled);
    }

    public static void clearWay2Enabled() {
        way2Enabled = false;
        Storage.put("w_2_h", way2Enabled);
    }

    public static void clearWay3Enabled() {
        way3Enabled = false;
        Storage.put("w_3_h", way3Enabled);
    }

    /**
     * Writes column 1 of one row only; the other rows and column 0 keep their values.
     */
    public static void setCueInUse(byte row, byte value) {
        cueData[row][1] = value;
        Storage.put("s_d", cueData);
    }

    /**
     * Sets column 0 of the row to 1; nothing here clears it again.
     */
    public static void setCueOwned(byte row) {
        cueData[row][0] = 1;
        Storage.put("s_d", cueData);
    }

    /**
     * Index 0 of the pair is set to 1 whatever the value is, so a check written with value 0 can
     * still be told apart from one never written.
     */
    public static void setAchievementCheck(byte row, byte column, byte value) {
        achievementChecks[row][column][0] = 1;
        achievementChecks[row][column][1] = value;
        Storage.put("a_d_c", achievementChecks);
    }

    public static void setAchievementValue(byte row, long value) {
        achievementData[row] = value;
        Storage.put("a_d", achievementData);
    }

    public static void setAchievementAll(byte row) {
        achievementAll[row] = 1;
        Storage.put("a_a_a", achievementAll);
    }

    /**
     * Writes the literal true, matching the field.
     */
    public static void markRated() {
        isRated = true;
        Storage.put("p_i_r", true);
    }

    public static void setLevel1Count(short value) {
        level1Count = value;
        Storage.put("l_1_n", level1Count);
    }

    public static void setLevel2Count(short value) {
        level2Count = value;
        Storage.put("l_2_n", level2Count);
    }

    public static void setLevel3Count(short value) {
        level3Count = value;
        Storage.put("l_3_n", level3Count);
    }

    public static void setCueTime(int value) {
        cueTime = value;
        Storage.put("c_t", cueTime);
    }

    public static void setBestScore1(int value) {
        bestScore1 = value;
        Storage.put("p_b_c_1", bestScore1);
    }

    public static void setBestScore2(int value) {
        bestScore2 = value;
        Storage.put("p_b_c_2", bestScore2);
    }

    public static void setSelectedCue(byte value) {
        selectedCue = value;
        Storage.put("c_b", selectedCue);
    }

    public static void setGold(long value) {
        gold = value;
        Storage.put("p_g_c", gold);
    }

    public static void setStartTime(long value) {
        startTime = value;
        Storage.put("p_g_s_t", startTime);
    }

    public static void setLastTrialDay(int value) {
        lastTrialDay = value;
        Storage.put("p_l_t_d", lastTrialDay);
    }

    /**
     * The field now refers to the caller's array, so later changes the caller makes to that array
     * also change bestRecords.
     */
    public static void setBestRecords(int[] value) {
        bestRecords = value;
        Storage.put("p_b_r_d", bestRecords);
    }
}
