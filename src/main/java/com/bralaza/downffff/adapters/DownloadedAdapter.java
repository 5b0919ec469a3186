package com.bralaza.downffff.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatedex.utils.FileUtils;
import com.bralaza.downffff.R;
import com.bralaza.downffff.adapters.rows.RowFile;

import java.io.File;
import java.util.List;

/**
 * 
 * Clase Adaptadora de descargas
 * 
 */
public class DownloadedAdapter extends BaseAdapter {

	/**
	 * Kept by the activity so getApkIcon can reach its PackageManager when rows are bound.
	 */
	private Activity activity;
	private List<RowFile> listData;
	private LayoutInflater mInflater;
	/**
	 * Shared by all rows; getView reassigns it on every call before use, so it only ever holds the
	 * holder of the row being bound.
	 */
	private ViewHolder viewHolder;

	/**
	 * Constructor
	 * 
	 * @param activity el activity usado para inflar las vistas y obtener el icono de los apk
	 * @param listData El listado de RowFiles a cargar
	 */
	public DownloadedAdapter(Activity activity, List<RowFile> listData) {
		this.activity = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.listData = listData;
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		// The id is the index of the first entry equal to this item.
		return listData.indexOf(getItem(position));
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row: inflate one and cache its child views
		// in a holder on the view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.ui_item_downloaded, null);

			viewHolder.ivFileIcon = (ImageView) convertView.findViewById(R.id.ivFileIcon);
			viewHolder.tvFileName = (TextView) convertView.findViewById(R.id.tvFileName);
			viewHolder.tvFileSize = (TextView) convertView.findViewById(R.id.tvFileSize);
			viewHolder.tvFileTime = (TextView) convertView.findViewById(R.id.tvFileTime);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RowFile item = listData.get(position);

		// Si el file es un apk, mostramos su icono
		if (FileUtils.getFileType(new File(item.getFilePath())).equals("apk")
				|| FileUtils.getFileType(new File(item.getFilePath())).equals("APK")
				|| FileUtils.getFileType(new File(item.getFilePath())).equals("Apk")) {
			// Only the extensions "apk", "APK" and "Apk" reach here; other casings get the type
			// icon. A null icon clears the image.
			viewHolder.ivFileIcon.setImageDrawable(getApkIcon(activity, item.filePath));
		}
		// Si no es un apk, mostramos el icono que indica su tipo
		else {
			viewHolder.ivFileIcon.setImageResource(item.fileIcon);
		}

		viewHolder.tvFileName.setText(item.fileName);
		viewHolder.tvFileSize.setText(item.fileSize);
		viewHolder.tvFileTime.setText(item.fileTime);

		return convertView;
	}

	/**
	 * Regresa la imagen de la aplicacion descargada en formato apk para ser mostrada en su row
	 * 
	 * @param mActivity en que actividad la usaremos(para obtener packagemanager)
	 * @param filePath el path del file
	 * @return Drawable icon si se satisface la condicion o null si no.
	 */
	@SuppressWarnings("deprecation")
	public Drawable getApkIcon(Activity mActivity, String filePath) {

		PackageManager pm = mActivity.getPackageManager();
		// Reads the archive without installing it; null when the file cannot be parsed as a
		// package.
		PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			// The archive isn't installed, so its source paths must point at the file for loadIcon
			// to read the icon from it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				appInfo.sourceDir = filePath;
				appInfo.publicSourceDir = filePath;
			}
			return appInfo.loadIcon(pm);
		}
		return null;
	}

	/**
	 * Objeto ViewHolder, sencillo para manejar atributos, otros atributos adicionales se pueden colocar aqui
	 * 
	 */
	public class ViewHolder {
		public ImageView ivFileIcon;
		public TextView tvFileName;
		public TextView tvFileSize;
		public TextView tvFileTime;
	}

}
