/*
 * Works as the same batched downloader, driven by the levels_main_5diff.txt asset. The JSON level
 * list fills allContents, and startDownload launches up to EVERY_COUNT getZips threads at a time.
 * Each thread's finally block advances the shared counters and tries to start the next batch.
 * Levels whose per-level external directory is not empty are skipped without a network request.
 */
package com.melvalia.game;

import android.app.Activity;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.perfectgames.mysdk.NetUtils;
import com.perfectgames.mysdk.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class Download3 {

	public static final String URL_PREFIX="https://cloudflare-content.easybrain.com/com.easybrain.find.the.difference";
	int download_count=0;//已处理的数据的数目
	int finish_count=0;//本批已完成的个数
	int EVERY_COUNT=10;//每一次下载的压缩个数
	int target=0;
	int error_count=0;
	final boolean deleteDownload=false;
	ArrayList<Level> allContents=new ArrayList<Level>();
	
	Activity activity;
	
	public Download3(Activity activity) {
		this.activity=activity;
		Data data;
		Json json=new Json();
		// Reads the asset as JSON into Data; only each Level's url is used for downloading.
		data=json.fromJson(Data.class, Gdx.files.internal("levels_main_5diff.txt"));
		for(int i=0;i<data.levels.length;i++)
			allContents.add(data.levels[i]);
		Log.e("downloader","total count:"+allContents.size());
		startDownload();
	}
	
	
	public synchronized void startDownload()
	{
		// target starts at 0, so the first call passes; later calls from worker threads pass only
		// once the whole batch has reported.
		if(finish_count==target)
		{
			//每次最多同时下载EVERY_COUNT个
			if(download_count<allContents.size())//有下载
			{
				finish_count=0;
				// With 25 levels, batches start at 0 and 10 with target 10, then at 20 target
				// becomes 25-20=5.
				if(download_count+EVERY_COUNT<=allContents.size())
					target=EVERY_COUNT;
				else
					target=allContents.size()-download_count;
				
				Log.e("downloader","start download from index:"+download_count+" number:"+target+" error:"+error_count);
				for(int i=0;i<target;i++)
				{
					String url=allContents.get(download_count+i).url;
					getZips(url.substring(url.lastIndexOf("/")+1),URL_PREFIX+url+".zip");
				}
			}else
			{
				// Reached once download_count equals the level count; reports how many entries
				// were processed and how many failed.
				Log.e("downloader","finished!"+download_count+" error:"+error_count);
			}
		}
	}
	
	void getZips(final String dirname,final String url)
	{
		new Thread(()->{
			try
			{
				File[] localFiles=activity.getExternalFilesDir(dirname).listFiles();
				//目录为空时才下载
				if(localFiles.length==0)
				{
					InputStream input=NetUtils.getInstance().getInputStream(url);
					if(input!=null)
					{
						byte buf[]=new byte[1024];
						int len;
						try(input;FileOutputStream fos=activity.openFileOutput(dirname+".zip", 0))
						{
							while((len=input.read(buf))!=-1)
							{
								fos.write(buf,0,len);
							}
							fos.flush();
						}
						
						//读取完毕，将目前这个文件解压
						File localFile=activity.getFileStreamPath(dirname+".zip");
						Log.e("downloader","connected!"+dirname+":"+url);
						Util.unZip(localFile, activity.getExternalFilesDir(dirname));
						localFile.delete();
					}else
					{
						synchronized (this) {
							error_count++;
						}
						
						Log.e("downloader","connected fail!"+dirname+":"+url);
					}
				}
			}catch(Exception e)
			{
				synchronized (this) {
					error_count++;
				}
				Log.e("downloader","error:"+e.getMessage()+dirname+" :url:"+url);
			}finally
			{
				// Inside the lambda, this is the Download3 instance, so this block uses the same
				// monitor as startDownload.
				synchronized (this) {
					finish_count++;
					download_count++;
					startDownload();
				}
			}
		}).start();
	}
	
	
	static public class Level
	{
		String url;
		String o;
		String d;
		String v;
		String l;
	}
	static public class Data
	{
		Level[] levels;
	}
}
