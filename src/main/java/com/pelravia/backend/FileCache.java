package com.pelravia.backend;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.pelravia.integrator.mobile.client.core.IntegratorServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Caching informasi ke dalam Local File System.
 */
public class FileCache {

	/**
	 * Stores structures as JSON files named after their class and optional id, one file per class
	 * and id pair.
	 */
	private final static String CACHE = "Cache";
	
	private final Context context;
	private final String applicationName;
	private final Gson gson;

	public FileCache(Context context, IntegratorServer server) {
		this.context = context;
		gson = server.gson();
		applicationName = server.essentials().applicationName();
	}
	
	/**
	 * Buat directory dimana file structure disimpan.
	 * @return File dari directory untuk save file
	 */
	public File fetchSaveDirectory(){
		// On Android 11 and later this uses the app-specific external files dir; below that, a
		// folder under the shared external storage root. Directories are only created when
		// external storage is mounted; otherwise the path is returned as is and may not exist.
		File saveDir;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			saveDir = context.getExternalFilesDir(applicationName+"/"+CACHE);
		} else {
			saveDir = new File(Environment.getExternalStorageDirectory() + "/" + applicationName + "/"+CACHE);
		}
		
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			/*  It appears that this app have permission to access
				the SD card. Are we able to write to it? Try to
				create the actual directory...
			*/
			if (!saveDir.exists()) {
				// A failed mkdirs sets saveDir to null so that the fallback below takes over.
				saveDir = saveDir.mkdirs() ? saveDir : null;
			}
			//검사 실패하면, root directory 아래에 생성
			if(saveDir == null) {

				try {
					File file = Environment.getRootDirectory();

					// First fallback: applicationName/Cache under the system root directory.
					saveDir = new File(new File  (file, applicationName), CACHE);
				} catch (Exception e) {
					File root =new File(context.getDir("",Context.MODE_PRIVATE),applicationName);
					saveDir = new File (root,CACHE);//내부 저장소에 생성
				}
			}
			// Last fallback: the private internal app directory, without the Cache subfolder.
			if (!saveDir.exists() && !saveDir.mkdirs()) {
				saveDir = new File(context.getDir("",Context.MODE_PRIVATE),applicationName);//내부 저장소에 생성
				if (! saveDir.exists()){
					if (saveDir.mkdirs()){
						Log.d(ContentValues.TAG, "Created file "+saveDir.getAbsolutePath());
					}
				}
			}
		}

		return saveDir;
	}

	/**
	 * Memeriksa apakah file dari struktur telah disimpan.
	 * @param <O>
	 *            Struktur yang ingin dicari file-nya dalam dir file caches
	 * @param structure
	 *            Struktur atau class yang ingin dicari file-nya dalam dir file caches
	 * @return true jika file dari {@param structure} ada
	 */
	public <O> boolean exists(O structure) {
		return exists(structure, null);
	}

	/**
	 * Memeriksa apakah file dari struktur telah disimpan.
	 * 
	 * @param <O>
	 *            Struktur yang ingin dicari file-nya dalam dir file caches
	 * @param structure
	 *            Struktur atau class yang ingin dicari file-nya dalam dir file caches
	 * @param id
	 *            Id dari struktur atau null jika class saja yang di-cari
	 * @return true jika file dari {@param structure} ada
	 */
	public <O> boolean exists(O structure, Long id) {
		// Names the file as fileName does, so an instance and its class resolve to the same file.
		return exists(fileName(structure, id));
	}

	public boolean exists(String fileName) {
		File file = new File(fetchSaveDirectory(), fileName);
		return file.exists();
	}
	
	public int countStructures() {
		List<File> structures = getStructures();
		return structures.size();
	}
	
	public List<File> getStructures(){
		File root = fetchSaveDirectory();
		// Lists the save directory itself and keeps only names containing ".structure". Returns
		// an empty list when the directory is absent.
		File cache = new File(root, ".");
		List<File> structures = new ArrayList<>();//list untuk menyimpan data dari hasil cache
		if(cache.exists()) {
			File[] dirFiles = cache.listFiles();
			for (File dirFile : dirFiles) {
				System.out.println(dirFile.getName());
				if (dirFile.getName().contains(".structure")) {
					structures.add(dirFile);
				}
			}
			return structures;
		}
		return structures;
	}

	/**
	 * Simpan struktur ke dalam file.
	 * 
	 * @param <O>
	 * @param structure
	 * @throws Exception
	 */
	public <O> void save(O structure) throws Exception {
		 save(structure,null);
	}

	/**
	 * Simpan struktur ke dalam file.
	 * 
	 * @param <O>
	 * @param structure
	 * @param id
	 * @throws Exception
	 */
	public <O> void save(O structure, Long id) throws Exception {
		File saveDirectory = fetchSaveDirectory();
		String json = gson.toJson(structure);
		File file = new File(saveDirectory, fileName(structure, id));
		// The old file is deleted before writing, so only the latest structure for each class and
		// id is kept.
		if (file.exists()) {
			file.delete();
		}
		FileWriter fileWriter;
		// Every I/O error is logged and rethrown as a plain Exception that carries the file path.
		try {
			fileWriter = new FileWriter(file);
		} catch (IOException e) {
			Log.e(FileCache.class.getName(), "Error while opening File Writer for file: " + file.getAbsolutePath(), e);
			throw new Exception("Error while opening File Writer for file: " + file.getAbsolutePath(), e);
		}
		
		try {
			fileWriter.write(json);
		} catch (Exception e) {
			Log.e(FileCache.class.getName(), "Error while opening saving file: " + file.getAbsolutePath(), e);
			try {
				fileWriter.close();
			} catch (IOException closeFailure) {
				// The failed write is the error reported.
			}
			throw new Exception("Error while opening saving file: " + file.getAbsolutePath(), e);
		}
		try {
			fileWriter.close();
		} catch (IOException e) {
			Log.e(FileCache.class.getName(), "Error while closing cached file: " + file.getAbsolutePath(), e);
			throw new Exception("Error while closing cached file: " + file.getAbsolutePath(), e);
		}
		Log.i(FileCache.class.getName(), "Saved cached file: " + file.getAbsolutePath());
	}

	/**
	 * For example, class com.x.Item with id 7 gives "com_x_Item_7.json", and with a null id
	 * "com_x_Item.json". A value that is not a Class uses its runtime class.
	 */
	private <O> String fileName(O structure, Long id) {
		if (structure instanceof Class<?>) {
			String fileName = ((Class<?>) structure).getName().replaceAll("\\.", "_") + (id != null ? "_" + id.toString() : "");
			return fileName + ".json";
		} else {
			return fileName(structure.getClass(), id);
		}
	}

	/**
	 * Mencari struktur di file caches.
	 * 
	 * @param <O>
	 * @param structureClass
	 * @return instance baru dari struktur yang disimpan ke dalam {@link FileCache} atau null jika tidak ada
	 */
	public <O> O find(Class<O> structureClass) {
		return find(structureClass, null);
	}

	/**
	 * Mencari struktur di file caches.
	 * 
	 * @param <O>
	 * @param structureClass
	 * @param id
	 * @return instance baru dari struktur yang disimpan ke dalam {@link FileCache} atau null jika tidak ada
	 */
	public <O> O find(Class<O> structureClass, Long id) {
		// Returns null for a missing file, a file that cannot be opened, or JSON that cannot be
		// read; callers cannot tell these cases apart.
		File root = fetchSaveDirectory();
		File file = new File(root, fileName(structureClass, id));
		if (!file.exists()) {
			return null;
		}
		FileReader fileReader;
		try {
			fileReader = new FileReader(file);
		} catch (FileNotFoundException e) {
			Log.e(FileCache.class.getName(), "Error while opening cached file: " + file.getAbsolutePath(), e);
			return null;
		}
		Log.i(FileCache.class.getName(), "Found cached file: " + file.getAbsolutePath());
		try {
			return gson.fromJson(fileReader, structureClass);
		} catch (Exception e) {
			Log.e(FileCache.class.getName(), "Error while reading json from cached file: " + file.getAbsolutePath(), e);
			return null;
		} finally {
			try {
				fileReader.close();
			} catch (IOException e) {
				// The structure is read already; a failed close loses nothing.
			}
		}
	}
}
