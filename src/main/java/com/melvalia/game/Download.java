/*
 * Reads a bundle list from the download.txt asset and downloads each bundle's zip in batches of up
 * to EVERY_COUNT concurrent threads. The constructor fills allContents and calls startDownload,
 * which starts one getZips thread for each entry of the next batch. Each thread updates the shared
 * counters under the instance monitor, whatever the outcome, and calls startDownload again. The
 * next batch therefore starts only after every thread of the current batch has reported. Failures
 * are counted in error_count and logged, and no entry is tried a second time.
 */
package com.melvalia.game;

import android.app.Activity;
import android.util.Log;

import com.perfectgames.mysdk.NetUtils;
import com.perfectgames.mysdk.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Download {

	public static final String URL_PREFIX="https://differences.rightway.games/content/";
	int download_count=0;//已处理的数据的数目
	int finish_count=0;//本批已完成的个数
	int EVERY_COUNT=10;//每一次下载的压缩个数
	/**
	 * Holds the size of the batch in flight; startDownload opens a new batch only when
	 * finish_count equals it, and the initial 0 lets the first call through.
	 */
	int target=0;
	int error_count=0;
	final boolean deleteDownload=false;
	ArrayList<ContentBundle> allContents=new ArrayList<ContentBundle>();
	
	Activity activity;
	
	public Download(Activity activity) {
		this.activity=activity;
		try(InputStream input=activity.getAssets().open("download.txt")) {
			DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
			DocumentBuilder builder=factory.newDocumentBuilder();
			Document doc=builder.parse(input);
			Element root=doc.getDocumentElement();
			// Matches bundle elements at any depth under the root; an absent or empty list returns
			// before startDownload, so nothing downloads.
			NodeList childList=root.getElementsByTagName("downloadable_content_bundle");
			if(childList==null||childList.getLength()==0)
				return;
			for(int i=0;i<childList.getLength();i++)
			{
				Element e=(Element)childList.item(i);
				ContentBundle cb=new ContentBundle();
				cb.id=e.getAttribute("id");
				// hash, path and size come from child elements rather than attributes, read
				// through getAttrText; a missing path leaves the prefix followed by "null".
				cb.hash=getAttrText(e,"hash");
				cb.url=URL_PREFIX+getAttrText(e,"path");
				cb.size=getAttrText(e,"size");
				// The first four characters of id name the local zip; an id shorter than four
				// throws, which exits the loop through the catch below, so no download starts.
				cb.dirname=cb.id.substring(0, 4);
				allContents.add(cb);
			}
			startDownload();
		}catch(Exception e)
		{
			Log.e("downloader", "parse xml file error!:"+e.getMessage());
		}
	}
	/**
	 * Returns the text of the first direct child whose node name equals AttributeName, or null
	 * when none matches.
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
	
	/**
	 * Example with 23 bundles: batches start at indices 0 and 10 with target 10, then at 20 target
	 * becomes 23-20=3; after those finish, download_count equals the size and only the finished
	 * log is written.
	 */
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
					getZips(allContents.get(download_count+i).dirname,allContents.get(download_count+i).url);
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
				// Ensures the per-bundle external directory exists, although the archive below is
				// extracted into the external files root.
				activity.getExternalFilesDir(dirname);
				InputStream input=NetUtils.getInstance().getInputStream(url);
				if(input!=null)
				{
					byte buf[]=new byte[1024];
					int len;
					// Streams the zip into private internal storage as dirname.zip (mode 0,
					// overwriting); the try closes both streams before unZip reads the file.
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
					Util.unZip(localFile, activity.getExternalFilesDir(null));
					localFile.delete();
				}else
				{
					synchronized (this) {
						error_count++;
					}
					
					Log.e("downloader","connected fail!"+dirname+":"+url);
				}
			}catch(Exception e)
			{
				synchronized (this) {
					error_count++;
				}
				Log.e("downloader","error:"+e.getMessage()+dirname+" :url:"+url);
			}finally
			{
				// Inside the lambda, this is the Download instance, so this block shares
				// startDownload's monitor; it runs for every outcome, so a failed bundle still
				// advances the batch.
				synchronized (this) {
					finish_count++;
					download_count++;
					startDownload();
				}
			}
		}).start();
	}
	
	
	
	class ContentBundle
	{
		String id;
		String hash;
		String url;
		String size;
		//本地dirname
		String dirname;
	}
}
