/*
 * Keeps weather data in text files under a fixed directory on external storage: the current cached
 * reading, a history of at most one entry per day, the time of the last network request, the last
 * requested location and a last code. Files must be called first; it creates the directory and all
 * five files and sets the three File fields that the cache, history and request-time methods read,
 * while the location and code methods rebuild their paths from constants. Reads decode a whole
 * file as UTF-8, writes replace its content, and caught errors are printed, after which most
 * methods return a fallback such as null, false or -1.
 */
package com.garnovel.hefeng.files;

import android.os.Environment;

import com.garnovel.hefeng.db.HeFengRow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * weatherData save 
 */
public class HeFengWeatherDataFiles {
	
	/**
	 * root path
	 */
	public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * weather files suffix
	 */
	public static final String WEATHER_FILE_SUFFIX =".cat";
	/**
	 * weather save directory
	 */
	public static final String WEATHER_CACHE_DIRECTORY = SDCARD_ROOT_PATH + "/catfish/weatherCache/";
	/**
	 * index of the date field in a cached weather entry
	 */
	public static final int WEATHER_CACHE_TIME_FLAG = 11;
	/**
	 * weather save code file name
	 */
	public static final String WEATHER_CODE = "lastCode.cat";
	/**
	 * save weather datas
	 */
	private File weatherCacheFile;
	/**
	 * save weather old data
	 */
	private File weatherOldCacheFile;
	/**
	 * record last request local
	 */
	public static final String WEATHER_LAST_REQUEST_LOCAL = "lastRequestLocal.cat";
	/**
	 * save could request weather from net switch
	 */
	private File weatherSwitch;
	/**
	 * old cache max size
	 */
	public static final int OLD_CACHE_SIZE = 7;
	/**
	 * minimum gap between weather requests from net
	 */
	public static final long UPDATE_MILLSECONDS = 3L*60*60*1000;
	/**
	 * old cache update time gap
	 */
	public static final long UPDATE_OLD_CACHE_MILLSECONDS = 24L*60*60*1000;
		
