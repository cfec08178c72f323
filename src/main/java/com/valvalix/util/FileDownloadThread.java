/*
 * Background thread that fetches a URL with the Apache HTTP client, streams the body into a file
 * of the given name in external storage, and then passes that file to HttpRequestUtils.installApk.
 * While copying, it reports whole-number percentages to the progress handler through
 * Utils.sendMessage. A percentage is sent only when it is higher than the last one sent, so the
 * handler sees a rising sequence. Protocol and I/O errors are printed, and the thread then ends
 * without reaching the install call.
 */
package com.valvalix.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class FileDownloadThread extends Thread {
	private final String url;
	private final String fileName;
	private final Handler progressHandler;
	private final Context context;

    FileDownloadThread(String url, String fileName, Handler progressHandler, Context context) {
		super();
		this.url = url;
		this.fileName = fileName;
		this.progressHandler = progressHandler;
		this.context = context;
	}

	@Override
    public void run(){
         HttpClient client = new DefaultHttpClient();  
        HttpGet get = new HttpGet(url);
        InputStream is =null;  
        FileOutputStream fos = null;
        File file = null;
        // Highest percentage reported so far; it starts at 0, so a 0% message is never sent.
        int lastProgressPercent = 0;  
        try {  
            HttpResponse response = client.execute(get);  
            HttpEntity entity = response.getEntity();  
            // The declared body length, used as the denominator for the progress percentage.
            long length = entity.getContentLength();  
            is = entity.getContent();  
            if (is!=null) {  
                file = new File(Environment.getExternalStorageDirectory(),fileName);    
                fos = new FileOutputStream(file);  
                byte[] buff = new byte[1024];    
                int ch = 0;    
                long count = 0;  
                while((ch=is.read(buff))!=-1){    
                    fos.write(buff,0,ch);  
                    count+=ch;  
                    // Example: 51,200 bytes read of 204,800 gives 5,120,000 / 204,800 = 25. count
                    // is multiplied before dividing, so the long arithmetic keeps whole percents
                    // instead of truncating each step to 0.
                    int progressPercent = (int)(count*100/length);
                    if(lastProgressPercent < progressPercent){
                        Utils.sendMessage(Utils.PROGRESS, progressPercent, progressHandler);  
                        lastProgressPercent = progressPercent;
                    }
                }
            }
            fos.flush();  
            if (fos!=null) {  
                fos.close();  
            }  
            // file is set only when the body stream was non-null, so the install call follows only
            // a written download.
            if(file != null){
                HttpRequestUtils.installApk(context,file);      
            }
        } catch (ClientProtocolException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }
    }
}
