/*
 * Holds the table and column names used in WordBaseHelper's SQL; Cols applies to both tables,
 * while tl exists only in the sentence table.
 */
package com.milavio.translation.sqlite;

public class WordDbSchema {

    public static final class WordTable {
        public static final String NAME = "words";

    }

    public static final class Cols {
        //共同的word字段
        public static final String WORD = "word";
        //查词后的结果
        public static final String RESULT = "result";


    }

    public static final class SentenceTable {
        public static final String NAME = "translation";

        public static final class Cols {

            public static final String TO_LANGUAGE = "tl";

        }
    }
}