	/**
	 * init weather file 
	 * 
	 * @param weatherCache
	 * @param weatherOldCache
	 * @param weatherRecord
	 */
	public final void Files(String weatherCache, String weatherOldCache,String weatherRecord) {
		// Files named from the arguments get WEATHER_FILE_SUFFIX, e.g. weatherCache "now" gives
		// "now.cat"; files that already exist keep their content.
		try {
			//weather cache directory
			File parentFile = new File(WEATHER_CACHE_DIRECTORY);
			if(!parentFile.exists()) {
				parentFile.setExecutable(true);
				parentFile.setReadable(true);
				parentFile.setWritable(true);
				// mkdirs also creates missing parent folders; without the directory the
				// createNewFile calls below throw and no File field is set.
				parentFile.mkdirs();
			}
			//weather cache
			File newWeatherCacheFile = new File(WEATHER_CACHE_DIRECTORY, weatherCache + WEATHER_FILE_SUFFIX);
			if(!newWeatherCacheFile.exists()) {
				newWeatherCacheFile.setExecutable(true);
				newWeatherCacheFile.setReadable(true);
				newWeatherCacheFile.setWritable(true);
				newWeatherCacheFile.createNewFile();
			}
			//weather old cache 
			File newWeatherOldCacheFile = new File(WEATHER_CACHE_DIRECTORY, weatherOldCache + WEATHER_FILE_SUFFIX);
			if(!newWeatherOldCacheFile.exists()) {
				newWeatherOldCacheFile.setExecutable(true);
				newWeatherOldCacheFile.setReadable(true);
				newWeatherOldCacheFile.setWritable(true);
				newWeatherOldCacheFile.createNewFile();
			}
			//weather record cache time switch
			File newWeatherSwitch = new File(WEATHER_CACHE_DIRECTORY, weatherRecord + WEATHER_FILE_SUFFIX);
			if(!newWeatherSwitch.exists()) {
				newWeatherSwitch.setExecutable(true);
				newWeatherSwitch.setReadable(true);
				newWeatherSwitch.setWritable(true);
				newWeatherSwitch.createNewFile();
			}
			//last local request
			File localRequestSwitch = new File(WEATHER_CACHE_DIRECTORY, WEATHER_LAST_REQUEST_LOCAL);
			if(!localRequestSwitch.exists()) {
				localRequestSwitch.setExecutable(true);
				localRequestSwitch.setReadable(true);
				localRequestSwitch.setWritable(true);
				localRequestSwitch.createNewFile();
			}
			//code
			File codeFile = new File(WEATHER_CACHE_DIRECTORY,WEATHER_CODE);
			if(!codeFile.exists()) {
				codeFile.setExecutable(true);
				codeFile.setReadable(true);
				codeFile.setWritable(true);
				codeFile.createNewFile();
			}
			// Fields are assigned only after every step above succeeds, so a failure leaves them
			// as they were (null on a first call) and the methods using them fall back.
			this.weatherCacheFile = newWeatherCacheFile;
			this.weatherOldCacheFile = newWeatherOldCacheFile;	
			this.weatherSwitch = newWeatherSwitch;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public File getWeatherCacheFile() {
		return weatherCacheFile;
	}	
	
	public File getWeatherOldCacheFile() {
		return weatherOldCacheFile;
	}

	public File getWeatherSwitch() {
		return weatherSwitch;
	}

	/**
	 * save weather cache current data to WeatherCacheFile
	 * 
	 * @param datas
	 * @return
	 */
	public boolean saveWeatherCacheDatas(String datas) {
		try {
			// Requires Files to have run; the FileWriter opens without append, so the previous
			// cached reading is replaced by datas.
			if(datas == null || weatherCacheFile == null ||!weatherCacheFile.exists()) return false;
			FileWriter fw = new FileWriter(weatherCacheFile);
			fw.write(datas);
			fw.flush();
			fw.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * export weather data from WeatherCacheFile 
	 * 
	 * @return
	 */
	public String exportWeatherCacheDatas() {
		String datas = null;
		try {
			// If Files has not set weatherCacheFile this constructor throws, and null is returned
			// through the catch.
			FileInputStream fis = new FileInputStream(weatherCacheFile);
			if(fis != null) {
				InputStreamReader isr = new InputStreamReader(fis,Charset.forName("UTF-8"));
				StringBuffer sb = new StringBuffer();
				int len = -1;
				char[] buff = new char[1024];
				// Reads 1024-char chunks until read returns -1, appending only the len chars
				// filled so a short last chunk adds no stale characters.
				while((len = isr.read(buff)) != -1) {
					sb.append(new String(buff, 0, len));
				}
				isr.close();
				fis.close();
				datas = sb.toString();
				return datas;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * Adds datas to the weatherOldCache file, at most one entry per day.
	 * Entries are separated by ">" and field WEATHER_CACHE_TIME_FLAG of each
	 * entry is its date (yyyy-MM-dd).
	 *   next day            : datas is appended; once OLD_CACHE_SIZE entries
	 *                         are stored the oldest one is dropped
	 *   two days or more    : the cache is restarted with datas only
	 *   same day            : the cache is left unchanged
	 * 
	 * @param datas
	 * @return the cache content after saving, or null
	 */
	public String saveWeatherOldDatas(String datas) {
		String ret = null;
		try {
			if(datas == null || weatherOldCacheFile == null || !weatherOldCacheFile.exists()) return null;
			//old cache data
			boolean isSameCity = false;
			// Index WEATHER_CACHE_TIME_FLAG (11) of the new entry holds its yyyy-MM-dd date; a
			// line with fewer fields throws here, before the file is opened, so the history is
			// untouched and null is returned.
			long currentCacheTime = getDateMillSeconds(datas.trim().split("[|]")[WEATHER_CACHE_TIME_FLAG]);
			String oldCacheStr = exportWeatherOldDatas();
			// isSameCity only records that the history holds non-blank text; when it is blank,
			// datas becomes the whole history.
			if(oldCacheStr != null&&!oldCacheStr.trim().equals("")) isSameCity = true;
			ret = isSameCity?oldCacheStr:null;
			// Opening the FileWriter truncates the file, so every branch below must write content
			// back, even the unchanged text.
			FileWriter fw = new FileWriter(weatherOldCacheFile);
			if(isSameCity) {
				String[] oldDatas = oldCacheStr.split("[>]");
				int oldDatasSize = oldDatas.length;
				// Entries after the first start with the " \n" left by the "> \n" separator, so
				// the last entry is trimmed before its date is read.
				String oldCacheDate = oldDatas[oldDatasSize - 1].trim();
				long oldCacheTime = getDateMillSeconds(oldCacheDate.split("[|]")[WEATHER_CACHE_TIME_FLAG]);
				// The gap is between local midnights; e.g. a stored date one day before the new
				// one gives 86,400,000 ms, inside [1, 2) days, and appends, while three days gives
				// 259,200,000 ms and restarts the history with datas alone.
				long cacheGap = currentCacheTime - oldCacheTime;
				// At OLD_CACHE_SIZE (7) or more entries the copy starts at index 1, dropping only
				// the first entry, so at exactly 7 the count stays 7.
				if(oldDatasSize >= OLD_CACHE_SIZE) {
					if(cacheGap >= UPDATE_OLD_CACHE_MILLSECONDS && cacheGap < 2*UPDATE_OLD_CACHE_MILLSECONDS) {
						String newContent = "";
						for(int i = 1 ; i < oldDatasSize ; ++i) {
							newContent += oldDatas[i] + "> \n";
						}
						newContent += datas;
						fw.write(newContent);
						ret = newContent;
					}else if(cacheGap >= 2*UPDATE_OLD_CACHE_MILLSECONDS) {
						fw.write(datas);
						ret = datas;
					}else {
						fw.write(oldCacheStr);
					}
				}else {
					if(cacheGap >= UPDATE_OLD_CACHE_MILLSECONDS && cacheGap < 2*UPDATE_OLD_CACHE_MILLSECONDS) {
						String newContent = "";
						for(int i = 0 ; i < oldDatasSize ; ++i) {
							newContent += oldDatas[i] + "> \n";
						}
						newContent += datas;
						fw.write(newContent);
						ret = newContent;
					}else if(cacheGap >= 2*UPDATE_OLD_CACHE_MILLSECONDS) {
						fw.write(datas);
						ret = datas;
					}else {
						fw.write(oldCacheStr);
					}
				}
			}else {
				fw.write(datas);
				ret = datas;
			}
			fw.flush();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * yyyy-MM-dd
	 * @param date
	 * @return
	 */
	public long getDateMillSeconds(String date) {
		// Parses to local midnight in the default time zone; null or unparseable text is printed
		// and gives -1.
		long dateMillSeconds = -1L;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = sdf.parse(date);
			dateMillSeconds = curDate.getTime();				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateMillSeconds;
	}
	/**
	 * yyyy-MM-dd HH:mm
	 * @param date
	 * @return
	 */
	public long getDateMillSeconds2(String date) {
		// Keeps hours and minutes as well; e.g. two times 90 minutes apart on one day differ by
		// 5,400,000 ms.
		long dateMillSeconds = -1L;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date curDate = sdf.parse(date);
			dateMillSeconds = curDate.getTime();				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateMillSeconds;
	}
	
	/**
	 * export weather data from weatherOldCacheFile
	 * 
	 * @return
	 */
	public String exportWeatherOldDatas() {
		String datas = null;	
		try {
			// A missing or unset file returns null before any stream is opened.
			if(weatherOldCacheFile == null || !weatherOldCacheFile.exists()) return null;
			FileInputStream fis = new FileInputStream(weatherOldCacheFile);
			if(fis != null) {
				InputStreamReader isr = new InputStreamReader(fis,Charset.forName("UTF-8"));
				StringBuffer sb = new StringBuffer();
				int len = -1;
				char[] buff = new char[1024];
				while((len = isr.read(buff)) != -1) {
					sb.append(new String(buff, 0, len));
				}
				isr.close();
				fis.close();
				datas = sb.toString();
				return datas;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * save request weather data time
	 * 
	 * @param cacheTime
	 * @return
	 */
	public boolean saveRequstWeatherDataTime(long cacheTime) {
		try {
			// Returns false only when the switch file is unset or missing; an exception while
			// writing is printed and true is still returned.
			if(weatherSwitch == null||!weatherSwitch.exists()) return false;
			FileWriter fw = new FileWriter(weatherSwitch);
			// Stored as decimal text, which exportRequestWeatherDataTime and
			// isCanRequestWeatherFromNet read back with Long.parseLong.
			fw.write(String.valueOf(cacheTime));
			fw.flush();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * get save request weather data time, -1 if none
	 * 
	 * @return
	 */
	public long exportRequestWeatherDataTime() {
		long switchMillSeconds = -1L;
		try {
			if(weatherSwitch == null||!weatherSwitch.exists()) return switchMillSeconds;
			FileInputStream fis = new FileInputStream(weatherSwitch);
			if(fis != null) {
				InputStreamReader isr = new InputStreamReader(fis,Charset.forName("UTF-8"));
				StringBuffer sb = new StringBuffer();
				int len = -1;
				char[] buff = new char[1024];
				while((len = isr.read(buff)) != -1) {
					sb.append(new String(buff, 0, len));
				}
				isr.close();
				fis.close();
				String mstr = sb.toString();
				if(mstr != null&&mstr.trim().length() > 0) {
					// The text is parsed untrimmed, so surrounding whitespace or a newline makes
					// parseLong throw and -1 is returned.
					switchMillSeconds = Long.parseLong(mstr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return switchMillSeconds;
	}
	
	/**
	 * can request weather from net,if no time, can 
	 * 
	 * @return true when no time was saved
	 */
	public boolean isCanRequestWeatherFromNet() {
		boolean isCan = false;
		try {
			// A missing or unset switch file, or blank content, allows a request; content that
			// fails to parse ends in the catch and returns false.
			if(weatherSwitch == null||!weatherSwitch.exists()) return true;
			FileInputStream fis = new FileInputStream(weatherSwitch);
			if(fis != null) {
				InputStreamReader isr = new InputStreamReader(fis,Charset.forName("UTF-8"));
				StringBuffer sb = new StringBuffer();
				int len = -1;
				char[] buff = new char[1024];
				while((len = isr.read(buff)) != -1) {
					sb.append(new String(buff, 0, len));
				}
				isr.close();
				fis.close();
				String mstr = sb.toString();
				if(mstr != null&&mstr.trim().length() > 0) {
					long switchMillSeconds = Long.parseLong(mstr);
					long currentMillseconds = System.currentTimeMillis();
					// UPDATE_MILLSECONDS is 3 hours, 10,800,000 ms; e.g. a time saved 2 hours ago
					// gives 7,200,000 and blocks the request, one saved 3 hours ago allows it, and
					// a future time gives a negative gap and blocks it.
					if(currentMillseconds - switchMillSeconds>=UPDATE_MILLSECONDS) {
						isCan = true;
					}
				}else {
					isCan = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCan;
	}
	
	/**
	 * save last request local row
	 * 
	 * @param local
	 */
	public void saveLastRequestLocal(String local) {
		// Null or blank text is ignored, so this method cannot clear the saved location;
		// FileWriter creates the file if missing, provided the directory exists.
		if(local == null||local.trim().length() == 0) return;
		FileWriter fw;
		try {
			File file = new File(WEATHER_CACHE_DIRECTORY, WEATHER_LAST_REQUEST_LOCAL);
			fw = new FileWriter(file);
			fw.write(local);
			fw.flush();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * get last request local
	 * 
	 * @return
	 */
	public HeFengRow getLastRequestLocal() {
		HeFengRow local = null;
		try {
			File file = new File(WEATHER_CACHE_DIRECTORY, WEATHER_LAST_REQUEST_LOCAL);
			if(!file.exists()) return local ;
			FileInputStream fis = new FileInputStream(file);
			if(fis != null) {
				InputStreamReader isr = new InputStreamReader(fis,Charset.forName("UTF-8"));
				StringBuffer sb = new StringBuffer();
				int len = -1;
				char[] buff = new char[1024];
				while((len = isr.read(buff)) != -1) {
					sb.append(new String(buff, 0, len));
				}
				isr.close();
				fis.close();
				String temp = sb.toString();
				if(temp != null&&temp.trim().length() > 0) {
					// Trimmed text goes to the HeFengRow String constructor, which expects the
					// six-field form of HeFengRow.toString; a row that fails to parse is still
					// returned, with default fields.
					local = new HeFengRow(temp.trim());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return local;
	}
	
	/**
	 * save code 
	 */
	public void saveLastCode(int code) {
		try {
			File file = new File(WEATHER_CACHE_DIRECTORY, WEATHER_CODE);
			// If the code file, which Files creates, does not exist yet, nothing is saved.
			if(!file.exists()) return;
			FileWriter fw = new FileWriter(file);
			fw.write(String.valueOf(code));
			fw.flush();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * get code
	 * 
	 * @return
	 */
	public int exportLastCode() {
		int code = -1;
		try {
			File file = new File(WEATHER_CACHE_DIRECTORY, WEATHER_CODE);
			if(!file.exists()) return code;
			FileInputStream fis = new FileInputStream(file);
			if(fis != null) {
				InputStreamReader isr = new InputStreamReader(fis,Charset.forName("UTF-8"));
				StringBuffer sb = new StringBuffer();
				int len = -1;
				char[] buff = new char[1024];
				while((len = isr.read(buff)) != -1) {
					sb.append(new String(buff, 0, len));
				}
				isr.close();
				fis.close();
				String temp = sb.toString();
				if(temp != null&&temp.trim().length() > 0) {
					// Parsed untrimmed, so stray whitespace makes parseInt throw and -1 is
					// returned, the same result as a missing or blank file.
					code = Integer.parseInt(temp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
	
}
