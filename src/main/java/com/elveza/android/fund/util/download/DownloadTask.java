/*
 * Downloads a URL to a local file on a background thread and tells a listener when it succeeds.
 * execute takes the source URL, routed through NetConfig.route, and the destination path;
 * doInBackground returns a Boolean, and onPostExecute calls the listener only when it is true. Any
 * file already at the destination is deleted before the new content is written.
 */
package com.elveza.android.fund.util.download;

import android.os.AsyncTask;

import com.elveza.android.network.dispatch.NetConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class DownloadTask extends AsyncTask
{
    /**
     * Holds the message of the last ClientProtocolException or IOException, not a URL.
     */
    protected String url;
    DownloadListener2 listener;

    /** {@inheritDoc} */
    @Override
    protected Object doInBackground(Object[] params)
    {
        return download((String[]) params);
    }

    /** {@inheritDoc} */
    @Override
    protected void onPostExecute(Object result)
    {
        notifyFinished((Boolean) result);
    }

    /**
     * Registra un escuchador del evento
     * 
     * @param listener
     */
    public void setListener(DownloadListener2 listener)
    {
        this.listener = listener;
    }

    protected Boolean download(String... params)
    {
        // At least two parameters are needed; with fewer, the index error is caught by the general
        // catch and the result is false.
        String url = params[0];
        String destinationUrl = params[1];
        try
        {
            // openConnection2 returns null on failure. The download then returns false and the
            // destination is left untouched.
            InputStream inputStream = openConnection2(url);
            if (inputStream == null)
            {
                return false;
            }
            saveStream(inputStream, destinationUrl);
        }
        catch (ClientProtocolException ex)
        {
            this.url = ex.getMessage();
            // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so the
            // listener is not notified.
            cancel(true);
            return false;
        }
        catch (IOException ex)
        {
            this.url = ex.getMessage();
            cancel(true);
            return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    protected void notifyFinished(Boolean result)
    {
        // A false result, or no listener, skips the callback.
        if (listener != null && result)
        {
            listener.onDownloadComplete();
        }
        super.onPostExecute(result);
    }

    /**
     * Usar urlconnection
     * 
     * @param strURL:地址
     * @return InputStream或者null
     */
    private InputStream openConnection2(String strURL)
    {

        try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(NetConfig.route(strURL)).openConnection();
            // Both the connect and read timeouts are 30 000 ms.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setInstanceFollowRedirects(true);

            // HttpURLConnection throws from getInputStream for error responses such as 404, which
            // is caught below, so the method returns null.
            return conn.getInputStream();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private void saveStream(InputStream inputStream, String filename) throws IOException
    {
        // An existing file is removed first, so the new content replaces it rather than being
        // appended to it.
        if (fileExists(filename)){
            new File(filename).delete();
        }
        File file = createFile(filename);
        FileOutputStream outputStream = new FileOutputStream(file);
        int read = 0;
        byte[] bytes = new byte[1024];
        int size = 0;
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        while ((read = inputStream.read(bytes)) != -1)
        {
            size+=read;
            outputStream.write(bytes, 0, read);
        }
        inputStream.close();
        outputStream.close();
    }

    private File createFile(String name) throws IOException
    {
        File file = new File(name);
        file.createNewFile();
        return file;
    }

    private boolean fileExists(String name)
    {
        return new File(name).exists();
    }

}
