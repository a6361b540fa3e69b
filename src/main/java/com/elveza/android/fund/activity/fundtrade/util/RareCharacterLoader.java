/*
 * Loads a WordList from rale.xml into a static field that every instance shares and
 * getRareCharacters returns. loadRareCharacters parses the copy in the app data directory when it
 * exists. On the first run it parses the bundled asset and copies it to that directory.
 * loadFromAssets always parses the asset, and fetchVersion only queues a text request with code
 * 26526 on the given activity.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.content.Context;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.ui.sortlistview.WordList;
import com.elveza.android.fund.util.FileStorage;
import com.elveza.android.network.http.TextRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RareCharacterLoader {

    private Context context;
    /**
     * Static, so a parse by any instance replaces the list for every reader; a failed parse throws
     * before the assignment, which leaves the previous list in place.
     */
    private static WordList rareCharacters = new WordList();

    public RareCharacterLoader(Context context) {
        this.context = context;
    }

    public static WordList getRareCharacters() {
        return rareCharacters;
    }

  
    public void fetchVersion(BaseActivity2 baseActivity) {
        TextRequest request = new TextRequest("http://203.0.113.10/api/rareCharacter.version.js");
        request.requestCode = 26526;
        // The response is decoded as UTF-8.
        request.requestCharset = "utf-8";
        baseActivity.resendRequest(request);
    }

    public void loadRareCharacters() {
        // The data path is joined to the file name with no separator, so getDataPath must end with
        // one.
        String path = FileStorage.getDataPath(context) + "rale.xml";
        if (!new File(path).exists()) {
            try {
                // 如果不存在，第一次抄写一遍，以后从文件读取
                InputStream in = context.getResources().getAssets().open("rale.xml");
                try {
                    rareCharacters = WordListXmlParser.parseWordList(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The parser has read the asset to its end: the copy reads it afresh.
                in.close();
                in = context.getResources().getAssets().open("rale.xml");
                // Written to a temporary file first, so only a complete copy takes the final name
                FileOutputStream outputStream = new FileOutputStream(path + ".tmp");
                byte[] buff = new byte[8192];
                int size;
                // Copies in 8 KB chunks until read returns -1 at the end of the asset.
                while ((size = in.read(buff)) > 0) {
                    outputStream.write(buff, 0, size);
                }
                outputStream.close();
                in.close();
                // renameTo reports failure only by returning false, so it is turned into an
                // IOException that the catch below prints; the next call then finds no file and
                // copies again.
                if (!new File(path + ".tmp").renameTo(new File(path))) {
                    throw new IOException("rename failed: " + path);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Parses the stored copy; a parse failure keeps the previous list.
                rareCharacters = WordListXmlParser.parseWordList(new FileInputStream(path));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the bundled asset even when a stored copy exists, and writes nothing.
     */
    public void loadFromAssets() {
        try {
            rareCharacters = WordListXmlParser.parseWordList(context.getResources().getAssets()
                    .open("rale.xml"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
