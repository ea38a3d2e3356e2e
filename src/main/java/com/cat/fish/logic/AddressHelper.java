/*
 * Reads a region table, t_area, from the SQLite file at SdcardConfig.ADDRESS_DB_CACHE_FILE, which
 * copyDb fills from the bundled asset address.db on a background thread. Top-level rows have
 * parent_code 0. getCitys and getAreas list the children of a given code, and getAddress turns
 * three codes into one joined string of names. Each query method opens its own connection and
 * closes it before returning, so no connection is shared between calls. Apart from the lazily
 * created singleton, the class keeps no state.
 */
package com.cat.fish.logic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cat.fish.app.SdcardConfig;
import com.cat.fish.data.enitity.AddressEnitity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressHelper {

	private static AddressHelper sAddressHelper = null;

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized AddressHelper getInstance() {

		if (sAddressHelper == null) {
			sAddressHelper = new AddressHelper();
		}

		return sAddressHelper;
	}
	
	/**
	 * Opens the copied database file directly rather than through an open helper, so it fails if
	 * copyDb has not finished writing the file; if the database is not open, the list comes back
	 * empty.
	 */
	public List<AddressEnitity> getAllProv() {
		List<AddressEnitity> list = new ArrayList<AddressEnitity>();
		SQLiteDatabase database = SQLiteDatabase.openDatabase(SdcardConfig.ADDRESS_DB_CACHE_FILE, null, SQLiteDatabase.OPEN_READWRITE);
        
        // Rows with parent_code 0 are the top level of the hierarchy; the reads below rely on the
        // select * column order of code, name, parent code.
        String codeSql = "select * from t_area where parent_code=0";
    	if(database.isOpen()){
    		Cursor codeCursor = database.rawQuery(codeSql,null); 
    		while(codeCursor.moveToNext()){
    			AddressEnitity enitity = new AddressEnitity();
    			String areaId = codeCursor.getString(0);
    			String areaName = codeCursor.getString(1);
    			String parentCode = codeCursor.getString(2);
    			// Any row whose name contains one of these three substrings is skipped, so it
    			// never reaches the province list.
    			if(!areaName.contains("台湾")&&!areaName.contains("香港")&&!areaName.contains("澳门")){
    				enitity.setAreaCode(areaId);
        			enitity.setAreaName(areaName);
        			enitity.setParentCode(parentCode);
        			list.add(enitity);
    			}
    		}
    		codeCursor.close();
    		database.close();
    	}
        
        return list;
	}

	/**
	 * Lists the direct children of parent_code with no name filtering; the query and the mapping
	 * are the same as in getAreas.
	 */
	public List<AddressEnitity> getCitys(String parent_code) {
		List<AddressEnitity> list = new ArrayList<AddressEnitity>();
		SQLiteDatabase database = SQLiteDatabase.openDatabase(SdcardConfig.ADDRESS_DB_CACHE_FILE, null, SQLiteDatabase.OPEN_READWRITE);
        
        String codeSql = "select * from t_area where parent_code= ?";
    	if(database.isOpen()){
    		Cursor codeCursor = database.rawQuery(codeSql,new String[]{String.valueOf(parent_code)}); 
    		while(codeCursor.moveToNext()){
    			AddressEnitity enitity = new AddressEnitity();
    			String areaId = codeCursor.getString(0);
    			String areaName = codeCursor.getString(1);
    			String parentCode = codeCursor.getString(2);
    			enitity.setAreaCode(areaId);
    			enitity.setAreaName(areaName);
    			enitity.setParentCode(parentCode);
    			list.add(enitity);
    		}
    		codeCursor.close();
    		database.close();
    	}
        
        return list;
	}

	/**
	 * Same lookup as getCitys, used for the next level down; for an unknown code the cursor is
	 * empty and an empty list is returned.
	 */
	public List<AddressEnitity> getAreas(String parent_code) {
		List<AddressEnitity> list = new ArrayList<AddressEnitity>();
		SQLiteDatabase database = SQLiteDatabase.openDatabase(SdcardConfig.ADDRESS_DB_CACHE_FILE, null, SQLiteDatabase.OPEN_READWRITE);
        
        String codeSql = "select * from t_area where parent_code= ?";
    	if(database.isOpen()){
    		Cursor codeCursor = database.rawQuery(codeSql,new String[]{String.valueOf(parent_code)}); 
    		while(codeCursor.moveToNext()){
    			AddressEnitity enitity = new AddressEnitity();
    			String areaId = codeCursor.getString(0);
    			String areaName = codeCursor.getString(1);
    			String parentCode = codeCursor.getString(2);
    			enitity.setAreaCode(areaId);
    			enitity.setAreaName(areaName);
    			enitity.setParentCode(parentCode);
    			list.add(enitity);
    		}
    		codeCursor.close();
    		database.close();
    	}
        
        return list;
	}


	/**
	 * Builds the display address by looking up each code in turn, appending each found name
	 * followed by two spaces. For example, if the names are A, B and C, the result is "A  B  C  ",
	 * with trailing spaces. A code that matches no row adds nothing, and an empty string is
	 * returned if the database is not open.
	 */
	public String getAddress(String prov_id, String city_id, String area_id) {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(SdcardConfig.ADDRESS_DB_CACHE_FILE, null, SQLiteDatabase.OPEN_READWRITE);
		StringBuilder addressSb = new StringBuilder();
		
		if(database.isOpen()){
			String provSql = "select * from t_area where area_code= ?";
			Cursor provCursor = database.rawQuery(provSql,new String[]{String.valueOf(prov_id)}); 
    		while(provCursor.moveToNext()){
    			String provName = provCursor.getString(1);
    			addressSb.append(provName+"  ");
    		}
    		provCursor.close();
    		
    		String citySql = "select * from t_area where area_code= ?";
			Cursor cityCursor = database.rawQuery(citySql,new String[]{String.valueOf(city_id)}); 
    		while(cityCursor.moveToNext()){
    			String cityName = cityCursor.getString(1);
    			// A city row whose name is exactly one of these two values is left out, so only
    			// the province and area names appear for it.
    			if(!cityName.equals("市辖区") && !cityName.equals("县")){
    				addressSb.append(cityName+"  ");
    			}
    		}
    		cityCursor.close();
    		
    		String areaSql = "select * from t_area where area_code= ?";
			Cursor areaCursor = database.rawQuery(areaSql,new String[]{String.valueOf(area_id)}); 
    		while(areaCursor.moveToNext()){
    			String areaName = areaCursor.getString(1);
    			addressSb.append(areaName+"  ");
    		}
    		areaCursor.close();
    		
    		database.close();
		}
		
		return addressSb.toString();
	}
	
	/**
	 * Returns at once; the copy runs on a new thread, so callers cannot assume the file is ready
	 * when this method returns.
	 */
	public void copyDb(final Context context){
		new Thread(new Runnable() {
			
			@SuppressWarnings("resource")
			@Override
			public void run() {
				File file = new File(SdcardConfig.ADDRESS_DB_CACHE_FILE);
				// An existing file is never overwritten, so the asset is copied only on the first
				// run, or after a failed copy has removed the file.
				boolean copied = file.exists();
				try{
					if(!copied){
						file.createNewFile();
						
						InputStream inputStream = context.getAssets().open("address.db");
						FileOutputStream out = new FileOutputStream(file); 
		                byte[] buffer = new byte[512]; 
		                
		                int readout = 0; 
		                readout = inputStream.read(buffer); 
		     
		                // read returns -1 at end of stream, which ends the loop; each chunk of up
		                // to 512 bytes is written with its actual length.
		                while( readout > 0) { 
		                    out.write(buffer,0,readout); 
		                    readout = inputStream.read(buffer); 
		                    
		                }
		                inputStream.close();
		                out.close();
					}
				}catch (Exception e){
					e.printStackTrace();
					// Deletes the partly written file only when this run created it, so the next
					// call retries the copy instead of keeping a broken database.
					if(!copied){
						file.delete();
					}
				}
			}
		}).start();
	}
}
