package com.bralaza.downffff.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quatedex.controller.AnimationController;
import com.quatedex.controller.ColorController;
import com.quatedex.settings.AppSettings;
import com.bralaza.downffff.R;
import com.bralaza.downffff.services.DownloadService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * Clase Adaptadora de descargas en proceso
 * 
 */
public class DownloadingAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Each row map holds its download url at key 0, which removeItem and getView use as the row's
	 * key, so it must not be null.
	 */
	private ArrayList<HashMap<Integer, String>> dataList;

	public DownloadingAdapter(Context mContext) {
		this.mContext = mContext;
		dataList = new ArrayList<HashMap<Integer, String>>();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Agrega un item
	 * 
	 * @param url hashmap pk del item
	 */
	public void addItem(String url) {
		this.addItem(url, false);
	}

	/**
	 * Agrega un item
	 * 
	 * @param url hashmap pk del item
	 * @param paused inicializar la descarga como pausada?
	 */
	public void addItem(String url, boolean paused) {
		// The paused flag is stored as the string "true" or "false"; the list refreshes at once.
		HashMap<Integer, String> item = ViewHolder.getItemDataMap(url, null, null, paused + "");
		dataList.add(item);
		notifyDataSetChanged();
	}

	/**
	 * Elimina un item
	 * 
	 * @param url el hashmap pk del item
	 */
	public void removeItem(String url) {
		for (int i = 0; i < dataList.size(); i++) {
			// Rows are matched by the url at key 0; a matching row is removed and the list
			// refreshed.
			if (dataList.get(i).get(ViewHolder.KEY_URL).equals(url)) {
				dataList.remove(i);
				notifyDataSetChanged();
			}
		}
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_item_downloading, null);
		}

		HashMap<Integer, String> itemData = dataList.get(position);
		String url = itemData.get(ViewHolder.KEY_URL);
		// A recycled view is re-tagged with the url of the row it now shows, and the listeners
		// below are rebuilt with that url, so buttons always act on the current row.
		convertView.setTag(url);

		// Obtenemos el screenItem
		ViewHolder viewHolder = new ViewHolder(convertView);
		// Le pasamos el data
		viewHolder.setData(itemData);

		// Setear el controlador de eventos del boton play
		viewHolder.ivContinue.setOnClickListener(new DownloadBtnListener(url, viewHolder));
		// Setear el controlador de eventos del boton stop
		viewHolder.ivPause.setOnClickListener(new DownloadBtnListener(url, viewHolder));
		// Setear el controlador de eventos del boton delete
		viewHolder.ivDelete.setOnClickListener(new DownloadBtnListener(url, viewHolder));

		// Tinting is redone on every bind because a recycled view may come from any row.
		ColorController.setTintColor(mContext, viewHolder.ivContinue);
		ColorController.setTintColor(mContext, viewHolder.ivPause);
		ColorController.setTintColor(mContext, viewHolder.ivDelete);

		// Teñimos el progreso con el color de la app
		viewHolder.progressBar.getProgressDrawable()
				.setColorFilter(AppSettings.getAppColor(mContext), PorterDuff.Mode.SRC_IN);

		return convertView;
	}

	/**
	 * Controlador de eventos para los botones de la descarga asincrona
	 * 
	 */
	private class DownloadBtnListener implements View.OnClickListener {

		private String url;
		private ViewHolder mViewHolder;

		public DownloadBtnListener(String url, ViewHolder viewHolder) {
			this.url = url;
			mViewHolder = viewHolder;
		}

		@Override
		public void onClick(View v) {
			AnimationController.setAnimationClick(v);
			// setPackage makes the intent explicit; Android 5.0 and later reject startService with
			// an implicit intent.
			Intent downloadIntent = new Intent(DownloadService.ACTION);
			downloadIntent.setPackage("com.bralaza.downffff");

			switch (v.getId()) {
				case R.id.ivContinue:
					// The service tells actions apart by the "type" extra and downloads by the
					// "url" extra.
					downloadIntent.putExtra("type", DownloadService.CONTINUE);
					downloadIntent.putExtra("url", url);
					// The buttons swap right after the request is sent, without waiting for the
					// service to act.
					mContext.startService(downloadIntent);

					// Actualizamos el view
					mViewHolder.ivContinue.setVisibility(View.GONE);
					mViewHolder.ivPause.setVisibility(View.VISIBLE);

					break;
				case R.id.ivPause:
					downloadIntent.putExtra("type", DownloadService.PAUSE);
					downloadIntent.putExtra("url", url);
					mContext.startService(downloadIntent);

					// Actualizamos el view
					mViewHolder.ivContinue.setVisibility(View.VISIBLE);
					mViewHolder.ivPause.setVisibility(View.GONE);

					break;
				case R.id.ivDelete:
					downloadIntent.putExtra("type", DownloadService.DELETE);
					downloadIntent.putExtra("url", url);
					mContext.startService(downloadIntent);

					// The row is dropped only after the delete request has been sent.
					removeItem(url);
					break;
				default:
					break;
			}
		}

	}
}
