/*
 * Caches translation results in a local SQLite database with two tables: dictionary lookups keyed
 * by word alone, and sentence translations keyed by word plus target language. The static
 * insertOrUpdate and query methods both use MainActivity.mSqLiteDatabase, so that shared database
 * must be open before either is called. The helper instance only creates or upgrades the schema.
 */
package com.milavio.translation.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milavio.translation.MainActivity;
import com.milavio.translation.model.Engine;
import com.milavio.translation.model.TranslationEngine;

/**
 * DB操作类，主要实现增删查
 * 主要针对两种单词 :
 *      1.爱词霸的单词 表名 words 字段： word result
 *      2.其他引擎的句子  表名 translation 字段: id word tl result
 */
public class WordBaseHelper extends SQLiteOpenHelper {



    // DB版本
    private static final int VERSION = 2;

    /**
     * Changing this file name makes the app start an empty database instead of reusing the cached
     * one.
     */
    private static final String DATABASE_NAME = "simpler_translation.db";

    public WordBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }


    /**
     * 插入词典翻译或者句子翻译到本地sqlite
     */
    public static void insertOrUpdate(TranslationEngine translationEngine, String result) {

        String word = translationEngine.getContent();
        //判断是插入哪张表字段
        String table = translationEngine.getEngine() == Engine.I_CI_BA ? WordDbSchema.WordTable.NAME : WordDbSchema.SentenceTable.NAME;
        ContentValues contentValues = new ContentValues();
        contentValues.put(WordDbSchema.Cols.WORD, word);
        contentValues.put(WordDbSchema.Cols.RESULT, result);

        //词典翻译
        if (translationEngine.getEngine() == Engine.I_CI_BA) {
            // The words table makes word its primary key, so the old row is removed first;
            // otherwise the insert below would conflict and the new result would not be stored.
            MainActivity.mSqLiteDatabase.delete(table, "word=?", new String[]{word});

        } else {
            String tl = translationEngine.getToLanguage().name();
            // Before inserting, rows beyond the newest 100 by id are removed: the subquery sorts
            // ids descending, skips 100 and deletes the rest, so with 105 rows the 5 oldest go.
            // The insert below can then bring the table to 101 rows.
            int sqliteMaxNum = 100;
            //只保留最新的 sqliteMaxNum 条记录
            MainActivity.mSqLiteDatabase
                    .execSQL("delete from " +
                            table + " where " + "id in (select id from " + table +
                            " order by id desc limit (select count(*) from " + table +
                            ") offset " + sqliteMaxNum + ")");
            // The same text in another target language is a separate entry, so only the row
            // matching both text and language is replaced, which also gives it the newest id.
            MainActivity.mSqLiteDatabase.delete(table, "word=? and tl=?", new String[]{word, tl});
            //句子翻译
            contentValues.put(WordDbSchema.SentenceTable.Cols.TO_LANGUAGE, tl);

        }

        MainActivity.mSqLiteDatabase
                .insert(table, null, contentValues);

    }


    /**
     * 查询本地数据库的词典翻译或句子翻译结果
     *
     * @return 结果，没有记录时为 null
     */
    public static String query(TranslationEngine translationEngine) {
        String word = translationEngine.getContent();
        Cursor cursor = null;
        //记录是哪张表
        if (translationEngine.getEngine() == Engine.I_CI_BA) {
            cursor = MainActivity.mSqLiteDatabase
                    .query(WordDbSchema.WordTable.NAME,
                            new String[]{WordDbSchema.Cols.RESULT},
                            "word=?", new String[]{word}, null, null, null);


        } else {
            // Uses the enum constant's name, which matches the tl value written by insertOrUpdate.
            String to_language = translationEngine.getToLanguage().name();
            cursor = MainActivity.mSqLiteDatabase
                    .query(WordDbSchema.SentenceTable.NAME,
                            new String[]{WordDbSchema.Cols.RESULT},
                            "word=? and tl=?", new String[]{word, to_language}, null, null, null);
        }
        try {
            // Only the first matching row is read, since insertOrUpdate removes any existing match
            // before it inserts.
            if (cursor.moveToNext()) {
                return cursor.getString((cursor.getColumnIndex(WordDbSchema.Cols.RESULT)));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only on a fresh install and creates both tables at the current version.
        db.execSQL("create table " + WordDbSchema.WordTable.NAME + "(" +
                "word char primary key, " +
                "result text)");
        //句子翻译的表，id 自增作为主键
        db.execSQL("create table " + WordDbSchema.SentenceTable.NAME + "(" +
                "id INTEGER primary key autoincrement ," + "word text," +
                "tl text," +
                "result text)");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //第一版本只创建的单词表，现在添加句子翻译数据表
        if (oldVersion < 2) {
            // Version 1 databases had only the words table, so only the sentence table is added
            // and cached words are kept.
            db.execSQL("create table " + WordDbSchema.SentenceTable.NAME + "(" +
                    "id INTEGER primary key autoincrement ," + "word text," +
                    "tl text," +
                    "result text)");
        }
    }
}
