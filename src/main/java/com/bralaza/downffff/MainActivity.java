/*
 * Main screen with two pages in a ViewPager: page 0 holds FragmentDownloading and page 1 holds
 * FragmentDownloaded, and each is given this activity. The tvTab1 and tvTab2 labels act as tabs.
 * Clicking one moves the pager, and every page change, by click or by swipe, comes back through
 * onPageSelected to showTab, which recolours both labels. A VIEW intent carrying a link is passed
 * to DownloadHelper, whether it starts the activity or reaches it later. Back either leaves at
 * once or first asks in an ActionSheet, depending on a saved setting.
 */
package com.bralaza.downffff;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaza.downffff.core.DownloadHelper;
import com.bralaza.downffff.fragments.FragmentDownloaded;
import com.bralaza.downffff.fragments.FragmentDownloading;
import com.quatedex.QuateDex;
import com.quatedex.settings.AppSettings;
import com.quatedex.views.actionsheet.ActionSheet;

public class MainActivity extends FragmentActivity implements OnClickListener {

	/**
	 * La etiqueta del tab Downloaded, que FragmentDownloading pinta de rojo al terminar una descarga
	 */
	public static TextView tvTab2;
	private TextView tvTab1;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		QuateDex.setupScreen(this);
		QuateDex.initMenu(this, (DrawerLayout) findViewById(R.id.drawerLayout), (ListView) findViewById(R.id.lvMenu));

		tvTab1 = (TextView) findViewById(R.id.tvTab1);
		tvTab2 = (TextView) findViewById(R.id.tvTab2);
		tvTab1.setOnClickListener(this);
		tvTab2.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// Only positions 0 and 1 occur because getCount returns 2; any other position
				// would also get FragmentDownloaded.
				return position == 0 ? FragmentDownloading.newInstance(MainActivity.this)
						: FragmentDownloaded.newInstance(MainActivity.this);
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showTab(position);
			}
		});
		// Sets the colours for the first page here, since the listener above runs only when the
		// page changes.
		showTab(0);

		// The launching intent is checked too, so a link that opens the app is queued at once.
		addDownload(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		addDownload(intent);
	}

	// Un link http(s) abierto con la app va al servicio de descargas
	private void addDownload(Intent intent) {
		if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null)
			DownloadHelper.addTask(this, intent.getDataString());
	}

	// El tab elegido toma el color de la app; abrir Downloaded quita el aviso rojo
	@SuppressWarnings("deprecation")
	private void showTab(int position) {
		int text = getResources().getColor(R.color.text);
		tvTab1.setTextColor(position == 0 ? AppSettings.getAppColor(this) : text);
		tvTab2.setTextColor(position == 1 ? AppSettings.getAppColor(this) : text);
		if (position == 1)
			tvTab2.clearAnimation();
	}

	@Override
	public void onClick(View v) {
		// Only the two labels are registered with this listener, so anything other than tvTab1
		// means page 1.
		viewPager.setCurrentItem(v == tvTab1 ? 0 : 1);
	}

	@Override
	public void onBackPressed() {
		if (!AppSettings.isConfirmExit(this)) {
			super.onBackPressed();
			return;
		}
		ActionSheet actionSheet = new ActionSheet(this);
		actionSheet.setTitle(getString(R.string.confirmExitApp));
		actionSheet.addActionOk(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only OK finishes; closing the sheet any other way leaves the app open.
				finish();
			}
		});
		actionSheet.show();
	}
}
