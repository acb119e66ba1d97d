/*
 * Downloads the level zips listed in the dc.json asset in concurrent batches of up to EVERY_COUNT
 * threads, skipping levels whose local directory already holds files. The constructor parses the
 * JSON with libGDX Json into Data, copies its levels into allContents and calls startDownload.
 * Each worker thread updates the shared counters under the instance monitor in its finally block
 * and then calls startDownload. startDownload opens the next batch only once every thread of the
 * current batch has reported.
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

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Download2 {

	public static final String URL_PREFIX="https://cloudflare-content.easybrain.com/com.easybrain.find.the.difference";
	int download_count=0;//已处理的数据的数目
	int finish_count=0;//本批已完成的个数
	int EVERY_COUNT=10;//每一次下载的压缩个数
	int target=0;
	int error_count=0;
	final boolean deleteDownload=false;
	ArrayList<Level> allContents=new ArrayList<Level>();
	
	Activity activity;
	
	public Download2(Activity activity) {
		this.activity=activity;
		Data data;
		Json json=new Json();
		data=json.fromJson(Data.class, Gdx.files.internal("dc.json"));
		// If dc.json has no levels array, data.levels is null and this loop throws out of the
		// constructor.
		for(int i=0;i<data.levels.length;i++)
			allContents.add(data.levels[i]);
		Log.e("downloader","total count:"+allContents.size());
		startDownload();
	}
	/**
	 * Returns the text of the first direct child named AttributeName, or null.
	 */
	public String getAttrText(Element e,String AttributeName)
	{
		NodeList list=e.getChildNodes();
		for(int i=0;i<list.getLength();i++)
		{
			Node n=list.item(i);
			if(n.getNodeName().equals(AttributeName))
			{
				return n.getTextContent();
			}
		}
		
		return null;
	}
	
	public synchronized void startDownload()
	{
		if(finish_count==target)
		{
			//每次最多同时下载EVERY_COUNT个
			if(download_count<allContents.size())//有下载
			{
				finish_count=0;
				if(download_count+EVERY_COUNT<=allContents.size())
					target=EVERY_COUNT;
				else
					target=allContents.size()-download_count;
				
				Log.e("downloader","start download from index:"+download_count+" number:"+target+" error:"+error_count);
				for(int i=0;i<target;i++)
				{
					String url=allContents.get(download_count+i).url;
					// The segment after the last slash names both the local directory and the zip;
					// for example, url a/b/c gives dirname c and fetches URL_PREFIX followed by
					// a/b/c.zip.
					getZips(url.substring(url.lastIndexOf("/")+1),URL_PREFIX+url+".zip");
				}
			}else
			{
				Log.e("downloader","finished!");
			}
		}
	}
	
	void getZips(final String dirname,final String url)
	{
		new Thread(()->{
			try
			{
				// If the directory can't be obtained or listed, the resulting exception is caught
				// below and counted as an error.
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
						// Each archive is extracted into its own directory, which is what the
						// emptiness check above tests on later runs.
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
				// Runs whether the level was downloaded, skipped as already present or failed, so
				// each entry advances the batch exactly once.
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
		String s;
		String url;
	}
	static public class Data
	{
		Level[] levels;
	}
}
