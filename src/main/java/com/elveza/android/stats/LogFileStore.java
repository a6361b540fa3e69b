/*
 * Keeps three line-per-record files in the app's data folder: logevent.txt and pageevent.txt hold
 * JSON arrays, and logs.txt holds JSON objects. Each append method opens its file in append mode
 * and writes one record followed by CRLF. Each read method parses every line into an element of a
 * new JSONArray and then deletes the file, so a record is returned by at most one read. Failures
 * are printed and swallowed: an append drops its record, and a read returns what it parsed before
 * the error and leaves the file in place.
 */
package com.elveza.android.stats;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统计日志文件的读写.
 */
public class LogFileStore  {

    public static JSONArray readEventLog(Context context){
        JSONArray result=new JSONArray();
        try {
            File logDir = Environment.getDataDirectory();
            // getDataDirectory is /data, and File joins the absolute child onto it, so the path
            // resolves to /data/data/<package>/logevent.txt.
            String fileName = "/data/" + context.getApplicationContext().getPackageName() + "/logevent.txt";
            File logFile = new File(logDir, fileName);
            if (logFile.exists()) {
                FileReader fr=new FileReader(logFile);
                BufferedReader br=new BufferedReader(fr);
                String line=null;
                while((line=br.readLine())!=null){
                    // A line that is not a JSON array throws JSONException. The last handler
                    // catches it, which stops the read and skips the delete.
                    JSONArray temp=new JSONArray(line);
                    result.put(temp);
                }
                br.close();
                // Runs only after every line has parsed; from here on the records exist only in
                // the returned array.
                logFile.delete();
            }
        }catch(FileNotFoundException e){
           e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }

        // Returns an empty array when the file does not exist.
        return result;
    }


    public static void appendPageEvent(Context context,String log){
        try{
            File logDir           = Environment.getDataDirectory();
            String fileName       = "/data/" + context.getApplicationContext().getPackageName()+"/pageevent.txt";
            File logFile=new File(logDir,fileName);
            // true opens in append mode and creates the file if it is absent. The trailing \r\n
            // written below is what lets the readers split records with readLine.
            FileWriter fileWriter=new FileWriter(logFile,true);
            BufferedWriter bw=new BufferedWriter(fileWriter);
            bw.write(log+"\r\n");
            bw.flush();
            bw.close();
        }catch(FileNotFoundException e){
          e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the same parse-and-delete steps as readEventLog over pageevent.txt, whose lines
     * PageTimer writes as two-element arrays.
     */
    public static JSONArray readPageEvents(Context context){
        JSONArray result=new JSONArray();
        try {
            File logDir = Environment.getDataDirectory();
            String fileName = "/data/" + context.getApplicationContext().getPackageName() + "/pageevent.txt";
            File logFile = new File(logDir, fileName);
            if (logFile.exists()) {
                FileReader fr=new FileReader(logFile);
                BufferedReader br=new BufferedReader(fr);
                String line=null;
                while((line=br.readLine())!=null){
                    JSONArray temp=new JSONArray(line);
                    result.put(temp);
                }
                br.close();
                logFile.delete();
            }
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Writes to logs.txt. SessionReporter and LogUploadTask each pass one JSON object text per
     * call, which readLogs later parses.
     */
    public static void appendLog(Context context,String log){
        try{
            File logDir           = Environment.getDataDirectory();
            String fileName       = "/data/" + context.getApplicationContext().getPackageName()+"/logs.txt";
            File logFile=new File(logDir,fileName);
            FileWriter fileWriter=new FileWriter(logFile,true);
            BufferedWriter bw=new BufferedWriter(fileWriter);
            bw.write(log+"\r\n");
            bw.flush();
            bw.close();
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static JSONArray readLogs(Context context){
        JSONArray result=new JSONArray();
        try {
            File logDir = Environment.getDataDirectory();
            String fileName = "/data/" + context.getApplicationContext().getPackageName() + "/logs.txt";
            File logFile = new File(logDir, fileName);
            if (logFile.exists()) {
                FileReader fr=new FileReader(logFile);
                BufferedReader br=new BufferedReader(fr);
                String line=null;
                while((line=br.readLine())!=null){
                    // Lines here must be JSON objects, unlike the two array files; a line that is
                    // not an object stops the read and keeps the file.
                    JSONObject temp=new JSONObject(line);
                    result.put(temp);
                }
                br.close();
                logFile.delete();
            }
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }

}
